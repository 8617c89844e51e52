package bdfv.ii.sf.buzones.generales;

/**
 * Excepci&oacute;n propia de los servicios de buzones de empresas.
 * Lleva un c&oacute;digo, el mensaje que se escribe en el log y la severidad
 * (1: se puede seguir con el siguiente fichero; otra: se detiene el proceso).
 */
public class BDFVSvExcepcionBuzonesEmpresasMigrado extends Exception {

	private final String mensajeLog;

	private final int severidad;

	public BDFVSvExcepcionBuzonesEmpresasMigrado(String codigo, String mensaje, String mensajeLog, int severidad) {
		super(codigo + ": " + (mensaje.equals("") ? mensajeLog : mensaje));
		this.mensajeLog = mensajeLog;
		this.severidad = severidad;
	}

	public String getMensajeLog() {
		return mensajeLog;
	}

	public int getSeveridad() {
		return severidad;
	}
}
