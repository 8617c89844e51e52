package bdfv.ii.sf.buzones.agrupacion;

import bdfv.ii.sf.buzones.generales.BDFVSvExcepcionBuzonesEmpresasMigrado;

import com.grupobbva.tl.ne.modelo.general.bad.ControlOperaciones;
import com.grupobbva.tl.ne.modelo.general.bad.ICD;
import com.grupobbva.tl.ne.modelo.general.control.BDFVServicio;
import com.grupobbva.tl.ne.modelo.utilidad.conversor.Cadena;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorClaves;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorINI;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOGBuzones;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Servicio encargado de la subida al host de los ficheros contenidos
 * en el buzón de entrada, tras validar sus registros y comprobar
 * que la cabecera esperada coincide con la del señuelo del host.
 * @version 1.4
 *
 */
public class BDFVSvSubidaFicheros extends BDFVServicio {
	/**
     * Versión de la clase
     */
    private static final String DF_VERSION = "1.4";

    /**
     * Fichero de trazas para Seguimiento
     */
    private LogTrazasSeguimiento ficheroLogTrazas;
    /**
     * Si el booleano es true el servicio generará las trazas necesarias
     */
    private boolean bTrazas = false;
    /**
     * Directorio por defecto donde se generarán las trazas
     */
    private String dirTrazas;
    /**
     * Si es <b>S</b> se activa el límite de agrupación en el validador y el agrupador
     */
    private String sLimite;
	/**
	 * Indica si hay que calcular la firma del fichero. Se lee del fichero ini
	 * en cargarEntorno()
	 */
    private boolean bFirmaFichero;
	/**
	 * Fichero con los parametros de entrada
	 */
	protected String ficheroIni;

	/**
	 *	Fichero donde debe estar escrita la cabecera que tiene que contener
	 * cada uno de los ficheros del buzon.
	 */
	protected String ficheroCabeceraEsperada;

	/**
	 * Fichero donde esta escrita la cabecera para cada uno de los ficheros (de
	 * FTP al HOST) que debe contenerla el fichero
	 */
	protected String senueloHost;
	/**
	 * Fichero donde esta escrita la cabecera para cada uno de los ficheros (de
	 * FTP al APL) que debe contenerla el fichero
	 */
	protected String senueloAplicacion;

	/**
	 * General para todos los registros
	 */
	protected String cabeceraGeneral;
	/**
	 * Cabecera CC del fichero de input vista por el host
	 */
	protected String cabeceraEsperada;	

	/**
	 * variable global con el time stamp del servicio
	 */
	protected String timestamp;

	/**
	 * Directorio por defecto donde estaran los ficheros
	 */
	protected String rutaBuzon;

	/**
	 * Conexion a base de datos
	 */
	protected Connection conexionBD;

	/**
	 * Entorno sobre el que se esta trabajando
	 */
	protected String entorno;

	/**
	 * Nombre del fichero que se mandara al host a partir de todos los 
	 * contenidos dentro del buzon de entrada
	 */
	protected String nombreFicheroAgrupacion;

	/**
	 * Ruta donde se debe dejar el fichero de agrupacion creado a partir de 
	 * todos los ficheros del buzon
	 */
	protected String rutaFicheroAgrupacion;    

	/**
	 * Código ISO alfabético del pais
	 */
	protected String pais;
	/**
	 * canal
	 */
	protected int canal;
	/**
	 * banco
	 */
	protected int banco;
	/**
	 * Left at 0 by the three-argument constructor, which then makes the key end in "0000".
	 */
	protected int iCarril;

	/**
	 * protected int para indicar que modo de lectura de senuelo
	 * 0: lee aplicacion  1: lee host
	 * por defecto host
	 */
	protected int modoSenuelo = 1;

	/**
	 * protected String para indicar la timestamp de la llamada
	 */
	protected String horaActual;
	private String nombreProceso;

	private BDFVSvDatosEstadisticas i_statsProcesados;

	/**
	 * Fichero de seguimiento del servicio
	 */
	private GestorLOGBuzones log;

	/**
	 * Constructor
	 * @param canal		String.
	 * @param banco		String.
	 * @param ficheroIni		String.
	 */
	public BDFVSvSubidaFicheros(
			 String canal,
			 String banco,
		     String ficheroIni) {
		// parseInt throws NumberFormatException for non-numeric text.
		this.canal = Integer.parseInt(canal);
		this.banco = Integer.parseInt(banco);
		this.ficheroIni = ficheroIni;
	}

