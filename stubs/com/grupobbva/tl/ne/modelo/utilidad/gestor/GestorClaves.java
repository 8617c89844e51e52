package com.grupobbva.tl.ne.modelo.utilidad.gestor;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * lee un fichero de l&iacute;neas "clave=valor" (entorno, usuarios y claves). Una clave ausente vale "".
 */
public class GestorClaves {

	public static String getValor(String fichero, String clave) {
		return new GestorINI(fichero).getValor("", clave);
	}
}
