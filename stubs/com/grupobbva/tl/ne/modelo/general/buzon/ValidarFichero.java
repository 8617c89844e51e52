package com.grupobbva.tl.ne.modelo.general.buzon;

import com.grupobbva.tl.ne.modelo.general.control.ControlServicio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * valida el formato del fichero de un item. Todos sus registros (l&iacute;neas no vac&iacute;as)
 * han de medir lo mismo que el primero.
 */
public class ValidarFichero {

	private final Item item;

	private final ControlServicio cs;

	public ValidarFichero(Item item, ControlServicio cs) {
		this.item = item;
		this.cs = cs;
	}

	/**
	 * @return 0 correcto, 1 no existe, 2 sin registros, 3 registros de longitud distinta,
	 * 7 registros de longitud distinta con un tratamiento definido para su tipo de fichero
	 */
	public int validarFormato() throws IOException, java.sql.SQLException {
		String directorio = item.getSDirectorioAIX().trim();
		File fichero = new File(directorio + item.getSNombreFich().trim());
		if (!fichero.exists()) {
			return 1;
		}
		List<String> registros = Files.readAllLines(fichero.toPath(), StandardCharsets.ISO_8859_1).stream()
				.filter(linea -> !linea.trim().isEmpty()).collect(Collectors.toList());
		if (registros.isEmpty()) {
			return 2;
		}
		for (String registro : registros) {
			if (registro.length() != registros.get(0).length()) {
				// El ultimo tramo del directorio es canal (4) + banco (4) + logon.
				String tramo = new File(directorio).getName();
				TratamientoFichero tratamiento = new TratamientoFichero();
				tratamiento.setControlServicio(cs);
				return tratamiento.listaTratamientoFichero(Integer.parseInt(tramo.substring(4, 8)),
						item.getSComRefex().substring(1, 4)).isEmpty() ? 3 : 7;
			}
		}
		return 0;
	}

	public String convertToString(int codigo) {
		switch (codigo) {
			case 0: return "Fichero correcto";
			case 1: return "Fichero inexistente";
			case 2: return "Fichero sin registros";
			case 3: return "Registros de longitud incorrecta";
			case 7: return "Registros de longitud incorrecta, con tratamiento definido";
			default: return "Resultado de validación desconocido: " + codigo;
		}
	}
}
