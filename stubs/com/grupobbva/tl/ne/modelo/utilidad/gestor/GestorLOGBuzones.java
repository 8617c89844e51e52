package com.grupobbva.tl.ne.modelo.utilidad.gestor;

import java.sql.Timestamp;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * log de seguimiento de los servicios de buzones. Cada m&eacute;todo de seguimiento escribe
 * una l&iacute;nea con el c&oacute;digo del proceso y sus argumentos.
 */
public class GestorLOGBuzones extends GestorLOG {

	private int nProcesados;

	private int nNoProcesados;

	/** N&uacute;mero de item de la &uacute;ltima l&iacute;nea que nombr&oacute; uno. */
	private String qnu_numitem = "null";

	private String tmCodigoProceso = "";

	public void iniLog(int banco, int canal, int carril, String proceso, String subproceso, String fichero) {
		seguimiento("INICIO " + proceso, "banco " + banco, "canal " + canal, "carril " + carril, subproceso, fichero);
	}

	public void finLogAgrupDesag(int procesados, int noProcesados, String fichero, boolean correcto) {
		seguimiento("FIN", "procesados " + procesados, "no procesados " + noProcesados, fichero,
				correcto ? "correcto" : "con errores");
	}

	public void logSeguimientoError(String numItem, String mensaje) {
		qnu_numitem = numItem;
		seguimiento("ERROR", "item " + numItem, mensaje);
	}

	public void logSeguimientoValidacionCorrecta() {
		seguimiento("Validación de cabeceras correcta");
	}

	public void logSeguimientoSinValidación() {
		seguimiento("Sin validación de cabeceras");
	}

	public void logSeguimientoBorradoSenuelos() {
		seguimiento("Señuelos borrados");
	}

	public void logSeguimientoResumenValidacion(int validados, int incorrectos) {
		seguimiento("Resumen de la validación", "validados " + validados, "incorrectos " + incorrectos);
	}

	public void logSeguimientoValidacionFicheros(int codigo, String fichero, String numItem, String resultado,
			boolean correcto) {
		qnu_numitem = numItem;
		seguimiento("Validación", "item " + numItem, resultado, codigo, fichero, correcto);
	}

	public void logSeguimientoCopiaFich(boolean yaCopiado, String origen, String destino, String fichero) {
		seguimiento(yaCopiado ? "Fichero ya desviado" : "Fichero desviado", origen + fichero, destino + fichero);
	}

	public void logSeguimientoAgrupDesag(String numItem, String directorio, String fichero, String tamano) {
		qnu_numitem = numItem;
		seguimiento("Agrupado", "item " + numItem, directorio + fichero, "tamaño " + tamano);
	}

	public void logSeguimientoRegistroControlOperaciones(String proceso, int canal, int banco, int carril,
			String subproceso, boolean correcto, String timestamp) {
		seguimiento("ControlOperaciones", proceso, "canal " + canal, "banco " + banco, "carril " + carril,
				subproceso, correcto ? "correcto" : "con errores", timestamp);
	}

	private void seguimiento(Object... partes) {
		StringBuilder linea = new StringBuilder(tmCodigoProceso);
		for (Object parte : partes) {
			linea.append(" | ").append(parte);
		}
		escribeLOG(linea.toString());
	}

	public int getNProcesados() {
		return nProcesados;
	}

	public void setNProcesados(int nProcesados) {
		this.nProcesados = nProcesados;
	}

	public int getNNoProcesados() {
		return nNoProcesados;
	}

	public void setNNoProcesados(int nNoProcesados) {
		this.nNoProcesados = nNoProcesados;
	}

	public String getQnu_numitem() {
		return qnu_numitem;
	}

	public void setTmCodigoProceso(String tmCodigoProceso) {
		this.tmCodigoProceso = tmCodigoProceso;
	}

	public String convertirTimestampAString(Timestamp timestamp) {
		return timestamp.toString();
	}

	public String calculaTimeStamp() {
		return convertirTimestampAString(new Timestamp(System.currentTimeMillis()));
	}
}