	/**
	 * Constructor
	 * @param canal		String.
	 * @param banco		String.
	 * @param ficheroIni		String.
	 * @param Carril			String
	 */
	public BDFVSvSubidaFicheros(
			 String canal,
			 String banco,
		     String ficheroIni,
			 String Carril) {
		this.canal = Integer.parseInt(canal);
		this.banco = Integer.parseInt(banco);
		this.ficheroIni = ficheroIni;
		this.iCarril = Integer.parseInt(Carril);
	}


	/**
	 * Se concatenan todos los ficheros del buzon en el fichero de agrupacion
	 * @throws BDFVSvExcepcionBuzonesEmpresasMigrado 	Si existe excepci&oacute;n
	 */
	protected void agrupar() throws BDFVSvExcepcionBuzonesEmpresasMigrado {


		try {
			// invocamos al agrupador
			BDFVSvMaestroAgrupador agrupador;
			// The limit is only active for exactly "S": the match is case-sensitive and an absent
			// value counts as off. The two calls differ only in that flag.
			if ("S".equals(sLimite)) {
				agrupador = new BDFVSvMaestroAgrupador(
						canal,
						banco,
						rutaFicheroAgrupacion + nombreFicheroAgrupacion,
						pais,
						getControlServicio(),
						log,
						i_statsProcesados,
						iCarril,
						ficheroLogTrazas,
						bTrazas,
						true,
						horaActual,
						bFirmaFichero);
			}else {
				agrupador = new BDFVSvMaestroAgrupador(
						canal,
						banco,
						rutaFicheroAgrupacion + nombreFicheroAgrupacion,
						pais,
						getControlServicio(),
						log,
						i_statsProcesados,
						iCarril,
						ficheroLogTrazas,
						bTrazas,
						false,
						horaActual,
						bFirmaFichero);
			}

			//Agrupamos
			cabeceraGeneral = agrupador.agrupar();
		}
		catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
            // The exception is rethrown unchanged, so the caller decides the return code.
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            throw e;
		}
	}

	/**
	 * Borra los ficheros senuelo que quedaron una vez la validaci&oacute;n ha resultado
	 * correcta
	 */
	protected void borrarSenuelos() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		File fileSenueloHost = null;
		File fileSenueloApl = null;

		try {
			// En modo host tambien se borra el senuelo del host
			if (modoSenuelo == 1){			
			fileSenueloHost = new File(senueloHost);
			} 
			fileSenueloApl = new File(senueloAplicacion);

			if(modoSenuelo == 1) {
				// Because of the short-circuit, the application señuelo is not deleted when the
				// host one cannot be. Failures here are only logged, so subirAHost still returns
				// 0.
				if (fileSenueloHost.delete() && fileSenueloApl.delete()) {
					log.logSeguimientoBorradoSenuelos();
				}
				else {
					log.logSeguimientoError(log.getQnu_numitem(), "No fue posible el borrado de los señuelos." );
				}
			}
			else {
				if (fileSenueloApl.delete()) {
					log.logSeguimientoBorradoSenuelos();
				}
				else {
					log.logSeguimientoError(log.getQnu_numitem(), "No fue posible el borrado de los señuelos." );
				}                
			}
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			log.logSeguimientoError(
					"null",
					"ERROR: BDFVPRSubidaFicheros::borrarSenuelos(). No fue posible el borrado de los"
					+ " señuelos. MOTIVO: "
					+ e.toString());
		}
	}

	/**
	 * Carga las propiedades del entorno y fija los datos de trabajo
	 */
	protected void cargarEntorno() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String canalBanco = "";
		DecimalFormat formato4 = new DecimalFormat("0000");
		SimpleDateFormat formatoFecha = new SimpleDateFormat(
		"yyyyMMdd");

		try {

			// This key selects the ini section for the run. Each part is zero-padded to four
			// digits, so canal 12, banco 182 and carril 3 give "001201820003". Values above 9999
			// are not cut, so they make a longer key that no section is likely to match.
			canalBanco =  formato4.format(canal) + formato4.format(banco) + formato4.format(iCarril);

			//Cargamos el fichero ini
			GestorINI l_ini = new GestorINI(ficheroIni);

			// Obtenemos la localización del fichero de entorno
			String sFichEntorno = l_ini.getValor(
					"General",
					"FichEntorno");
			// Obtenemos el directorio raíz de los buzones
			String sDirRaiz = GestorClaves.getValor(
					sFichEntorno,
					"DIR_RAIZ_BUZ");
			// Obtenemos el entorno sobre el que estamos trabajando
			String sEntorno = GestorClaves.getValor(
					sFichEntorno,
					"ENTORNO_BUZ");

			timestamp = crearTimestamp();

			ficheroCabeceraEsperada  =   l_ini.getValor(canalBanco,
					"FICH_CAB");
			ficheroCabeceraEsperada  =   Cadena.strTran(ficheroCabeceraEsperada,
					"<entorno>",
					sEntorno);

		    senueloHost             =   l_ini.getValor(canalBanco,
		            "senueloHost");
		    senueloHost             =   Cadena.strTran(senueloHost,
		            "<entorno>",
		            sEntorno);
		    
			// Sin senuelo de host se lee de la aplicacion
		    if(senueloHost.equals("")){
		    	modoSenuelo = 0;
		    }
		    else{
		    	modoSenuelo = 1;
		    }

			senueloAplicacion       =   l_ini.getValor(canalBanco,
					"senueloApl");
			senueloAplicacion       =   Cadena.strTran(senueloAplicacion,
					"<entorno>",
					sEntorno);

			// Obtenemos el fichero de log del servicio, lo parseamos a partir de <Raiz_Buzon>
			// (DIR_RAIZ_BUZ) y le concatenamos la fecha en formato F+AAAAMMDD
			String sFichLog=l_ini.getValor(
					canalBanco,
					"FICH_LOG");
			sFichLog = Cadena.strTran(
					sFichLog,
					"<raiz_buzon>",	sDirRaiz);
			// Se crea el fichero de log del servicio
			log = new GestorLOGBuzones();
			// ".F" plus the yyyyMMdd day is appended, so each calendar day gets its own log file.
			log.openLog(sFichLog + ".F" + formatoFecha.format(new Date()));
			// Usar el control de cache?
			getControlServicio().setControlCache(new Boolean(l_ini.getValor(
					"General", 
					"PS_CACHE")));

			// new Boolean(String) is true only for "true" in any case. Anything else, including an
			// absent value, gives false.
			setBTrazas(new Boolean(l_ini.getValor(
					canalBanco,
					"TRAZAS_AGRUP")));

			setDirTrazas(l_ini.getValor(
					"General",
					"LOG_TRAZAS_AGRUP"));

			sLimite = l_ini.getValor(
					canalBanco,
					"LIMITE_AGRUP_ACTIVO");

			// Obtenemos el directorio del buzon
	        rutaBuzon	= l_ini.getValor("Ficheros",
	                                     "RUTA_BUZON");
            
            //Se obtiene información sobre si se hace cálculo de firma del fichero
            bFirmaFichero = new Boolean(l_ini.getValor(canalBanco,
                    "FIRMA_FICHERO")).booleanValue();
            

			//Creamos el gestor de INI del servicio
			GestorINI ini = new GestorINI(ficheroIni, canalBanco, "nombreFicheroAgrupacion");
			nombreFicheroAgrupacion = ini.getValor();

			rutaFicheroAgrupacion = l_ini.getValor(canalBanco,
					"rutaFicheroAgrupacion");
			rutaFicheroAgrupacion = Cadena.strTran(
					rutaFicheroAgrupacion,
					"<raiz_buzon>",	sDirRaiz);

            String l_dbDriverName = l_ini.getValor("ConexionBD", "driver");
			// A missing or empty driver entry falls back to the default DB2 driver.
			if ((l_dbDriverName == null) || (l_dbDriverName.equals(""))) {
				//Driver por defecto
				l_dbDriverName = "COM.ibm.db2.jdbc.net.DB2Driver";
			}
            String l_dbUrl = l_ini.getValor("ConexionBD", "url");
			String sFichClaves = l_ini.getValor("ConexionBD", "FichClaves");
        
        	String l_dbUser = l_ini.getValor("ConexionBD", "user");
			String l_dbPassword = l_ini.getValor("ConexionBD", "password");
        	// The ini holds only lookup keys. The actual user and password are read from the key
        	// file under those keys.
        	String SUserBDBatch = GestorClaves.getValor(sFichClaves, l_dbUser);
        	String SPasswordBDBatch = GestorClaves.getValor(sFichClaves, l_dbPassword);

        		conexionBD = conectarBD(l_dbDriverName, l_dbUrl, SUserBDBatch, SPasswordBDBatch);
            System.out.println("Conexion a bd realizada");
            // The connection is handed to the service control. principal releases it in its
            // finally through destruirConexionBD.
            getControlServicio().setConexionBD(conexionBD);
            
			// Obtenemos el entorno
        	entorno = l_ini.getValor(
					"General",
					"ENTORNO");
			nombreProceso = l_ini.getValor(canalBanco, "NOMBRE_PROCESO");

			// One statistics object is created per run and shared by validator and aggregator.
			// escribirControlOperaciones reads the counts they left in it.
			i_statsProcesados = new BDFVSvDatosEstadisticas();
		} 
		catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            throw e;
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();

			throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::cargarEntorno(). Error al cargar el entorno a partir "
					+ "del fichero de inicio: " + ficheroIni + "MOTIVO: " + e.toString() + ".",
					0);
		}
	}


	/**
	 * Conecta con la base de datos
	 * @param a_driverName	String.
	 * @param a_url			String.
	 * @param a_user			String.
	 * @param a_password	String.
	 * @return	Connection
	 * @throws Exception  Si existe excepci&oacute;n
	 */
	protected Connection conectarBD(String a_driverName, String a_url, String a_user, String a_password)
	throws Exception {
		try {
			// Cargar el driver JDBC especificado
			Class.forName(a_driverName);
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            log.logSeguimientoError(
                    "null",
                    "Error al cargar el driver JDBC: " + a_driverName + ", "
                    + "presumiblemente falta en el classpath.\n"
                    + "Mensaje de error: " + e);
			// A driver load failure is rethrown unchanged, while a connection failure below is
			// wrapped as AG0001.
			throw e;
		}

		try {
			//Obtener la conexion con la BD con el usuario especificado
			Connection l_connection = DriverManager.getConnection(a_url, a_user, a_password);
			return l_connection;
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            String l_mensaje = "No se ha podido establecer la conexion con la BD:\n"
				+ " URL: " + a_url + "\n"
				+ " Usuario: " + a_user + "\n"
				+ e.getMessage();
            log.logSeguimientoError("null", l_mensaje);
            throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "AG0001", 
                    "",
                    l_mensaje,
                    0);
		}
	}

	/**
	 * Se construye el timestamp
	 * @return String 
	 */
	String crearTimestamp() {
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatoHora  = new SimpleDateFormat("HHmmss");
		String timestamp;

		// As a side effect this fills horaActual, which agrupar passes to the aggregator. The
		// timestamp has the form ".F" + yyyyMMdd + ".H" + HHmmss, i.e. ".F" and eight digits, then
		// ".H" and six.
		horaActual = formatoHora.format(new Date());
		timestamp  = ".F" + formatoFecha.format(new Date())
		+ ".H" + horaActual;

		return timestamp;
	}	
	
	 /**
	 * Escribe la cabecera esperada en el fichero correspondiente.
     * <b>Post-condici&oacute;n: </b>
     * 	- La cabecera se ha escrito.
	 * @throws BDFVSvExcepcionBuzonesEmpresasMigrado  Si existe excepci&oacute;n
	 * @return	String
	 * @param cabecera	String.
	 */
	protected String escribirCabeceraEsperada(String cabecera) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		FileOutputStream os = null;
		OutputStreamWriter osw = null;
		BufferedWriter fichero = null;

		try {
			// Opening the stream replaces any previous content. The header is written with no line
			// terminator, in the platform default charset.
			os = new FileOutputStream(ficheroCabeceraEsperada);
			osw = new OutputStreamWriter(os);
			fichero = new BufferedWriter(osw);
			fichero.write(cabecera);
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::escribirCabeceraEsperada(String). MOTIVO: "
					+ e.toString() + ".",
					0);
		}
		finally {
			try {
				fichero.close();
				osw.close();
				os.close();
			}
			catch (Exception e) {
                System.out.println("Error --"+e.getMessage());
                e.printStackTrace();
			}
		}
		return cabecera;
	}

	/**
	 * Escribe en la BAD el control de operaciones pertinente.
	 */
	protected void escribirControlOperaciones()  {
		try {
			long l_currentTime = System.currentTimeMillis();

			ControlOperaciones l_co = new ControlOperaciones();
			l_co.setControlServicio(getControlServicio());
			l_co.setSCodigoProceso(nombreProceso);
			l_co.setIBancoInterno(banco);
			l_co.setICodCanal(canal);
			l_co.setSCodigoSubproceso("");
			l_co.setSDesProceso("Agrupacion de ficheros a host. Correcto");
			l_co.setDTimestampProceso(new java.sql.Timestamp(l_currentTime));
			l_co.setNNumeroRegistrosLeidos(i_statsProcesados.getLeidosValidacion());
			l_co.setNNumeroRegistrosActualizados(i_statsProcesados.getValidadosValidacion());
			// Rejected records are the incorrect ones from both validation and aggregation.
			long l_incorrectos = i_statsProcesados.getIncorrectosValidacion() + 
					i_statsProcesados.getIncorrectosAgrupacion();
			l_co.setNNumeroRegistrosRechazados(l_incorrectos);
			l_co.setNNumeroRegistrosNoProcesados(i_statsProcesados.getOmitidosValidacion());
			// java.sql.Date.toString gives the day as yyyy-mm-dd.
			l_co.setDFechaCreacionFichero(new java.sql.Date(l_currentTime).toString());
			l_co.altaControlOperaciones();
			// The insert is committed here, so it remains even if later steps fail.
			getControlServicio().commit();

			log.logSeguimientoRegistroControlOperaciones(
					nombreProceso,
					canal,
					banco,
					iCarril,
					"",
					true, 
					log.calculaTimeStamp());
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            log.logSeguimientoError(
                    "null",
                    "Error al escribir ControlOperaciones: " + e);
		}
	}

	/**
	 * Returns the bTrazas.
	 * @return boolean
	 */
	public boolean getBTrazas() {
		return bTrazas;
	}

	/**
	 * Returns the dirTrazas.
	 * @return String
	 */
	public String getDirTrazas() {
		return dirTrazas;
	}

	/**
	 * Returns the ficheroLogTrazas.
	 * @return LogTrazasSeguimiento
	 */
	public LogTrazasSeguimiento getFicheroLogTrazas() {
		return ficheroLogTrazas;
	}

	/**
	 * Devuelve la DF_VERSION
	 * @return String	Versi&oacute;n de la clase
	 */
	public String getVersion() {
		return DF_VERSION;
	}

	/**
	 * Lee la cabecera esperada en el fichero correspondiente y deja marcado
	 * el fichero a&ntilde;adiendo una X a la cabecera.
	 * <b>Pre-condici&oacute;n: </b>
	 *  - El fichero de cabecera esperada ha de exitir.
     * <b>Post-condici&oacute;n: </b>
     * 	- La cabecera se ha leido.
	 * @throws BDFVSvExcepcionBuzonesEmpresasMigrado  Si existe excepci&oacute;n
	 * @return	String
	 */
	protected String leerCabeceraEsperada() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String cabecera = "";
		FileInputStream is = null;
		InputStreamReader isr = null;
		BufferedReader fichero = null;
		FileOutputStream os = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;

		try {
			is = new FileInputStream(ficheroCabeceraEsperada);
			isr = new InputStreamReader(is);
			fichero = new BufferedReader(isr);
			cabecera = fichero.readLine();
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::leerCabeceraEsperada(). MOTIVO: "
					+ e.toString() + ".",
					0);
		}
		finally {
			try {
				fichero.close();
				isr.close();
				is.close();
			}
			catch (Exception e) {
                System.out.println("Error --"+e.getMessage());
                e.printStackTrace();
			}
		}

		try {
			os = new FileOutputStream(ficheroCabeceraEsperada);
			osw = new OutputStreamWriter(os);
			bw = new BufferedWriter(osw);
			// The file is overwritten with the trimmed header plus a trailing X, so a second read
			// without a rewrite sees a header that no longer matches the señuelo. principal puts
			// back the unmarked value on failure, or the aggregator's new header on success. An
			// empty file makes readLine return null, and the trim here then ends in SUB000.
			bw.write(cabecera.trim()+"X");
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::leerCabeceraEsperada(). MOTIVO: "
					+ e.toString() + ".",
					0);
		}
		finally {
			try {
				bw.close();
				osw.close();
				os.close();
			}
			catch (Exception e) {
                System.out.println("Error --"+e.getMessage());
                e.printStackTrace();
			}
		}
		return cabecera.trim();
	}

	 /**
	 * Lee la cabecera del host del fichero correspondiente.
     * <b>Pre-condici&oacute;n: </b>
     *  - El fichero de cabecera debe existir.
     * <b>Post-condici&oacute;n: </b>
     * 	- La cabecera se ha leido.
	 * @return String cabecera
     * @throws BDFVSvExcepcionBuzonesEmpresasMigrado  Si existe excepci&oacute;n
     */
	protected String leerCabeceraSenuelo() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		String cabecera = "";
		FileInputStream is = null;
		InputStreamReader isr = null;
		BufferedReader fichero = null;

		try {
			is = new FileInputStream(senueloHost);
			isr = new InputStreamReader(is);
			fichero = new BufferedReader(isr);
			cabecera = fichero.readLine();
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::leerCabeceraSenuelo(). MOTIVO: "
					+ e.toString() + ".",
					0);
		}
		finally {
			try {
				fichero.close();
				isr.close();
				is.close();
			}
			catch (Exception e) {
                System.out.println("Error --"+e.getMessage());
                e.printStackTrace();
			}
		}
		return cabecera;
	}

	/**
	 * L&iacute;nea de comandos de la clase.
	 *
	 * @param args[0]   String. Canal
	 * @param args[1]   String. Banco
	 * @param args[2]   String. Fichero ini
	 * @param args[3]   String. Carril
	 */
	public static void main(String[] args) {
		try {
			// Comprobar parametros pasados al servicio
			if ((args.length != 4)) {
				System.out.println("No se ha pasado el número de parámetros correcto a la "
						+ "aplicación. \n"
						+ " Póngase en contacto con el administrador.\n"
						+ " No se puede ejecutar la aplicación" + args.length+' '
						+ (args.length > 0 ? args[0] : "")+' '
						+ (args.length > 1 ? args[1] : ""));
				System.exit(1);
			}

			// Comprobar que existe el fichero inicial
			File ficheroIni = new File(args[2]);
			if(!ficheroIni.exists()) {
				System.out.println("No existe el fichero : "+ args[2] +" \n"
						+ " Póngase en contacto con el administrador.\n"
						+ " No se puede ejecutar la aplicación");
				System.exit(2);
			}

			// A non-numeric canal, banco or carril fails in parseInt and ends with exit -2.
			BDFVSvSubidaFicheros subidaFicheros = new BDFVSvSubidaFicheros(
					args[0],
					args[1],
					args[2],
					args[3]);	
			int codRetorno = subidaFicheros.principal();
			System.exit(codRetorno);
		}
		catch (Throwable t) {
            System.out.println("Error --"+t.getMessage());
            t.printStackTrace();
            System.out.println("ERROR GENERAL EN LA APLICACIÓN: " + t);
			System.exit(-2);
		}
	}

	/**
	 * Se obtiene el país a partir del banco utilizando los datos de la variable global
	 * @throws BDFVSvExcepcionBuzonesEmpresasMigrado  Si existe excepci&oacute;n
	 */
	protected void obtenerPais() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
		Vector listaPaises = null;
		ICD registroPais = null;
		ICD icd = null;

		try {
			icd = new ICD();
			icd.setControlServicio(getControlServicio());
			icd.setBDescripcion(true);
			listaPaises = icd.listaICD(banco);
			// The first ICD entry for the bank supplies the country. An empty list fails here and
			// is reported as SUB000.
			registroPais = (ICD)listaPaises.elementAt(0);
			pais = registroPais.getSCodPaIsoAlf();
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            throw new BDFVSvExcepcionBuzonesEmpresasMigrado(
                    "SUB000", 
                    "",
                    "ERROR: BDFVPRSubidaFicheros::obtenerPais(). MOTIVO: "
					+ e.toString() + ".",
					0);
		}
	}

	/**
	* <b>Descripci&oacute;n: </b>
	* 	- Realiza la validaci&oacute;n, agrupaci&oacute;n y subida de ficheros al host de un canal y banco concretos
	* <b>Pre-condici&oacute;n: </b>
	* 	- Ninguna
	* <b>Post-condici&oacute;n: </b>
	* 	- Validaci&oacute;n, agrupaci&oacute;n y subida de ficheros al host de un canal y banco concretos realizada correctamente
	* @return    int 0 - OK, -1 - Error
	*/
	public int principal() {
		SimpleDateFormat formatoFecha = new SimpleDateFormat(
			"yyyyMMdd");
		int codRetorno = 0;

		try {
			// inicializamos todo
			cargarEntorno();
			// Trace file name: trace directory, then "S00", then the carril, then ".log.F" and the
			// day. Carril 3 gives "S003.log.F…", and carril 12 gives "S0012.log.F…".
			String nomFichLog = getDirTrazas()+"S00" +
					iCarril+ ".log" +
					".F" +formatoFecha.format(new Date());

			// Incluimos en log_items el codigo del proceso
			log.setTmCodigoProceso( log.convertirTimestampAString(new Timestamp(System.currentTimeMillis())) );

			log.iniLog(banco,canal,iCarril ,"AGRUPACION","","");

			if (getBTrazas()) {
				ficheroLogTrazas = new LogTrazasSeguimiento(nomFichLog);
			}
		}
		catch(BDFVSvExcepcionBuzonesEmpresasMigrado e) {
            // Setup failures return -1 here, before the finally block of the second try, which
            // only covers the work after setup.
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            System.out.println(e.getMensajeLog());
			return -1;
		}

		try {
			// Segun el modo senuelo se valida la cabecera contra el senuelo del HOST
			// o se continua sin validacion
			if(modoSenuelo==1) {
				// comparamos la cabecera esperada con la del senuelo del host
				cabeceraEsperada = leerCabeceraEsperada().trim();
				// Both sides are trimmed and compared ignoring case. An empty señuelo file makes
				// leerCabeceraSenuelo return null, and its trim then ends in -1 through the
				// generic catch. The finally below still runs on every return in this block.
				if (!cabeceraEsperada.equalsIgnoreCase(leerCabeceraSenuelo().trim())) {
					log.logSeguimientoError(
							"null", 
							"Validación de cabeceras incorrecta. Se detiene el proceso de agrupación.");
					return -1;
				}
				else {
					log.logSeguimientoValidacionCorrecta();
				}
			}
			else {
				log.logSeguimientoSinValidación();
			}

			codRetorno = subirAHost();
			
			// After a successful upload, the header returned by the aggregator becomes the next
			// expected header. After a failure, the header read at the start is written back
			// without its X, so the next run compares against the same value. In application mode
			// cabeceraEsperada is never read here, so nothing is rewritten on failure.
			if (codRetorno ==0) {
				
				// Control operations are recorded before the header is rewritten.
				// escribirControlOperaciones only logs its own errors, so the new header is still
				// written if that insert fails.
				escribirControlOperaciones();
				
				escribirCabeceraEsperada(cabeceraGeneral);
			}
			else if (cabeceraEsperada != null) {
				
				escribirCabeceraEsperada(cabeceraEsperada);
			}

			// Cerramos el log con el resumen del proceso
			log.finLogAgrupDesag(log.getNProcesados(),log.getNNoProcesados(),
					nombreFicheroAgrupacion,true);

		}
		catch (BDFVSvExcepcionBuzonesEmpresasMigrado e){
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			log.logSeguimientoError(
					"null",
					e.getMensajeLog());
			return -1;
		}
		catch (Exception e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            log.logSeguimientoError(
                    "null",
                    "principal(): ERROR: " + e.toString());
			return -1;
		}
		finally {
			try {
				// Runs for every outcome of the upload block, including both -1 returns.
				getControlServicio().destruirConexionBD();
				log.closeLog();
			}
			catch (Exception ex) {
                System.out.println("Error --"+ex.getMessage());
                ex.printStackTrace();
			}
		}
		return codRetorno;
	}

	/**
	 * Sets the bTrazas.
	 * @param bTrazas The bTrazas to set
	 */
	public void setBTrazas(boolean bTrazas) {
		this.bTrazas = bTrazas;
	}

	/**
	 * Sets the dirTrazas.
	 * @param dirTrazas The dirTrazas to set
	 */
	public void setDirTrazas(String dirTrazas) {
		this.dirTrazas = dirTrazas;
	}

	/**
	 * Sets the ficheroLog.
     * <b>Pre-condici&oacute;n:</b>
     *  - ninguna.
     * <b>Post-condici&oacute;n:</b>
     *  - Se asigna a la variable de clase el par&aacute;metro de entrada.
	 * @param newFicheroLog  GestorLOGBuzones.
	 */
	public void setFicheroLog(GestorLOGBuzones newFicheroLog) {
		log = newFicheroLog;
	}

	/**
	 * Sets the ficheroLogTrazas.
	 * @param logTrazas  LogTrazasSeguimiento
	 */
	public void setFicheroLogTrazas(LogTrazasSeguimiento logTrazas) {
		ficheroLogTrazas = logTrazas;
	}

	/**
	 * Obtiene el pais, valida y agrupa los ficheros del buzon y borra los senuelos
     * @return              codigo de retorno: 0 - OK, -1 - Error
	 */
	protected int subirAHost() {

		// The order is required. The country must be known before agrupar uses it, validar fills
		// the statistics before their summary is logged, and the señuelos are only removed once
		// agrupar has returned without error. Any Throwable ends as -1, not as an exception.
		try {
			// Como hay que trabajar por canal y banco, obtenemos el país
				obtenerPais();
				validar();
				// sacamos por log cuantos registros han sido validados
				log.logSeguimientoResumenValidacion((int) i_statsProcesados.getValidadosValidacion(), 
							(int) i_statsProcesados.getIncorrectosValidacion());
				agrupar();
				borrarSenuelos();
				return 0;
		}
		catch (BDFVSvExcepcionBuzonesEmpresasMigrado e){
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
			log.logSeguimientoError(log.getQnu_numitem(), "ERROR EN LA SUBIDA AL HOST: " + e.getMensajeLog());
			return -1;
		}
		catch (Throwable th){
            System.out.println("Error --"+th.getMessage());
            th.printStackTrace();
			log.logSeguimientoError(log.getQnu_numitem(), "ERROR EN LA SUBIDA AL HOST: " + th.getMessage());
			return -1;
		}
	}

	/**
	 * Se validan los ficheros del buz&oacute;n y se obtienen los registros a validar por buz&oacute;n/fichero
	 * @throws BDFVSvExcepcionBuzonesEmpresasMigrado  Si existe excepci&oacute;n
	 */
	protected void validar() throws BDFVSvExcepcionBuzonesEmpresasMigrado {

		try {
			// invocamos al validador
			BDFVSvMaestroValidador validador = null;
			// The limit is only active for exactly "S". Only then is the extra true passed to the
			// validator.
			if ("S".equals(sLimite)) {
				validador = new BDFVSvMaestroValidador(
						canal, banco, getControlServicio(),ficheroIni,log,
						i_statsProcesados, 
						iCarril,
						ficheroLogTrazas,true,bTrazas);
			}else{
				validador = new BDFVSvMaestroValidador(
						canal, banco, getControlServicio(),ficheroIni,log,
						i_statsProcesados, 
						iCarril,ficheroLogTrazas, bTrazas);
			}

			//Validamos
			validador.validar();
		}
		catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
            System.out.println("Error --"+e.getMessage());
            e.printStackTrace();
            // The exception is rethrown unchanged, and subirAHost turns it into -1.
            throw e;
		}
	}

	/**
	 * Returns the log.
	 * @return GestorLOGBuzones
	 */
	public GestorLOGBuzones getLog() {
		return log;
	}

	/**
	 * Sets the log.
     * <b>Pre-condici&oacute;n:</b>
     *  - ninguna.
     * <b>Post-condici&oacute;n:</b>
     *  - Se asigna a la variable de clase el par&aacute;metro de entrada.
	 * @param log The log to set
	 */
	public void setLog(GestorLOGBuzones log) {
		this.log = log;
	}

	/**
	 * Getter de la propiedad sLimite.
	 * @return Devuelve el valor de la propiedad sLimite.
	 */
	public String getSLimite() {
		return this.sLimite;
	}

	/**
	 * Setter de la propiedad sLimite.
     * <b>Pre-condici&oacute;n:</b>
     *  - ninguna.
     * <b>Post-condici&oacute;n:</b>
     *  - Se asigna a la variable de clase el par&aacute;metro de entrada.
	 * @param limite	El valor a asignar a la propiedad sLimite.
	 */
	public void setSLimite(String limite) {
		this.sLimite = limite;
	}

	/**
	 * Getter de la propiedad 'nombreProceso'.
	 * @return Devuelve el valor de la propiedad 'nombreProceso'.
	 */
	public String getNombreProceso() {
		return this.nombreProceso;
	}

	/**
	 * Setter de la propiedad 'nombreProceso'.
     * <b>Pre-condici&oacute;n:</b>
     *  - ninguna.
     * <b>Post-condici&oacute;n:</b>
     *  - Se asigna a la variable de clase el par&aacute;metro de entrada.
	 * @param   nombreProceso   El valor a asignar a la propiedad 'nombreProceso'.
	 */
	public void setNombreProceso(String nombreProceso) {
		this.nombreProceso = nombreProceso;
	}

	/**
	 * Getter de la propiedad 'statsProcesados'.
	 * @return Devuelve el valor de la propiedad 'statsProcesados'.
	 */
	public BDFVSvDatosEstadisticas getI_statsProcesados() {
		return this.i_statsProcesados;
	}

	/**
	 * Setter de la propiedad 'statsProcesados'.
     * <b>Pre-condici&oacute;n:</b>
     *  - ninguna.
     * <b>Post-condici&oacute;n:</b>
     *  - Se asigna a la variable de clase el par&aacute;metro de entrada.
	 * @param   procesados El valor a asignar a la propiedad 'statsProcesados'.
	 */
	public void setI_statsProcesados(BDFVSvDatosEstadisticas procesados) {
		i_statsProcesados = procesados;
	}
}
