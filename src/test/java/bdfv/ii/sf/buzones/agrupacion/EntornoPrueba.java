package bdfv.ii.sf.buzones.agrupacion;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.stream.Stream;

/**
 * Carpeta de buzones y BD H2 de una prueba, bajo target/pruebas, con la configuración de
 * conf/buzones.ini apuntando a ellas.
 */
class EntornoPrueba {

	final String raiz;

	EntornoPrueba(String nombre) throws Exception {
		// The path is relative to the working directory, like conf/.
		raiz = "target/pruebas/" + nombre + "/";
		Path carpeta = Paths.get(raiz);
		if (Files.exists(carpeta)) {
			try (Stream<Path> ficheros = Files.walk(carpeta)) {
				// Reverse order deletes files before their folders, since File.delete fails
				// quietly on a non-empty folder. This also clears the previous H2 database.
				ficheros.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(carpeta.resolve("log"));
		Files.createDirectories(carpeta.resolve("host"));
		// This is the source mailbox of every item: channel 0001, bank 0182, ORDENESCRC.
		Files.createDirectories(carpeta.resolve("00010182ORDENESCRC"));
		// ENTORNO_BUZ=DES matches the "_DES" suffix of the host files the tests write.
		escribir("entorno.properties", "DIR_RAIZ_BUZ=" + raiz + "\nENTORNO_BUZ=DES\n");
		sql("RUNSCRIPT FROM 'conf/schema.sql'");
	}

	/** Escribe el ini de la prueba, con los cambios "CLAVE=valor" dados, y devuelve su ruta. */
	String ini(String... cambios) throws IOException {
		String texto = new String(Files.readAllBytes(Paths.get("conf/buzones.ini")), StandardCharsets.UTF_8)
				.replace("conf/entorno.properties", raiz + "entorno.properties")
				.replace("buzones/", raiz);
		for (String cambio : cambios) {
			// The key is everything before the first '=' and is used as a regex as it stands. It
			// replaces the whole line, and a key missing from the ini changes nothing. An empty
			// value, as in "senueloHost=", is kept.
			texto = texto.replaceAll("(?m)^" + cambio.substring(0, cambio.indexOf('=')) + "=.*$",
					Matcher.quoteReplacement(cambio));
		}
		return escribir("buzones.ini", texto);
	}

	String escribir(String fichero, String texto) throws IOException {
		Files.write(Paths.get(raiz + fichero), texto.getBytes(StandardCharsets.UTF_8));
		return raiz + fichero;
	}

	String leer(String fichero) throws IOException {
		return new String(Files.readAllBytes(Paths.get(raiz + fichero)), StandardCharsets.UTF_8);
	}

	boolean existe(String fichero) {
		return new File(raiz + fichero).exists();
	}

	/** Fichero del buzón ORDENESCRC con su fila de ITEM y su fila de BUZIT viva. */
	void item(long nItem, String comRefex, String contenido) throws Exception {
		escribir("00010182ORDENESCRC/fichero" + nItem + ".txt", contenido);
		sql("INSERT INTO ITEM (NITEM, DIRECTORIO_AIX, NOMBRE_FICH, NOMBRE, COM_REFEX, EMISOR) VALUES (" + nItem
				+ ", '" + raiz + "00010182ORDENESCRC/', 'fichero" + nItem + ".txt', 'fichero" + nItem + "', '"
				+ comRefex + "', 'EMPRESA" + nItem + "')",
				"INSERT INTO BUZIT (CANAL, BANCO, LOGON, TIPO_BUZON, NITEM, ESTADO) VALUES (1, 182, 'ORDENESCRC', 'C', "
				+ nItem + ", 'C')");
	}

	void sql(String... sentencias) throws SQLException {
		try (Connection c = conexion(); Statement s = c.createStatement()) {
			for (String sentencia : sentencias) {
				s.execute(sentencia);
			}
		}
	}

	/** Primera columna de la primera fila de la consulta, o null si no hay filas. */
	String valor(String consulta) throws SQLException {
		try (Connection c = conexion(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(consulta)) {
			// Only the first row is read; any further rows are ignored.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private Connection conexion() throws SQLException {
		// A new connection is opened per call on the file database under the test root, so each
		// sql call commits on its own.
		return DriverManager.getConnection("jdbc:h2:./" + raiz + "bd/buzones", "sa", "sa");
	}
}
