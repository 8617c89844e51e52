package com.grupobbva.tl.ne.modelo.general.control;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * base de un servicio batch, con su ControlServicio.
 */
public class BDFVServicio {

	private final ControlServicio controlServicio = new ControlServicio();

	public ControlServicio getControlServicio() {
		return controlServicio;
	}
}
