package bdfv.ii.sf.buzones.generales;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Operaciones sobre ficheros de los buzones.
 */
public class APIComandos {

	/**
	 * Copia el fichero origen en destino.
	 * @throws IOException si no se puede copiar
	 */
	public static void copiaFichero(String origen, String destino) throws IOException {
		Files.copy(Paths.get(origen), Paths.get(destino));
	}
}
