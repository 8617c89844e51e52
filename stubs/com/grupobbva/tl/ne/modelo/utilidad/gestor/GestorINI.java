package com.grupobbva.tl.ne.modelo.utilidad.gestor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * lee un fichero ini de l&iacute;neas "[Seccion]" y "clave=valor". Una clave ausente vale "".
 */
public class GestorINI {

	private final Map<String, String> valores = new HashMap<>();

	private String seccion;

	private String clave;

	public GestorINI(String fichero) {
		String actual = "";
		try {
			for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.ISO_8859_1)) {
				linea = linea.trim();
				int igual = linea.indexOf('=');
				if (linea.startsWith("[") && linea.endsWith("]")) {
					actual = linea.substring(1, linea.length() - 1).trim();
				}
				else if (igual > 0) {
					valores.put(actual + "\n" + linea.substring(0, igual).trim(), linea.substring(igual + 1).trim());
				}
			}
		}
		catch (IOException e) {
			System.out.println("No se puede leer el fichero " + fichero + ": " + e);
		}
	}

	/** Gestor de una sola clave de una secci&oacute;n, que devuelve getValor(). */
	public GestorINI(String fichero, String seccion, String clave) {
		this(fichero);
		this.seccion = seccion;
		this.clave = clave;
	}

	public String getValor(String seccion, String clave) {
		return valores.getOrDefault(seccion + "\n" + clave, "");
	}

	public String getValor() {
		return getValor(seccion, clave);
	}
}
