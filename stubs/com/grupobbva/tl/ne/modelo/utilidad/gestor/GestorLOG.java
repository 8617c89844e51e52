package com.grupobbva.tl.ne.modelo.utilidad.gestor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * log de texto que a&ntilde;ade al fichero una l&iacute;nea fechada por cada escritura.
 */
public class GestorLOG implements LogInterface {

	private String fichero;

	public GestorLOG() {
	}

	public GestorLOG(String fichero) {
		openLog(fichero);
	}

	/** Abre el log (lo crea si no existe); las l&iacute;neas se a&ntilde;aden a lo que ya tenga. */
	public void openLog(String fichero) {
		this.fichero = fichero;
		escribir("");
	}

	public void escribeLOG(String texto) {
		escribir(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + texto
				+ System.lineSeparator());
	}

	/** Cada l&iacute;nea se escribe y se cierra al momento: no queda nada abierto. */
	public void closeLog() {
	}

	private void escribir(String texto) {
		if (fichero == null) {
			return;
		}
		try (Writer salida = new OutputStreamWriter(new FileOutputStream(fichero, true), StandardCharsets.UTF_8)) {
			salida.write(texto);
		}
		catch (IOException e) {
			System.out.println("No se puede escribir en el log " + fichero + ": " + e);
		}
	}
}
