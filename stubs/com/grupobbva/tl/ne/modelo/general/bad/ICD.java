package com.grupobbva.tl.ne.modelo.general.bad;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * los datos de un banco, fila de la tabla ICD.
 */
public class ICD extends AccesoBD {

	private boolean bDescripcion;

	private String sCodPaIsoAlf;

	private String sDescripcion;

	public Vector listaICD(int banco) throws SQLException {
		return consultar("SELECT COD_PAIS_ISO_ALF" + (bDescripcion ? ", DESCRIPCION" : "") + " FROM ICD WHERE BANCO = ?",
				rs -> {
					ICD icd = new ICD();
					icd.sCodPaIsoAlf = rs.getString("COD_PAIS_ISO_ALF");
					icd.sDescripcion = bDescripcion ? rs.getString("DESCRIPCION") : null;
					return icd;
				}, banco);
	}

	/** Si es true, listaICD lee tambi&eacute;n la descripci&oacute;n del banco. */
	public void setBDescripcion(boolean bDescripcion) {
		this.bDescripcion = bDescripcion;
	}

	public String getSCodPaIsoAlf() {
		return sCodPaIsoAlf;
	}
}
