/*
 * Builds a grouping file of fixed-width records by appending client files to one RandomAccessFile.
 * The expected order is crear, then escribirCabeceraGeneral (S*00), then for each client
 * setClienteActual, escribirCabeceraCliente (S*10), copiarFichero and escribirPieCliente (S*90)
 * with the count copiarFichero returns, and finally escribirPieGeneral (S*99) and cerrar.
 * setClienteActual records the offset where the client's block starts, so borraCliente can rewind
 * there and let the next client overwrite it. cerrar then cuts the file at the current pointer,
 * which drops anything left beyond it. Records go out through escribirLinea, and I/O failures are
 * rethrown as BDFVSvExcepcionBuzonesEmpresasMigrado with code AGR000.
 */
package bdfv.ii.sf.buzones.agrupacion;

import bdfv.ii.sf.buzones.generales.BDFVSvExcepcionBuzonesEmpresasMigrado;

import com.grupobbva.tl.ne.modelo.general.buzon.Item;
import com.grupobbva.tl.ne.modelo.utilidad.conversor.Cadena;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOGBuzones;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BDFVSvFicheroAgrupado {

	protected RandomAccessFile raf;				//El fichero abierto para añadir o leer;
	protected File file;						//El fichero en si
	/**
	 * Offset where the current client's block begins; establecePrincipioCliente sets it and
	 * borraCliente rewinds to it.
	 */
	protected long posicionPuntero; 			//El puntero en el que se encuentra el fichero.
	protected String nombreCompleto;			//Con la ruta, debe coincidir con file.
	protected int bancoInterno;					//El código del banco interno asociado a este buzón.
	protected String pais;						//El país al que se refiere el Item.
	protected Item clienteActual;				//El cliente que estamos manejando en el momento en el que se
												// van añadiendo uno tras otro. 
	protected boolean creado;					//true si se ha creado, en otro caso false
	protected boolean abierto;					//true si se ha abierto, en otro caso false
	/**
	 * subProceso and fecha are set together by escribirCabeceraGeneral and reused unchanged by
	 * escribirPieGeneral, so the trailer repeats the header's date and HHmm time. If the trailer
	 * is written first, string concatenation puts the text null in their place.
	 */
	protected String subProceso;
	protected String fecha;
	/**
	 * When true, escribirCabeceraCliente inserts fechaFirmaItem into the client header, so
	 * fechaFirmaItem must then be non-null.
	 */
	protected boolean escribeFechaFirma;
	protected String fechaFirmaItem;
	protected GestorLOGBuzones log;

	/**
	 * Only stores the settings; no file is touched until crear.
	 */
	public BDFVSvFicheroAgrupado(String nombreCompleto, int bancoInterno, String pais,GestorLOGBuzones ficheroLOG) {
		this.nombreCompleto=nombreCompleto;
		this.bancoInterno=bancoInterno;
		this.pais = pais;
		creado = false;
		abierto = false;
		log = ficheroLOG;
	}
	/**
	 * Discards the current client's records by moving the pointer back to the offset saved by
	 * setClienteActual. Nothing is erased at this point: the next writes overwrite those bytes,
	 * and cerrar truncates whatever remains past the final pointer. Does nothing before crear.
	 */
	public void borraCliente()throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			if(creado)
				raf.seek(posicionPuntero);
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::borraCliente()."
					+ "Error al borrar el cliente actual del fichero de agrupación" + nombreCompleto + " MOTIVO: "
					+ e.toString() + ".", 0);
		}
	}
	/**
	 * Deletes the file only if crear ran; both flags are cleared in either case.
	 */
	public void borrar() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			if (creado)
				file.delete();
			creado = false;
			abierto = false;
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::borrar()."
					+ "Error al borrar el fichero de agrupación" + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	public void cerrar()throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			if (abierto) {
				// Truncating to the current pointer removes every byte beyond it. That covers a
				// client rewound by borraCliente and also older contents of a file that crear
				// opened without emptying.
				raf.setLength(raf.getFilePointer());
				raf.close();
				abierto = false;
			}
		}catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::cerrar()."
					+ "Error al cerrar el fichero de agrupación" + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Copies the current client's file line by line into the grouping file and returns how many
	 * lines were copied; the caller passes that count to escribirPieCliente. Lines that are empty
	 * or only whitespace are skipped and not counted, so lines "A", "", "B" yield 2. The path is
	 * the trimmed directory and trimmed file name joined with no separator added.
	 */
	public int copiarFichero() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		BDFVSvFicheroClienteAgrupacion ficheroCliente=null;
		String lineaLeida="";
		int numeroRegistrosLeidos=0;
		try {
			ficheroCliente = new BDFVSvFicheroClienteAgrupacion(clienteActual.getSDirectorioAIX().trim()
						+ clienteActual.getSNombreFich().trim());
			ficheroCliente.abrir();
			if (ficheroCliente.existe()) {
				lineaLeida=ficheroCliente.leerLinea();
				while(lineaLeida!=null){
					if (!lineaLeida.trim().equalsIgnoreCase("")) {
						numeroRegistrosLeidos++;
						escribirLinea(lineaLeida);
					}
					lineaLeida=ficheroCliente.leerLinea();
				}
				return numeroRegistrosLeidos;
			} else {
				 throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000","", "No existe el fichero del cliente " + clienteActual.getSNombre(), 0);
			}
		} catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::copiarFichero(). "
					+ "Error al copiar el contenido del fichero " + clienteActual.getSNombre().trim() + " en el fichero de "
					+ "agrupación " + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}finally{
			// Closes the client file on success and on failure; abierto is read directly because
			// both classes share a package.
			if (ficheroCliente != null && ficheroCliente.abierto)
				ficheroCliente.cerrar();
		}
	}
	/**
	 * Mode "rw" creates the file if it is missing but keeps any existing contents, and writing
	 * starts at offset 0; cerrar's truncation removes whatever is not overwritten.
	 */
	public void crear()throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			file = new File(nombreCompleto);
			raf = new RandomAccessFile(file,"rw");
			creado = true;
			abierto = true;
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::crear()."
					+ "Error al crear el fichero de agrupación" + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Writes the S*10 client header: the emitter in 28 columns, the truncated file name in 12, the
	 * refex code in 4, then padding. Without the signing date the record is 4+28+12+4+952 = 1000
	 * characters.
	 */
	public void escribirCabeceraCliente() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String linea = "";
		try {
			//Linea cliente: S*10 + sEmisor + nombre_fichero + sCom_refex.
			if(escribeFechaFirma){
				// The signing date follows the refex code after two Cadena.strTran calls on ':'
				// and ' '. The pad shrinks by the date's length, so the record stays 1000
				// characters wide as long as strTran keeps the length.
				linea = "S*10"
					+ Cadena.padr(clienteActual.getSEmisor().trim(), 28, ' ')
					+ Cadena.padr(getNombreFicheroClienteTruncado(), 12, ' ')
					+ Cadena.padr(clienteActual.getSComRefex().trim(), 4, ' ')
					+ Cadena.strTran(Cadena.strTran(fechaFirmaItem,":","."),
							" ", "-")
					+ Cadena.padr("", 952 - fechaFirmaItem.length(), ' ');
			}else{
				linea = "S*10"
					+ Cadena.padr(clienteActual.getSEmisor().trim(), 28, ' ')
					+ Cadena.padr(getNombreFicheroClienteTruncado(), 12, ' ')
					+ Cadena.padr(clienteActual.getSComRefex().trim(), 4, ' ')
					+ Cadena.padr("", 952, ' ');	
			}
			escribirLinea(linea);
		} catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::escribirCabeceraCliente()."
					+ "Error al escribir la cabecera del fichero cliente " + clienteActual.getSNombre().trim() + " sito en "
					+ clienteActual.getSDirectorioAIX().trim() + " del fichero de agrupación "
					+ nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Writes the S*00 header and returns it. The record holds the current date as yyyyMMdd,
	 * bancoInterno as four digits (7 becomes 0007), the country in 2 columns, the literal H0200,
	 * the time as HHmm and 973 spaces, 1000 characters in all.
	 */
	public String escribirCabeceraGeneral() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		String linea = "";
		try{
			DecimalFormat formato4 = new DecimalFormat("0000");
			fecha = new SimpleDateFormat("yyyyMMdd").format(new Date());
			subProceso = new SimpleDateFormat("HHmm").format(new Date());
			linea = "S*00" 
					+ fecha
					+ formato4.format(bancoInterno)
					+ Cadena.padr(pais, 2, ' ') 
					+ "H0200"
					+ subProceso
					+ Cadena.padr("", 973, ' ');
			escribirLinea(linea);
			return linea;
		} catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::escribirCabeceraGeneral()."
					+ "Error al escribir la cabecera general del fichero de agrupación " + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Appends the line plus \n at the current pointer. writeBytes keeps only the low eight bits of
	 * each char, so characters outside ISO-8859-1 are altered.
	 */
	protected void escribirLinea(String linea) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		try {
			raf.writeBytes(linea + "\n");
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::escribirLinea(String)."
					+ "Error al escribir en el fichero de agrupación " + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}

	/**
	 * Writes the S*90 client trailer with the same identifying fields as the S*10 header, plus the
	 * record count as eight digits (37 becomes 00000037). The widths total 4+28+12+4+8+944 = 1000
	 * characters.
	 */
	public void escribirPieCliente(int numeroRegistrosLeidos) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String linea = "";
		try {
			DecimalFormat formato8=new DecimalFormat("00000000");
			//Linea cliente: 	S*90 + sEmisor + nombre_fichero + sCom_refex + numero de registros
			linea = "S*90" 
					+ Cadena.padr(clienteActual.getSEmisor().trim(), 28, ' ') 
					+ Cadena.padr(getNombreFicheroClienteTruncado(), 12, ' ')
					+ Cadena.padr(clienteActual.getSComRefex().trim(), 4, ' ') 
					+ formato8.format(numeroRegistrosLeidos)
					+ Cadena.padr("", 944, ' ');
			escribirLinea(linea);
		} catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::escribirLinea(String)."
					+ "Error al escribir el pie del fichero cliente " + clienteActual.getSNombre() + "sito en "
					+ clienteActual.getSDirectorioAIX() + " del fichero de agrupación "
					+ nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Writes the S*99 trailer with the same layout as the S*00 header, reusing fecha and
	 * subProceso so both records carry identical values.
	 */
	public void escribirPieGeneral() throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		String linea = "";
		try{
			DecimalFormat formato4=new DecimalFormat("0000");
			//Linea pie general: 	S*99 
			linea = "S*99" 
					+ fecha
					+ formato4.format(bancoInterno)
					+ Cadena.padr(pais, 2, ' ') 
					+ "H0200"
					+ subProceso
					+ Cadena.padr("",973,' ');
			escribirLinea(linea);
		} catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::escribirLinea(String)."
					+ "Error al escribir el pie general del fichero de agrupación " + nombreCompleto + " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	/**
	 * Saves the current pointer as the start of the client block for borraCliente; before crear,
	 * the previous value stays.
	 */
	public void establecePrincipioCliente()throws BDFVSvExcepcionBuzonesEmpresasMigrado{
		try{
			if(creado)
				posicionPuntero = raf.getFilePointer();
		}catch(Exception e){
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000", "", "ERROR:BDFVSvFicheroAgrupado::establecePrincipioCliente()."
					+ " MOTIVO: " + e.toString() + ".", 0);
		}
	}
	public int getBancoInterno() {
		return bancoInterno;
	}
	public Item getClienteActual() {
		return clienteActual;
	}
	public String getNombreCompleto() {
		return nombreCompleto;
	}
	/**
	 * Keeps the name up to the first dot plus at most three characters after it. "DATOS.TXT.BAK"
	 * has its dot at 5 and becomes substring(0,9), "DATOS.TXT". "A.B" keeps all three characters
	 * through the min, and a name without a dot is returned whole.
	 */
	protected String getNombreFicheroClienteTruncado(){
		String l_nombreFichero=clienteActual.getSNombreFich();
		// Deja como mucho tres caracteres de extension tras el primer punto
		int l_posSeparadorExtension=l_nombreFichero.indexOf('.');
		l_nombreFichero=(l_posSeparadorExtension==(-1))?l_nombreFichero
					:l_nombreFichero.substring(0, Math.min(l_posSeparadorExtension+4, l_nombreFichero.length()));
		return l_nombreFichero;
	}
	public String getPais() {
		return pais;
	}
	public boolean isAbierto() {
		return abierto;
	}
	public boolean isCreado() {
		return creado;
	}
	/**
	 * Right-pads original with caracter up to numeroCaracteres, or cuts it to that length:
	 * ("AB","*",4) gives "AB**" and ("ABCDE","*",3) gives "ABC". A multi-character caracter is
	 * appended whole at each step, so the result can exceed the target.
	 */
	protected String rellenaHasta(String original, String caracter, int numeroCaracteres) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String resultado=original;
		if (original.length() <= numeroCaracteres) {
			for (int i = original.length(); i < numeroCaracteres; i++) {
				resultado += caracter;
			}
			return resultado;
		} else {
			resultado = original.substring(0, numeroCaracteres);
		}
		return resultado;
	}
	public void setBancoInterno(int newBancoInterno) {
		bancoInterno = newBancoInterno;
	}
	/**
	 * Setting the client also marks the current pointer as that client's start, so call it before
	 * escribirCabeceraCliente for each client.
	 */
	public void setClienteActual(Item newClienteActual) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		clienteActual = newClienteActual;
		establecePrincipioCliente();
	}
	public void setNombreCompleto(String newNombreCompleto) {
		nombreCompleto = newNombreCompleto;
	}
	public void setPais(String newPais) {
		pais = newPais;
	}
	public boolean isEscribeFechaFirma() {
		return escribeFechaFirma;
	}
	public void setEscribeFechaFirma(boolean escribeFechaFirma) {
		this.escribeFechaFirma = escribeFechaFirma;
	}
	public String getFechaFirmaItem() {
		return fechaFirmaItem;
	}
	public void setFechaFirmaItem(String fechaFirmaItem) {
		this.fechaFirmaItem = fechaFirmaItem;
	}
}
