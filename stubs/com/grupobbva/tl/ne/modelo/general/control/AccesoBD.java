package com.grupobbva.tl.ne.modelo.general.control;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * base de los objetos de acceso a BD, con JDBC sobre la conexi&oacute;n de su ControlServicio
 * y las tablas de conf/schema.sql.
 */
public abstract class AccesoBD {

	protected ControlServicio controlServicio;

	public void setControlServicio(ControlServicio controlServicio) {
		this.controlServicio = controlServicio;
	}

	public ControlServicio getControlServicio() {
		return controlServicio;
	}

	/** Lee un objeto de la fila actual. */
	protected interface Lector<T> {
		T leer(ResultSet rs) throws SQLException;
	}

	protected int actualizar(String sql, Object... parametros) throws SQLException {
		try (PreparedStatement ps = preparar(sql, parametros)) {
			return ps.executeUpdate();
		}
		catch (SQLException e) {
			throw controlServicio.error(e);
		}
	}

	protected <T> Vector<T> consultar(String sql, Lector<T> lector, Object... parametros) throws SQLException {
		Vector<T> lista = new Vector<>();
		try (PreparedStatement ps = preparar(sql, parametros); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				lista.add(lector.leer(rs));
			}
		}
		catch (SQLException e) {
			throw controlServicio.error(e);
		}
		return lista;
	}

	private PreparedStatement preparar(String sql, Object[] parametros) throws SQLException {
		PreparedStatement ps = controlServicio.getConexionBD().prepareStatement(sql);
		for (int i = 0; i < parametros.length; i++) {
			ps.setObject(i + 1, parametros[i]);
		}
		return ps;
	}
}
