package com.grupobbva.tl.ne.modelo.general.buzon;

import com.grupobbva.tl.ne.modelo.general.control.AccesoBD;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * el tratamiento de un tipo de fichero en un banco, fila de la tabla TRATAMIENTO_FICHERO.
 */
public class TratamientoFichero extends AccesoBD {

	private int iCodAccion;

	private String sDesValores;

	public Vector listaTratamientoFichero(int banco, String tipoFichero) throws SQLException {
		return consultar("SELECT COD_ACCION, DES_VALORES FROM TRATAMIENTO_FICHERO WHERE BANCO = ? AND TIPO_FICHERO = ?",
				rs -> {
					TratamientoFichero tratamiento = new TratamientoFichero();
					tratamiento.iCodAccion = rs.getInt("COD_ACCION");
					tratamiento.sDesValores = rs.getString("DES_VALORES");
					return tratamiento;
				}, banco, tipoFichero);
	}

	public int getICodAccion() {
		return iCodAccion;
	}

	public String getSDesValores() {
		return sDesValores;
	}
}
