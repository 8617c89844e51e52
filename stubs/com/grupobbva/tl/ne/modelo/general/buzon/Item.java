package com.grupobbva.tl.ne.modelo.general.buzon;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * el fichero de un item, fila de la tabla ITEM.
 */
public class Item extends AccesoBD {

	private long nItem;

	private String sDirectorioAIX;

	private String sNombreFich;

	private String sNombre;

	private String sComRefex;

	private String sEmisor;

	private long nSize;

	private String dFechaEnvio;

	private String dHoraEnvio;

	private int iBancoPr;

	private int iProdServ;

	private int iSubProdu;

	private String audUsuario;

	public Vector listaItem(long numItem) throws SQLException {
		return consultar("SELECT * FROM ITEM WHERE NITEM = ?", this::leer, numItem);
	}

	public void altaItem() throws SQLException {
		actualizar("INSERT INTO ITEM (NITEM, DIRECTORIO_AIX, NOMBRE_FICH, NOMBRE, COM_REFEX, EMISOR, NSIZE,"
				+ " FECHA_ENVIO, HORA_ENVIO, BANCO_PR, PROD_SERV, SUB_PRODU, AUD_USUARIO)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", nItem, sDirectorioAIX, sNombreFich, sNombre,
				sComRefex, sEmisor, nSize, dFechaEnvio, dHoraEnvio, iBancoPr, iProdServ, iSubProdu, audUsuario);
	}

	private Item leer(ResultSet rs) throws SQLException {
		Item item = new Item();
		item.setControlServicio(controlServicio);
		item.nItem = rs.getLong("NITEM");
		item.sDirectorioAIX = rs.getString("DIRECTORIO_AIX");
		item.sNombreFich = rs.getString("NOMBRE_FICH");
		item.sNombre = rs.getString("NOMBRE");
		item.sComRefex = rs.getString("COM_REFEX");
		item.sEmisor = rs.getString("EMISOR");
		item.nSize = rs.getLong("NSIZE");
		item.dFechaEnvio = rs.getString("FECHA_ENVIO");
		item.dHoraEnvio = rs.getString("HORA_ENVIO");
		item.iBancoPr = rs.getInt("BANCO_PR");
		item.iProdServ = rs.getInt("PROD_SERV");
		item.iSubProdu = rs.getInt("SUB_PRODU");
		item.audUsuario = rs.getString("AUD_USUARIO");
		return item;
	}

	public long getNItem() {
		return nItem;
	}

	public void setNItem(long nItem) {
		this.nItem = nItem;
	}

	public String getSDirectorioAIX() {
		return sDirectorioAIX;
	}

	public void setSDirectorioAIX(String sDirectorioAIX) {
		this.sDirectorioAIX = sDirectorioAIX;
	}

	public String getSNombreFich() {
		return sNombreFich;
	}

	public String getSNombre() {
		return sNombre;
	}

	public String getSComRefex() {
		return sComRefex;
	}

	public String getSEmisor() {
		return sEmisor;
	}

	public void setSEmisor(String sEmisor) {
		this.sEmisor = sEmisor;
	}

	public long getNSize() {
		return nSize;
	}

	public void setDFechaEnvio(String dFechaEnvio) {
		this.dFechaEnvio = dFechaEnvio;
	}

	public void setDHoraEnvio(String dHoraEnvio) {
		this.dHoraEnvio = dHoraEnvio;
	}

	public void setIBancoPr(int iBancoPr) {
		this.iBancoPr = iBancoPr;
	}

	public void setIProdServ(int iProdServ) {
		this.iProdServ = iProdServ;
	}

	public void setISubProdu(int iSubProdu) {
		this.iSubProdu = iSubProdu;
	}

	public void setAudUsuario(String audUsuario) {
		this.audUsuario = audUsuario;
	}
}
