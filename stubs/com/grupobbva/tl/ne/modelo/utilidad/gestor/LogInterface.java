package com.grupobbva.tl.ne.modelo.utilidad.gestor;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * un fichero de log en el que se escriben l&iacute;neas.
 */
public interface LogInterface {

	void escribeLOG(String texto);
}
