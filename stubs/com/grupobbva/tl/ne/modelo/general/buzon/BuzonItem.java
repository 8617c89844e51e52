package com.grupobbva.tl.ne.modelo.general.buzon;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * un item de un buz&oacute;n, fila de la tabla BUZIT.
 */
public class BuzonItem extends AccesoBD {

	private static final String SELECT_BUZON = "SELECT CANAL, BANCO, LOGON, TIPO_BUZON, NITEM, CARRIL, FECHA_FIRMA"
			+ " FROM BUZIT WHERE CANAL = ? AND BANCO = ? AND LOGON = ? AND TIPO_BUZON = ? AND CARRIL = ?"
			+ " AND ESTADO <> 'A' ORDER BY NITEM";

	private int iCanal;

	private int iBancoInt;

	private String sLogon;

	private String sTipoBuzon;

	private long nItem;

	private int iCarril;

	private String dFechaRecepcion;

	private String dHoraRecepcion;

	private String dFechaFirma;

	/** Los items del buz&oacute;n que no est&aacute;n archivados (estado A), por n&uacute;mero de item. */
	public Vector listaBuzit(int canal, int banco, String logon, String tipoBuzon, int carril) throws SQLException {
		return consultar(SELECT_BUZON, this::leer, canal, banco, logon, tipoBuzon, carril);
	}

	/** Como listaBuzit, con limite items como mucho. */
	public Vector listaBuzit(int canal, int banco, String logon, String tipoBuzon, int carril, String limite)
			throws SQLException {
		return consultar(SELECT_BUZON + " FETCH FIRST ? ROWS ONLY", this::leer, canal, banco, logon, tipoBuzon,
				carril, Integer.parseInt(limite.trim()));
	}

	/** Pasa la fila de este item al buz&oacute;n logon con el estado dado. */
	public void modiLogonEstado(String logon, String estado) throws SQLException {
		modiLogonEstadoXTI(logon, sTipoBuzon, estado);
	}

	/** Pasa la fila de este item con ese tipo de buz&oacute;n al buz&oacute;n logon con el estado dado. */
	public void modiLogonEstadoXTI(String logon, String tipoBuzon, String estado) throws SQLException {
		actualizar("UPDATE BUZIT SET LOGON = ?, ESTADO = ? WHERE CANAL = ? AND BANCO = ? AND NITEM = ?"
				+ " AND TIPO_BUZON = ?", logon, estado, iCanal, iBancoInt, nItem, tipoBuzon);
	}

	/** Da de alta el item, vivo (estado C), en su buz&oacute;n. */
	public void altaBuzit() throws SQLException {
		actualizar("INSERT INTO BUZIT (CANAL, BANCO, LOGON, TIPO_BUZON, NITEM, ESTADO, CARRIL, FECHA_RECEPCION,"
				+ " HORA_RECEPCION) VALUES (?, ?, ?, ?, ?, 'C', ?, ?, ?)", iCanal, iBancoInt, sLogon, sTipoBuzon,
				nItem, iCarril, dFechaRecepcion, dHoraRecepcion);
	}

	private BuzonItem leer(ResultSet rs) throws SQLException {
		BuzonItem buzonItem = new BuzonItem();
		buzonItem.setControlServicio(controlServicio);
		buzonItem.iCanal = rs.getInt("CANAL");
		buzonItem.iBancoInt = rs.getInt("BANCO");
		buzonItem.sLogon = rs.getString("LOGON");
		buzonItem.sTipoBuzon = rs.getString("TIPO_BUZON");
		buzonItem.nItem = rs.getLong("NITEM");
		buzonItem.iCarril = rs.getInt("CARRIL");
		Timestamp firma = rs.getTimestamp("FECHA_FIRMA");
		buzonItem.dFechaFirma = (firma == null) ? null : firma.toString();
		return buzonItem;
	}

	public void setICanal(int iCanal) {
		this.iCanal = iCanal;
	}

	public void setIBancoInt(int iBancoInt) {
		this.iBancoInt = iBancoInt;
	}

	public void setSLogon(String sLogon) {
		this.sLogon = sLogon;
	}

	public void setSTipoBuzon(String sTipoBuzon) {
		this.sTipoBuzon = sTipoBuzon;
	}

	public long getNItem() {
		return nItem;
	}

	public void setNItem(long nItem) {
		this.nItem = nItem;
	}

	public void setDFechaRecepcion(String dFechaRecepcion) {
		this.dFechaRecepcion = dFechaRecepcion;
	}

	public void setDHoraRecepcion(String dHoraRecepcion) {
		this.dHoraRecepcion = dHoraRecepcion;
	}

	/** Fecha de firma del item, null si no tiene. */
	public String getDFechaFirma() {
		return dFechaFirma;
	}
}
