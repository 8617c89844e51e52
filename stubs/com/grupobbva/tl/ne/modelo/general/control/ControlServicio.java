package com.grupobbva.tl.ne.modelo.general.control;

import com.grupobbva.tl.ne.modelo.utilidad.gestor.LogInterface;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in del framework del banco (com.grupobbva.tl.ne.modelo), que no se puede obtener:
 * la conexi&oacute;n JDBC de un servicio y su transacci&oacute;n. La cach&eacute; de sentencias
 * del banco no se reproduce: su indicador solo se guarda.
 */
public class ControlServicio {

	private Connection conexionBD;

	private boolean controlCache;

	/** Log donde se escriben los errores SQL que encuentran los accesos a BD. */
	private LogInterface ficheroLOG;

	public void setConexionBD(Connection conexionBD) {
		this.conexionBD = conexionBD;
	}

	public Connection getConexionBD() {
		return conexionBD;
	}

	public void commit() throws SQLException {
		conexionBD.commit();
	}

	public void rollback() throws SQLException {
		conexionBD.rollback();
	}

	public boolean getAutoCommit() throws SQLException {
		return conexionBD.getAutoCommit();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		conexionBD.setAutoCommit(autoCommit);
	}

	public void destruirConexionBD() throws SQLException {
		if (conexionBD != null) {
			conexionBD.close();
			conexionBD = null;
		}
	}

	public String getUsuarioBD() throws SQLException {
		return conexionBD.getMetaData().getUserName();
	}

	public void setControlCache(boolean controlCache) {
		this.controlCache = controlCache;
	}

	public void setFicheroLOG(LogInterface ficheroLOG) {
		this.ficheroLOG = ficheroLOG;
	}

	/** Escribe el error en el log del servicio, si lo tiene, y lo devuelve. */
	SQLException error(SQLException e) {
		if (ficheroLOG != null) {
			ficheroLOG.escribeLOG("Error SQL: " + e.getMessage());
		}
		return e;
	}
}
