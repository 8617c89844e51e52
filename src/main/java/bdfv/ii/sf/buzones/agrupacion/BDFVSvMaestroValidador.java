/*
 * Validates the files waiting in the ORDENESCRC mailbox for one channel, bank and lane, and moves
 * each one according to the outcome. validar lists the pending mailbox items, capped by a
 * configured per-cycle limit when the limit flag is on, and hands each one to validarItem.
 * validarItem loads the matching Item, runs the format check, and moves the entry to ORDENESCSB or
 * RECHAZOS, or diverts it through desvio after looking up the file's treatment in
 * getTratamientoFichero. Each item is committed or rolled back on its own through the shared
 * ControlServicio, whose auto-commit is switched off for the run and restored afterwards. The
 * shared statistics object and optional trace codes record progress.
 */
package bdfv.ii.sf.buzones.agrupacion;

import bdfv.ii.sf.buzones.generales.APIComandos;
import bdfv.ii.sf.buzones.generales.BDFVSvExcepcionBuzonesEmpresasMigrado;

import com.grupobbva.tl.ne.modelo.general.bad.ExternalizacionINI;
import com.grupobbva.tl.ne.modelo.general.buzon.BuzonItem;
import com.grupobbva.tl.ne.modelo.general.buzon.Item;
import com.grupobbva.tl.ne.modelo.general.buzon.RutaBuzones;
import com.grupobbva.tl.ne.modelo.general.buzon.TratamientoFichero;
import com.grupobbva.tl.ne.modelo.general.buzon.ValidarFichero;
import com.grupobbva.tl.ne.modelo.general.control.ControlServicio;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorINI;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOGBuzones;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class BDFVSvMaestroValidador {

	
	/**
	 * Value returned by getVersion.
	 */
	private static final String DF_VERSION  = "2.0";
	
	/**
	 * When true, each stage writes a trace code through ficheroLogTrazas, so that logger must be
	 * set whenever this flag is on.
	 */
	private boolean bTrazas = false;
	
	//Lee el fichero de log de trazas para futuras trazas.
	protected GestorLOG ficheroLogTrazas;
	//La escritura sincronizada sobre el fichero de log
    protected GestorLOGBuzones ficheroLog;
    //Control de servicio (una transaccion).
    protected ControlServicio cs;
    
    /**
     * Internal bank number used to list mailbox items, to look up treatments and the file limit,
     * and stamped on the entries desvio creates.
     */
    protected int bancoInterno;
    
    /**
     * Channel used to list mailbox items and stamped on the entry desvio creates.
     */
    protected int canal;
    
    /**
     * Path of the configuration file that desvio opens with GestorINI.
     */
    protected String ficheroIni;
    
    
    //Estadisticas para los fichero tratados.
    protected BDFVSvDatosEstadisticas 	i_statsProcesados;

    //almacena el número de carril de ejecución
    protected int iCarril;  
    
    /**
     * When true, validar reads the per-cycle file limit with consultarLimiteTLAT and passes it to
     * listaBuzit.
     */
    private boolean blimiteActivo = false;
    
    //METODOS PARA LAS TRAZAS Y EL LIMITE
    public boolean getBlimiteActivo(){
    	return blimiteActivo;
    	
    }
    
    /**
     * Read only at the start of validar, so a change takes effect on the next call.
     */
    public void setBlimiteActivo(boolean blimiteActivo){
    	this.blimiteActivo=blimiteActivo;
    	
    }
    
    public boolean getBTrazas(){
    	return bTrazas;
    	
    }
    
    /**
     * Switching this on needs a non-null ficheroLogTrazas, which only some constructors set.
     */
    public void setBTrazas(boolean bTrazas){
    	this.bTrazas=bTrazas;
    	
    }
    
	/**
	 * Month, day, hours, minutes, seconds and milliseconds; for example, 7 March at 14:05:09.123
	 * formats as "0307140509123", which desvio parses to the item number 307140509123.
	 */
	private static final SimpleDateFormat FMT_MMddHHmmssSS = new SimpleDateFormat("MMddHHmmssSS");

	
    
	// Indicador para las estadisticas tras la validacion.
    private static final int VALIDACION_ERROR = 0;
    private static final int VALIDACION_VALIDADO = 1;
    private static final int VALIDACION_AGRUPARSINVALIDAR = 2;
    private static final int VALIDACION_DESVIAR = 3;

	/**
	 * Constructor
	 */
	public BDFVSvMaestroValidador(int 				iCanal, 
								  int 				iBanco, 
								  ControlServicio 	csAgrup,
								  String 			sficheroIni,
								  GestorLOGBuzones 	fLog, 
								  BDFVSvDatosEstadisticas statsProcesados) {
		
		// Without a lane number, iCarril stays 0, and with no trace logger, bTrazas must stay
		// false.
		this.canal = iCanal;
		this.bancoInterno = iBanco;
		this.cs = csAgrup;
		this.ficheroLog = fLog;

		this.ficheroIni = sficheroIni;
		
		this.i_statsProcesados = statsProcesados;
	}
	
	/**
	 * Adds the lane number used when listing mailbox items.
	 */
	public BDFVSvMaestroValidador(int 					iCanal, 
								  int 					iBanco, 
								  ControlServicio 		csAgrup, 
								  String 				sficheroIni,
								  GestorLOGBuzones 		fLog,
								  BDFVSvDatosEstadisticas statsProcesados, 
								  int 					iCarril) {
		
        this.canal = iCanal;
        this.bancoInterno = iBanco;
        this.cs = csAgrup;
        this.ficheroLog = fLog;

		this.ficheroIni = sficheroIni;
		
		this.iCarril = iCarril;
		
		this.i_statsProcesados = statsProcesados;
	}
	
	/**
	 * Adds the trace logger but leaves tracing off until setBTrazas is called.
	 */
	public BDFVSvMaestroValidador(int 					iCanal, 
								  int 					iBanco, 
								  ControlServicio 		csAgrup, 
								  String 				sficheroIni,
								  GestorLOGBuzones 		fLog,
								  BDFVSvDatosEstadisticas 	statsProcesados,
								  int                   iCarril,
								  GestorLOG ficheroLogTrazas) {
		
		this.canal = iCanal;
		this.bancoInterno = iBanco;
		this.cs = csAgrup;
		this.ficheroLog = fLog;

		this.ficheroIni = sficheroIni;

		this.iCarril = iCarril;
		
		this.ficheroLogTrazas = ficheroLogTrazas;
		
		this.i_statsProcesados = statsProcesados;
	}
	
	
	

	/**
	 * Adds the trace flag, which takes effect at once.
	 */
	public BDFVSvMaestroValidador(int 					iCanal, 
								  int 					iBanco, 
								  ControlServicio 		csAgrup, 
								  String 				sficheroIni,
								  GestorLOGBuzones 		fLog,
								  BDFVSvDatosEstadisticas 	statsProcesados,
								  int                   iCarril,
								  GestorLOG ficheroLogTrazas,
								  boolean bTrazas) {
		
		this.canal = iCanal;
		this.bancoInterno = iBanco;
		this.cs = csAgrup;
		this.ficheroLog = fLog;

		this.ficheroIni = sficheroIni;

		this.iCarril = iCarril;
		
		this.ficheroLogTrazas = ficheroLogTrazas;
		this.bTrazas = bTrazas;
		this.i_statsProcesados = statsProcesados;
	}
	
	/**
	 * Adds the limit flag; blimite comes before bTrazas and both are boolean, so swapped arguments
	 * still compile.
	 */
	public BDFVSvMaestroValidador(int 					iCanal, 
								  int 					iBanco, 
								  ControlServicio 		csAgrup, 
								  String 				sficheroIni,
								  GestorLOGBuzones 		fLog,
								  BDFVSvDatosEstadisticas 	statsProcesados,
								  int                   iCarril,
								  GestorLOG ficheroLogTrazas,
								  boolean blimite,
								  boolean bTrazas) {

		this.canal = iCanal;
		this.bancoInterno = iBanco;
		this.cs = csAgrup;
		this.ficheroLog = fLog;
	
		this.ficheroIni = sficheroIni;
	
		this.iCarril = iCarril;
		
		this.ficheroLogTrazas = ficheroLogTrazas;
		this.bTrazas = bTrazas;
		this.blimiteActivo = blimite;
		this.i_statsProcesados = statsProcesados;
}
    /**
     * Leaves iCarril at 0 and tracing off.
     */
    public BDFVSvMaestroValidador(int 					iCanal, 
	  								  int 					iBanco, 
	  								  ControlServicio 		csAgrup, 
	  								  String 				sficheroIni,
	  								  GestorLOGBuzones 		fLog,
	  								  BDFVSvDatosEstadisticas 	statsProcesados,
	  								  GestorLOG ficheroLogTrazas) {
  		
  		this.canal = iCanal;
  		this.bancoInterno = iBanco;
  		this.cs = csAgrup;
  		this.ficheroLog = fLog;

  		this.ficheroIni = sficheroIni;

  		
  		this.ficheroLogTrazas = ficheroLogTrazas;
  		
  		this.i_statsProcesados = statsProcesados;
  	}
    
    /**
     * Leaves iCarril at 0 and sets tracing.
     */
    public BDFVSvMaestroValidador(int 					iCanal, 
			  int 					iBanco, 
			  ControlServicio 		csAgrup, 
			  String 				sficheroIni,
			  GestorLOGBuzones 		fLog,
			  BDFVSvDatosEstadisticas 	statsProcesados,
			  GestorLOG ficheroLogTrazas,
			  boolean bTrazas) {
				
				this.canal = iCanal;
				this.bancoInterno = iBanco;
				this.cs = csAgrup;
				this.ficheroLog = fLog;

				this.ficheroIni = sficheroIni;

				
				this.ficheroLogTrazas = ficheroLogTrazas;
				this.bTrazas = bTrazas;
				
				this.i_statsProcesados = statsProcesados;
			}
    
    /**
     * Diverts an item to the mailbox of the logon named by the treatment value: it registers a new
     * mailbox entry and item row under a fresh number, then copies the file into the destination
     * directory.
     */
    private void desvio(Item a_item, TratamientoFichero a_tratamiento) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
        try {
			GestorINI gtorINI = new GestorINI(this.ficheroIni);
			
        	String l_directorioInicial = a_item.getSDirectorioAIX().trim();
        	
        	// The trailing slash is needed so that the lastIndexOf search below skips it and finds
        	// the separator before the last segment.
        	if(!l_directorioInicial.endsWith("/")) l_directorioInicial += "/";
        	
        	// El ultimo tramo del directorio es canal (4) + banco (4) + logon.
        	int l_posSeparatorBuzon = l_directorioInicial.lastIndexOf('/', l_directorioInicial.length()-2);
        	// For "/buz/00010182LOGON1/" this gives "00010182LOGON1"; a segment shorter than 8
        	// characters makes the next substring throw.
        	String l_strCanalBancoLogon = l_directorioInicial.substring(l_posSeparatorBuzon+1, l_directorioInicial.length()-1);
        	String l_strCanalBanco = l_strCanalBancoLogon.substring(0,8);

        	
        	// In the same example this is "/buz/".
        	String l_rutaBuzon = l_directorioInicial.substring(0, l_posSeparatorBuzon+1);

        	// Result: "/buz/" + calculaRuta(1, 182, logon) + "00010182" + logon + "/", where the
        	// channel and bank come from the directory name, not from the fields.
        	String l_directorioDestino = l_rutaBuzon + 
							    		 RutaBuzones.calculaRuta(Integer.parseInt(l_strCanalBanco.substring(0,4)), Integer.parseInt(l_strCanalBanco.substring(4)),a_tratamiento.getSDesValores()) +
						                 l_strCanalBanco + a_tratamiento.getSDesValores() + "/";
        	
        	
        	String l_nombreFichero = a_item.getSNombreFich().trim();
        	
        	// Sacar la fecha y horas de recepción del sistema...
        	String l_currentTimestampString = new Timestamp(System.currentTimeMillis()).toString();
        	// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so these substrings are the
        	// date and the hh:mm:ss time.
        	String sFechaProcesa  	 = l_currentTimestampString.substring(0,10);
        	String sHoraRecepcion    = l_currentTimestampString.substring(11,19);
        	
        	// The new entry is a type "C" entry under the beneficiary logon, in this validator's
        	// own channel and bank.
        	BuzonItem bz = new BuzonItem();       	
        	Date fecha = new Date();
			long l_codItem = Long.parseLong(FMT_MMddHHmmssSS.format(fecha));
			bz.setICanal(this.canal);
			bz.setIBancoInt(this.bancoInterno);
			bz.setSLogon(a_tratamiento.getSDesValores());
			bz.setSTipoBuzon("C");
			bz.setNItem(l_codItem);
			bz.setDFechaRecepcion(sFechaProcesa);
			bz.setDHoraRecepcion(sHoraRecepcion);
			bz.setControlServicio(this.cs);
			bz.altaBuzit();
			
			// The same Item object is rewritten with the new number, directory and emitter, then
			// inserted as a new row; its bank, product and subproduct codes are set to 0.
			a_item.setNItem(l_codItem);
			a_item.setSDirectorioAIX(l_directorioDestino);
			a_item.setSEmisor(l_strCanalBanco + "ORDENESCSB");
			a_item.setDFechaEnvio(sFechaProcesa); 
			a_item.setDHoraEnvio(sHoraRecepcion); 
			a_item.setIBancoPr(0);		
			a_item.setIProdServ(0);
			a_item.setISubProdu(0);
			a_item.setAudUsuario(cs.getUsuarioBD());
			a_item.altaItem();
						
        	// Copiar el fichero.
        	File ficheroDestino = new File (l_directorioDestino + l_nombreFichero);
        	// The file is copied only when it is not already present; either way, the log records
        	// the diversion, with true marking an existing file.
        	if (!ficheroDestino.exists()) {
            	APIComandos.copiaFichero(l_directorioInicial + l_nombreFichero, l_directorioDestino + l_nombreFichero);
                ficheroLog.logSeguimientoCopiaFich(false, l_directorioInicial, l_directorioDestino, l_nombreFichero);
        	}
        	else {
        		// El fichero destino ya está copiado, sólo constata que se ha desviado.
                ficheroLog.logSeguimientoCopiaFich(true, l_directorioInicial, l_directorioDestino, l_nombreFichero);
        	}
        	return;
        }
        catch (Exception Ex) {
			// Any failure, including one in the inserts above, becomes severity 1, which
			// validarItem rolls back and counts without rethrowing.
			System.out.println("Error --"+Ex.getMessage());
			Ex.printStackTrace();
			
        	String l_mensaje = "Error al desviar mensaje buzón" + Ex;
        	throw new BDFVSvExcepcionBuzonesEmpresasMigrado("VAL000","",l_mensaje,1);
        }
    }
    
    /**
     * Finds the treatment for the item's bank and for characters 1 to 3 of its reference; for
     * example, "X123ABC" uses "123". It returns null when the list is empty.
     */
    private TratamientoFichero getTratamientoFichero(Item aItem) throws BDFVSvExcepcionBuzonesEmpresasMigrado {

        try {
            TratamientoFichero l_tratamiento = null;
            TratamientoFichero l_consultaTratamiento = new TratamientoFichero();
            
            // Asignar control servicio..
            l_consultaTratamiento.setControlServicio(this.cs);
            
        	Vector vAcciones = l_consultaTratamiento.listaTratamientoFichero(this.bancoInterno,
                    													 aItem.getSComRefex().substring(1,4)); 
                                                                         
        	Enumeration tfe = vAcciones.elements();
        	
        	// Se queda con el ultimo tratamiento de la lista.
        	while (tfe.hasMoreElements())
        		l_tratamiento = (TratamientoFichero)tfe.nextElement();
        	
        	return l_tratamiento;
        }
        catch (Exception e) {
        	// The module's own exceptions keep their severity; any other exception is wrapped with
        	// severity 1.
        	if (e instanceof BDFVSvExcepcionBuzonesEmpresasMigrado) {
    			
				System.out.println("Error --"+e.getMessage());
				e.printStackTrace();
    			
    			throw (BDFVSvExcepcionBuzonesEmpresasMigrado)e;
        	}

			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			
        	throw new BDFVSvExcepcionBuzonesEmpresasMigrado("VAL000","","Error en getTratamientoFichero(): " + e ,1);
       	}
    }
    
	
    /**
     * Devuelve la version correspondienta al paquete.
     */
    public String getVersion() {
        return DF_VERSION;
    }
	
    /**
     * Valida los ficheros que se encuentran pendientes de validar.
     * 
     * @throws BDFVSvExcepcionBuzonesEmpresasMigrado
     */
    public void validar() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
        // Starts as true, so the finally block restores true if reading the current mode fails.
        boolean autocommit = true;
		try {
			autocommit = this.cs.getAutoCommit();
			// Switching auto-commit off lets validarItem commit or roll back each file on its own.
			this.cs.setAutoCommit(false);
			
	       	BuzonItem l_buzonItem =  new BuzonItem();
			l_buzonItem.setControlServicio(this.cs);

			//traza 1510.
			if (this.bTrazas)
				this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1510());
			
			Vector l_listaBuzones = null;
			//Validamos si tenemos definido limite de ficheros por ciclo.
			if(this.blimiteActivo){
				// Throws if no limit is configured for this bank and lane, which ends the run
				// before any item is read.
				String sLimite = consultarLimiteTLAT(this.bancoInterno, this.iCarril);
				// Both branches list type "C" entries of the ORDENESCRC logon for this lane; this
				// one adds the limit string.
				l_listaBuzones = l_buzonItem.listaBuzit(this.canal, //canal
						   	this.bancoInterno, 							 //banco
						   	"ORDENESCRC", 		 //logon
						   	"C", 			 //sTipoBuzon
						   	this.iCarril,								 //carril  
						  	sLimite);									 //limite
			}
			else{
				l_listaBuzones = l_buzonItem.listaBuzit(this.canal, //canal
										this.bancoInterno, 							 //banco
										"ORDENESCRC", 		 //logon
										"C", 			 //sTipoBuzon
										this.iCarril);								 //carril
			}
			
			//traza 1610.
			if (this.bTrazas)
				this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1610());
        	
       		// Items are handled in the order listaBuzit returns them.
       		Enumeration l_enumBuzit = l_listaBuzones.elements();
			while (l_enumBuzit.hasMoreElements()) {
				l_buzonItem = (BuzonItem) l_enumBuzit.nextElement();
				
					/* llamamos al paquete de estadísticas para
					   contabilizar los ficheros procesados */
					i_statsProcesados.incrLeidosValidacion();
					
					// Any exception that escapes here stops the loop and leaves the remaining
					// items pending; it is rethrown below with severity 0.
					validarItem(l_buzonItem);
			}

			
			//traza 1514.
			if (this.bTrazas)
				this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1514());
        	
			
			//traza 1614.
        	if (this.bTrazas)
            	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1614());
		}
		catch (Exception e) {
			
			System.out.println("Error --"+e.getMessage());
			e.printStackTrace();
			
           throw new BDFVSvExcepcionBuzonesEmpresasMigrado("VAL000",
					"",
					"ERROR: BDFVPrMaestroValidador::validar(). " +
					"MOTIVO: " + e.toString() + ".",
					0);
		} finally {
			try {
				// Failures while restoring the mode are ignored so that they do not hide the
				// original exception.
				this.cs.setAutoCommit(autocommit);
			}
			catch (Exception e) {}
		}
			
    }
    
    /**
    *Método que trae el limite de ficheros de la tabla de variables de configuracion declaradas por carril de procesamiento.
    * @param iBancoInt
    * @param iCarril  
    * @return limite de ficheros por ciclo 
    */
   private String consultarLimiteTLAT(int iBancoInt,int iCarril)throws Exception{
	   
	   // Reads route 3, file "Limites Agrupaciones", key "Limite_Ficheros_Ciclo", in the section
	   // for the lane; lane 2 gives "Agrupacion 002" and lane 12 gives "Agrupacion 0012".
	   ExternalizacionINI ini = new ExternalizacionINI();
	   ini.setControlServicio(this.cs);
	   Vector vLimite = ini.listaExternalizacionINI(iBancoInt			//BancoInterno
	   										     , 3					//iRuta
	   										     , "Limites Agrupaciones"	//sFichero
	   										     , "Agrupacion 00" + iCarril//sSeccion
	   										     , "Limite_Ficheros_Ciclo");//sClave
	   //Rescatamos el objeto con el valor del limite
	   //y lo retornamos como cadena.
	   ExternalizacionINI iniLimiteFich = (ExternalizacionINI) vLimite.get(0);
	   // Only the first row is used, and the value is returned as an unparsed string.
	   return iniLimiteFich.getSCodVal();
	   
	   
	   
   }
   
    /**
     * Validates one mailbox entry, moves it, commits, logs, then updates exactly one statistics
     * counter; on failure it rolls back and counts the entry as incorrect.
     */
    private void validarItem(BuzonItem buzonItem) throws Exception{

        Item l_item = new Item();
        
        // Asignar el CS...
        l_item.setControlServicio(this.cs);

		// Stays -1 when no single item is found, which leads to the rejection branch.
		int l_resultadoValidacion = -1;
		
		try {
			// Validation runs only when exactly one item matches the entry number; zero or several
			// matches are sent to RECHAZOS.
			Vector l_listaItems = l_item.listaItem(buzonItem.getNItem());
			ValidarFichero l_validador = null;
			//si se encontró en la tabla de ITEM algún fichero
			if ((l_listaItems != null) && (l_listaItems.size() == 1)) {
				l_item = (Item)l_listaItems.get(0);		
		        l_validador = new ValidarFichero(l_item, this.cs);
		        
		        //traza 1511.
		   	 if (this.bTrazas)
		        	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1511());
		        
		        // 0 means valid, 7 means the configured treatment applies, and any other value
		        // means rejected.
		        l_resultadoValidacion = l_validador.validarFormato();
			
		        //traza 1611.
		   	 if (this.bTrazas)
		        	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1611());
			}
			
			int l_indicadorEstadistica = -1;

			
			 //traza 1512.
		   	 if (this.bTrazas)
				this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1512());
			
			if (l_resultadoValidacion == 0) {
				// Validacion correcta: se pasa al buzón ORDENESCSB.
				buzonItem.modiLogonEstado("ORDENESCSB", "C");
				l_indicadorEstadistica = VALIDACION_VALIDADO;  
	
			}
			else if (l_resultadoValidacion == 7) { 
					// Se aplica el tratamiento definido para el fichero.
					TratamientoFichero l_tratamiento = getTratamientoFichero(l_item);
					// With no treatment, or a code other than 1001 or 1002, the entry is not
					// moved, yet it is still committed and counted as incorrect.
					int l_codTratamiento = (l_tratamiento == null) ? 0 : l_tratamiento.getICodAccion();
					
					// Code 1001 diverts the item first; the original entry then moves to
					// ORDENESCSB with state "A".
					if (l_codTratamiento == 1001) {
						
						// Desviar mensajes a buzón del beneficiario
						desvio(l_item, l_tratamiento);
					    
						buzonItem.modiLogonEstado("ORDENESCSB", 
												  "A"); 

						l_indicadorEstadistica = VALIDACION_DESVIAR;  
					}
					else if (l_codTratamiento == 1002) { 
						
						// Code 1002 moves the entry on with state "C", the same move as a valid
						// file, but it is counted separately.
						buzonItem.modiLogonEstado("ORDENESCSB", 
												  "C"); 
						
						l_indicadorEstadistica = VALIDACION_AGRUPARSINVALIDAR; 
					}
			}
			else {
				//si son ficheros rechazados estos van para el buzón de RECHAZOS.
				buzonItem.modiLogonEstado("RECHAZOS", 
										  "C"); 
					   
				// Result -1 or any code other than 0 or 7 lands here.
				l_indicadorEstadistica = VALIDACION_ERROR; 
			}
			
			//traza 1612.
		   	if (this.bTrazas)
		    	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1612());			 
			
			// Commit por fichero.
			this.cs.commit(); 
			
			//traza 1513.
		   	if (this.bTrazas)
		    	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1513());
			
	        //trazas en fichero proceso mas no datos importantes
	   	 System.out.println("Fichero tratado: " + buzonItem.getNItem() + " " + l_validador + " " + l_resultadoValidacion);
            // The null check covers the case in which no single item was found and the validator
            // was never built.
            ficheroLog.logSeguimientoValidacionFicheros(0, "", String.valueOf(buzonItem.getNItem()), 
                    		  								  (l_validador == null) ? "Item inexistente o repetido" : l_validador.convertToString(l_resultadoValidacion), true);
	        
		   	//traza 1613.
		   	if (this.bTrazas)
		    	this.ficheroLogTrazas.escribeLOG(new LogTrazasSeguimiento().getCOD_1613());

            //Por ultimo actualizamos las estadisticas.
            switch(l_indicadorEstadistica){
            	// VALIDACION_ERROR and -1 both fall to the default counter.
            	case VALIDACION_VALIDADO: i_statsProcesados.incrValidadosValidacion();
            			break;
            	case VALIDACION_AGRUPARSINVALIDAR: i_statsProcesados.incrAgrupadosSinValidar();
            			break;
            	case VALIDACION_DESVIAR: i_statsProcesados.incrOmitidosValidacion();
						break;
				default: i_statsProcesados.incrIncorrectosValidacion();
						 break;
            }
		}
		catch (Exception th) {
			// Reached for failures in validation, in the moves, in desvio or in the commit.
			System.out.println("Error --"+th.getMessage());
			th.printStackTrace();
			
			// Undoes this item's database changes, including the rows inserted by desvio.
			this.cs.rollback();
         
			// Own exceptions with severity 1 stop here, so the loop in validar goes on with the
			// next item.
			ficheroLog.logSeguimientoError(String.valueOf(buzonItem.getNItem()), 
									   "Error al modificar el buzón item del fichero con número de item: " + buzonItem.getNItem() + " " + th);

			//los errores que se generen en este punto se tratarán como incorrectos
			i_statsProcesados.incrIncorrectosValidacion();	
			
			// Salvo las excepciones propias de severidad 1,
			// se propaga hacia arriba...
			if (!(th instanceof BDFVSvExcepcionBuzonesEmpresasMigrado)
					|| (((BDFVSvExcepcionBuzonesEmpresasMigrado)th).getSeveridad() != 1)) throw th;			
    	}
	}


}
