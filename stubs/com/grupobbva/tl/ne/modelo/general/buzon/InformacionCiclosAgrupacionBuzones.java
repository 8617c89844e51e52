package com.grupobbva.tl.ne.modelo.general.buzon;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;
import com.grupobbva.tl.ne.modelo.general.control.ControlServicio;

import java.sql.SQLException;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * un ciclo de agrupaci&oacute;n de un carril, fila de la tabla INFORMACION_CICLOS_AGRUPACION.
 * Lleva su propio ControlServicio.
 */
public class InformacionCiclosAgrupacionBuzones extends AccesoBD {

	private String sCarril;

	private String sTimInicio;

	private String sTimFin;

	private String sBancoInt;

	private String sCanal;

	private String sDesCarril;

	private String sTasaAgrup;

	private String sContador;

	public InformacionCiclosAgrupacionBuzones() {
		setControlServicio(new ControlServicio());
	}

	/** N&uacute;mero de ciclos registrados para el carril. */
	public int cuentaCiclos(String canal, String carril, int banco) throws SQLException {
		return consultar("SELECT COUNT(*) FROM INFORMACION_CICLOS_AGRUPACION WHERE CANAL = ? AND CARRIL = ?"
				+ " AND BANCO = ?", rs -> rs.getInt(1), Integer.parseInt(canal), Integer.parseInt(carril), banco).get(0);
	}

	public void alta() throws SQLException {
		actualizar("INSERT INTO INFORMACION_CICLOS_AGRUPACION (CANAL, BANCO, CARRIL, CONTADOR, TIM_INICIO, TIM_FIN,"
				+ " DES_CARRIL, TASA_AGRUP) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Integer.parseInt(sCanal),
				Integer.parseInt(sBancoInt), Integer.parseInt(sCarril), Integer.parseInt(sContador), sTimInicio, sTimFin,
				sDesCarril, sTasaAgrup);
	}

	public void setSCarril(String sCarril) {
		this.sCarril = sCarril;
	}

	public void setSTimInicio(String sTimInicio) {
		this.sTimInicio = sTimInicio;
	}

	public void setSTimFin(String sTimFin) {
		this.sTimFin = sTimFin;
	}

	public void setSBancoInt(String sBancoInt) {
		this.sBancoInt = sBancoInt;
	}

	public void setSCanal(String sCanal) {
		this.sCanal = sCanal;
	}

	public void setSDesCarril(String sDesCarril) {
		this.sDesCarril = sDesCarril;
	}

	public void setSTasaAgrup(String sTasaAgrup) {
		this.sTasaAgrup = sTasaAgrup;
	}

	public void setSContador(String sContador) {
		this.sContador = sContador;
	}
}
