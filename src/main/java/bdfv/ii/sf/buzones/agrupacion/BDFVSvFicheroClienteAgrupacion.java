/*
 * Reads one client file as text so it can be copied into a grouping file. abrir stacks a
 * BufferedReader over an InputStreamReader over a FileInputStream, using the platform default
 * charset. leerLinea returns lines until null at end of file, and cerrar closes all three readers.
 * The abierto flag, set by abrir and cleared by cerrar, keeps cerrar from closing twice. existe
 * checks the path on disk regardless of the open state, and I/O failures are rethrown as
 * BDFVSvExcepcionBuzonesEmpresasMigrado.
 */
package bdfv.ii.sf.buzones.agrupacion;

import bdfv.ii.sf.buzones.generales.BDFVSvExcepcionBuzonesEmpresasMigrado;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class BDFVSvFicheroClienteAgrupacion {

	protected FileInputStream is;
	protected InputStreamReader isr;
	protected BufferedReader fichero;
	protected String nombreCompleto;	//Con la ruta completo.
	protected boolean abierto;

	public BDFVSvFicheroClienteAgrupacion(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	/**
	 * Throws if the file is missing or unreadable; abierto is set only after all three readers are
	 * built.
	 */
	public void abrir() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		try {
			is = new FileInputStream(nombreCompleto);
			isr=new InputStreamReader(is);
			fichero = new BufferedReader(isr);
			abierto = true;
		} catch (Exception e) {
			System.out.println("Error al abrir el fichero cliente");
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::abrir(). "
					+ "No se ha podido abrir el fichero cliente " + nombreCompleto + "MOTIVO: " + e.toString() + ".", 0);
		}
	}
	public void cerrar() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			if (abierto) {
				// Closes from the outermost reader inward; the flag is cleared only if all three
				// close without error.
				fichero.close();
				isr.close();
				is.close();
				abierto = false;
			}
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::cerrar(). "
					+ "No se ha podido cerrar el fichero cliente " + nombreCompleto + "MOTIVO: " + e.toString() + ".", 0);
		}
	}
	public boolean existe() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try {
			File file = new File(nombreCompleto);
			return file.exists();
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::existe(). "
					+ "Fichero cliente " + nombreCompleto + "MOTIVO: " + e.toString() + ".", 0);
		}
	}
	public String getNombreCompleto() {
		return nombreCompleto;
	}
	public boolean isAbierto() {
		return abierto;
	}
	/**
	 * Returns null at end of file, which is how copiarFichero ends its loop; it must follow abrir,
	 * since fichero is null before that.
	 */
	public String leerLinea() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		String linea="";
		try{
			linea=fichero.readLine();
			return linea;
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::leerLinea(). "
					+ "Error al leer el fichero cliente " + nombreCompleto + "MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Changes the flag without opening or closing anything, so cerrar then acts on the new value.
	 */
	public void setAbierto(boolean newAbierto) {
		abierto = newAbierto;
	}
	public void setNombreCompleto(String newNombreCompleto) {
		nombreCompleto = newNombreCompleto;
	}
}
