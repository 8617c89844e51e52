package com.grupobbva.tl.ne.modelo.general.bad;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * el registro de un proceso en el control de operaciones, fila de la tabla CONTROL_OPERACIONES.
 */
public class ControlOperaciones extends AccesoBD {

	private String sCodigoProceso;

	private int iBancoInterno;

	private int iCodCanal;

	private String sCodigoSubproceso;

	private String sDesProceso;

	private Timestamp dTimestampProceso;

	private long nNumeroRegistrosLeidos;

	private long nNumeroRegistrosActualizados;

	private long nNumeroRegistrosRechazados;

	private long nNumeroRegistrosNoProcesados;

	private String dFechaCreacionFichero;

	public void altaControlOperaciones() throws SQLException {
		actualizar("INSERT INTO CONTROL_OPERACIONES (CODIGO_PROCESO, BANCO_INTERNO, COD_CANAL, CODIGO_SUBPROCESO,"
				+ " DES_PROCESO, TIMESTAMP_PROCESO, REGISTROS_LEIDOS, REGISTROS_ACTUALIZADOS, REGISTROS_RECHAZADOS,"
				+ " REGISTROS_NO_PROCESADOS, FECHA_CREACION_FICHERO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				sCodigoProceso, iBancoInterno, iCodCanal, sCodigoSubproceso, sDesProceso, dTimestampProceso,
				nNumeroRegistrosLeidos, nNumeroRegistrosActualizados, nNumeroRegistrosRechazados,
				nNumeroRegistrosNoProcesados, dFechaCreacionFichero);
	}

	public void setSCodigoProceso(String sCodigoProceso) {
		this.sCodigoProceso = sCodigoProceso;
	}

	public void setIBancoInterno(int iBancoInterno) {
		this.iBancoInterno = iBancoInterno;
	}

	public void setICodCanal(int iCodCanal) {
		this.iCodCanal = iCodCanal;
	}

	public void setSCodigoSubproceso(String sCodigoSubproceso) {
		this.sCodigoSubproceso = sCodigoSubproceso;
	}

	public void setSDesProceso(String sDesProceso) {
		this.sDesProceso = sDesProceso;
	}

	public void setDTimestampProceso(Timestamp dTimestampProceso) {
		this.dTimestampProceso = dTimestampProceso;
	}

	public void setNNumeroRegistrosLeidos(long nNumeroRegistrosLeidos) {
		this.nNumeroRegistrosLeidos = nNumeroRegistrosLeidos;
	}

	public void setNNumeroRegistrosActualizados(long nNumeroRegistrosActualizados) {
		this.nNumeroRegistrosActualizados = nNumeroRegistrosActualizados;
	}

	public void setNNumeroRegistrosRechazados(long nNumeroRegistrosRechazados) {
		this.nNumeroRegistrosRechazados = nNumeroRegistrosRechazados;
	}

	public void setNNumeroRegistrosNoProcesados(long nNumeroRegistrosNoProcesados) {
		this.nNumeroRegistrosNoProcesados = nNumeroRegistrosNoProcesados;
	}

	public void setDFechaCreacionFichero(String dFechaCreacionFichero) {
		this.dFechaCreacionFichero = dFechaCreacionFichero;
	}
}
