/*
 * Holds running counters for two phases, validation and grouping; each counter is bumped by its
 * incr method and read back by a matching getter. Validation tracks items read, validated, grouped
 * without validation, incorrect and omitted. Grouping tracks items read, correct and incorrect.
 * toString folds all eight counters into one summary line.
 */
package bdfv.ii.sf.buzones.agrupacion;

public class BDFVSvDatosEstadisticas 
{
    /**
     * Counters start at zero and only grow. Nothing resets them or checks that the outcome counts
     * add up to the read count.
     */
    private long    i_validacionLeidos                  = 0;
    private long    i_validacionValidados               = 0;
    private long    i_validacionAgrupadosSinValidar     = 0;
    private long    i_validacionIncorrectos             = 0;
    private long    i_validacionOmitidos                = 0;
    private long    i_agrupacionLeidos                  = 0;
    private long    i_agrupacionCorrectos               = 0;
    private long    i_agrupacionIncorrectos             = 0;
    
    
	public long getAgrupadosSinValidar ()
	{
		return i_validacionAgrupadosSinValidar;
	}

	public long getCorrectosAgrupacion ()
	{
		return i_agrupacionCorrectos;
	}

	public long getIncorrectosAgrupacion ()
	{
		return i_agrupacionIncorrectos;
	}

	public long getIncorrectosValidacion ()
	{
		return i_validacionIncorrectos;
	}

	public long getLeidosAgrupacion ()
	{
		return i_agrupacionLeidos;
	}

	public long getLeidosValidacion ()
	{
		return i_validacionLeidos;
	}

	public long getOmitidosValidacion ()
	{
		return i_validacionOmitidos;
	}

	public long getValidadosValidacion ()
	{
		return i_validacionValidados;
	}

	public void incrAgrupadosSinValidar ()
	{
		i_validacionAgrupadosSinValidar++;
	}

	public void incrCorrectosAgrupacion ()
	{
		i_agrupacionCorrectos++;
	}

	public void incrIncorrectosAgrupacion ()
	{
		i_agrupacionIncorrectos++;
	}

	public void incrIncorrectosValidacion ()
	{
		i_validacionIncorrectos++;
	}

	public void incrLeidosAgrupacion ()
	{
		i_agrupacionLeidos++;
	}

	public void incrLeidosValidacion ()
	{
		i_validacionLeidos++;
	}

	public void incrOmitidosValidacion ()
	{
		i_validacionOmitidos++;
	}

	public void incrValidadosValidacion ()
	{
		i_validacionValidados++;
	}

	/**
	 * Outcome counts go inside the parentheses and each phase's read count after the slash. For
	 * example, validation 5 OK, 1 s/val, 2 KO, 0 omitted of 8 and grouping 3 OK, 1 KO of 4 give:
	 * validacion: ( OK: 5, OK s/val: 1, KO: 2, desv: 0)/8; agrupacion: ( OK:3, KO: 1)/4.
	 */
	public String toString ()
	{
        return new StringBuffer("Datos Items procesados: ").
                    append("validacion: ( OK: ").append(i_validacionValidados).
                    append(", OK s/val: ").append(i_validacionAgrupadosSinValidar).
                    append(", KO: ").append(i_validacionIncorrectos).
                    append(", desv: ").append(i_validacionOmitidos).append(")/").
                            append(i_validacionLeidos).append("; ").
                    append("agrupacion: ( OK:").append(i_agrupacionCorrectos).
                    append(", KO: ").append(i_agrupacionIncorrectos).append(")/").
                            append(i_agrupacionLeidos).
                        toString();
	}

}
