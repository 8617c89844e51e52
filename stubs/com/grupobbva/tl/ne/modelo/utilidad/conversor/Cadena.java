package com.grupobbva.tl.ne.modelo.utilidad.conversor;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * utilidades de cadenas que usan los servicios de buzones.
 */
public class Cadena {

	/** Sustituye en texto cada aparici&oacute;n de buscar por poner. */
	public static String strTran(String texto, String buscar, String poner) {
		return texto.replace(buscar, poner);
	}

	/** Rellena texto por la derecha con c hasta n caracteres; si es m&aacute;s largo, lo corta. */
	public static String padr(String texto, int n, char c) {
		StringBuilder resultado = new StringBuilder(texto);
		while (resultado.length() < n) {
			resultado.append(c);
		}
		return resultado.substring(0, n);
	}
}
