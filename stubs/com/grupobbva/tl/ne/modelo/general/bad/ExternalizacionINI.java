package com.grupobbva.tl.ne.modelo.general.bad;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * un valor de configuraci&oacute;n externalizado en BD, fila de la tabla EXTERNALIZACION_INI.
 */
public class ExternalizacionINI extends AccesoBD {

	private String sCodVal;

	public Vector listaExternalizacionINI(int banco, int ruta, String fichero, String seccion, String clave)
			throws SQLException {
		return consultar("SELECT COD_VAL FROM EXTERNALIZACION_INI WHERE BANCO = ? AND RUTA = ? AND FICHERO = ?"
				+ " AND SECCION = ? AND CLAVE = ?", rs -> {
					ExternalizacionINI ini = new ExternalizacionINI();
					ini.sCodVal = rs.getString("COD_VAL");
					return ini;
				}, banco, ruta, fichero, seccion, clave);
	}

	public String getSCodVal() {
		return sCodVal;
	}
}
