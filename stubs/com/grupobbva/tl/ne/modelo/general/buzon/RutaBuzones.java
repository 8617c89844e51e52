package com.grupobbva.tl.ne.modelo.general.buzon;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * reparto de los buzones en carpetas bajo la ra&iacute;z de buzones.
 */
public class RutaBuzones {

	/** La carpeta, bajo la ra&iacute;z y acabada en '/', que guarda el buz&oacute;n del logon: su inicial. */
	public static String calculaRuta(int canal, int banco, String logon) {
		return logon.trim().substring(0, 1) + "/";
	}
}
