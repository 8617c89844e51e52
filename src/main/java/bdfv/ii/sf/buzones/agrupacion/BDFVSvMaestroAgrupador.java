package bdfv.ii.sf.buzones.agrupacion;

import bdfv.ii.sf.buzones.generales.BDFVSvExcepcionBuzonesEmpresasMigrado;

import com.grupobbva.tl.ne.modelo.general.bad.ExternalizacionINI;
import com.grupobbva.tl.ne.modelo.general.buzon.BuzonItem;
import com.grupobbva.tl.ne.modelo.general.buzon.Item;
import com.grupobbva.tl.ne.modelo.general.control.ControlServicio;
import com.grupobbva.tl.ne.modelo.utilidad.conversor.Cadena;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOGBuzones;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds one grouping file from the "ORDENESCSB" mailboxes of one channel, bank and lane. Each
 * client's content is added to the file, and its mailbox is moved to state A. Constructors that
 * take no trace log leave ficheroLogTrazas null and m_bTrazas false, so tracing must stay off for
 * them. Constructors without iCarril leave the lane at 0.
 */
public class BDFVSvMaestroAgrupador {
	// ATRIBUTOS
	private static final String DF_VERSION = "1.7";
	
	private boolean		m_bTrazas = false;
	public boolean getBTrazas() {
		return m_bTrazas;
	}

	public void setBTrazas(boolean mBTrazas) {
		m_bTrazas = mBTrazas;
	}

	protected GestorLOG ficheroLogTrazas;
	protected BDFVSvFicheroAgrupado ficheroAgrupado;
	protected GestorLOGBuzones log;
	protected boolean								bLimitador;
	protected String nombreFicheroAgrupacion;
	protected String timestamp;
	protected int canal;
	protected int banco;
	protected String pais;
	protected ControlServicio cs = null;
	
	protected boolean escribeFechaFirma;
	
	private BDFVSvDatosEstadisticas i_statsProcesados;
  	public BDFVSvDatosEstadisticas getI_statsProcesados(){
		return i_statsProcesados;
	}
	public void setI_statsProcesados(BDFVSvDatosEstadisticas i_statsProcesados){
		this.i_statsProcesados = i_statsProcesados;
	}
	int iCarril;

/**
 * This constructor sets no trace log or lane, so calling setBTrazas(true) afterwards would make
 * the trace calls fail.
 */
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion, String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.log = ficheroLOG;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion,String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, int iCarril, GestorLOG ficheroLogTrazas, boolean bLimitador) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.iCarril = iCarril;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion,String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, int iCarril, GestorLOG ficheroLogTrazas, boolean bTrazas, boolean bLimitador) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.iCarril = iCarril;
	this.m_bTrazas = bTrazas;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.i_statsProcesados = i_statsProcesados;
}
/**
 * Only the constructors that take a timestamp set it. escribeFechaFirma is set only by the
 * constructor that takes it or by its setter.
 */
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion,String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, int iCarril, GestorLOG ficheroLogTrazas, boolean bTrazas, boolean bLimitador, String timestamp) {
	super();
	//********* Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.iCarril = iCarril;
	this.m_bTrazas = bTrazas;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.timestamp = timestamp;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion,String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, int iCarril, GestorLOG ficheroLogTrazas, boolean bTrazas, boolean bLimitador, String timestamp, boolean escribeFechaFirma) {
	super();
	//********* Se informa canal y escribeFechaFirma *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.iCarril = iCarril;
	this.m_bTrazas = bTrazas;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.timestamp = timestamp;
	this.i_statsProcesados = i_statsProcesados;
	this.escribeFechaFirma = escribeFechaFirma;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion,String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, int iCarril, boolean bLimitador) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.iCarril = iCarril;
	this.log = ficheroLOG;
	this.bLimitador = bLimitador;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion, String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, GestorLOG ficheroLogTrazas, boolean bLimitador) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion, String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, GestorLOG ficheroLogTrazas, boolean bTrazas, boolean bLimitador) {
	super();
	//*********  Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.m_bTrazas = bTrazas;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
public BDFVSvMaestroAgrupador(int canal, int banco, String nombreFicheroAgrupacion, String pais, ControlServicio cs, GestorLOGBuzones ficheroLOG, BDFVSvDatosEstadisticas i_statsProcesados, GestorLOG ficheroLogTrazas, boolean bTrazas, boolean bLimitador, String timestamp){
	super();
	//********* Se informa canal *****************************
	this.canal = canal;
	this.banco = banco;
	this.nombreFicheroAgrupacion = nombreFicheroAgrupacion;
	this.pais = pais;
	this.cs = cs;
	this.m_bTrazas = bTrazas;
	this.log = ficheroLOG;
	this.ficheroLogTrazas = ficheroLogTrazas;
	this.bLimitador = bLimitador;
	this.timestamp = timestamp;
	this.i_statsProcesados = i_statsProcesados;
}
//-------------------------------------------------
/**
 * Llama a los métodos que realizan las acciones externas y produce el fichero de agrupación.
 * A su vez dichas acciones son las siguientes:
 * - Accede a los buzones que son cándidatos a formar parte del fichero de agrupación.
 *   - Por cada buzón del que se cumplan una serie de requisitos se incluye su información en
 *     el fichero de agrupación y se registra en el fichero de log que ha sido agrupado.
 * @exception BDFVSvExcepcionBuzonesEmpresasMigrado
 */
public String agrupar() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
	// Stays empty if nothing is written. On success it holds the value returned by
	// escribirCabeceraGeneral.
	String cabeceraGeneral = "";
	
	try	{
		this.ficheroAgrupado = new BDFVSvFicheroAgrupado(this.nombreFicheroAgrupacion,this.banco,this.pais,this.log);
		//******* INICIO LOGTRAZAS ***********************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1515());
		}
		//******* F INICIO LOGTRAZAS ***********************************************
		this.ficheroAgrupado.crear();
		System.out.println ("Fichero creado");
		cabeceraGeneral = this.ficheroAgrupado.escribirCabeceraGeneral();
		
		//******* INICIO LOGTRAZAS ***********************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1615());
		}
		//******* F INICIO LOGTRAZAS ***********************************************
		
		
		this.escribirClientes();
		this.ficheroAgrupado.escribirPieGeneral();
		
		//******* INICIO LOGTRAZAS ***********************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG(   (new LogTrazasSeguimiento()).getCOD_1620());	
			ficheroLogTrazas.escribeLOG(   (new LogTrazasSeguimiento()).getCOD_1521());
		}
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG(    (new LogTrazasSeguimiento()).getCOD_1621());	
		}
		//******* F INICIO LOGTRAZAS ***********************************************
		
	}
	catch (BDFVSvExcepcionBuzonesEmpresasMigrado e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		
		// si el fichero de agrupación existe se procede a borrarlo.
		if (this.ficheroAgrupado.isCreado()) {
			this.ficheroAgrupado.borrar();
		}
		throw e;
	} catch (Exception e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		if (this.ficheroAgrupado.isCreado()) {
			this.ficheroAgrupado.borrar();
		}
		throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000",
				"", "ERROR: BDFVMaestroAgrupador::agrupar(). MOTIVO: " + e.toString() + ".", 0);
	} finally {
		// Closing runs on success and on failure, but only if the file is still open.
		if (this.ficheroAgrupado.isAbierto()) {
			this.ficheroAgrupado.cerrar();				
		}
	}
	return cabeceraGeneral;
}

/**
 * Lee de la externalización el límite de ficheros por ciclo del carril indicado.
 */
private String consultarLimiteTLAT(int iBancoInt, int iCarril) throws Exception{

	// Reads the per-cycle file limit for the lane. The key is "Agrupacion 00" followed by the
	// lane, so lane 3 gives "Agrupacion 003" and lane 12 gives "Agrupacion 0012". Only the first
	// entry found is used. If nothing is found, get(0) throws ArrayIndexOutOfBoundsException,
	// which escribirClientes turns into AGR000.
	ExternalizacionINI ini = new ExternalizacionINI();
	ini.setControlServicio(cs);
	
	Vector vLimite = ini.listaExternalizacionINI(iBancoInt
	                                                                  ,3 //Numero de clave
	                                                                  ,"Limites Agrupaciones"
	                                                                  ,"Agrupacion 00" + iCarril
	                                                                  ,"Limite_Ficheros_Ciclo");
	
	ExternalizacionINI iniLimiteFich = (ExternalizacionINI) vLimite.get(0);
	return iniLimiteFich.getSCodVal();
}	

/**
 * Escribe uno a uno los buzones de los clientes cuyos items se seleccionan para
 * ser agrupados en el mismo fichero.
 * @exception BDFVSvExcepcionBuzonesEmpresasMigrado
 */
public void escribirClientes() throws BDFVSvExcepcionBuzonesEmpresasMigrado {
	// Selects the mailboxes and writes each eligible one into the grouping file. Auto-commit is
	// turned off so that each mailbox's state change is committed on its own in
	// modificarBuzonAArchive. The caller's auto-commit setting is restored in finally, whatever
	// the outcome.
	BuzonItem buzonItem = null;
	Item item = null;
	Vector listaBuzones = null;
	Vector listaItems = null;
	boolean autocommit = true;
	int correctos = 0;
	
	try	{
		autocommit = this.cs.getAutoCommit();
		this.cs.setAutoCommit(false);

		buzonItem = new BuzonItem();
		buzonItem.setControlServicio(cs);

		item = new Item();
		item.setControlServicio(cs);


		//******* INICIO LOGTRAZAS ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1516());	
		}
		//******* F INICIO LOGTRAZAS  *********************************************************
		//*************************** BLOQUE AGRUPACION
		//Ahora existen dos posible accesos a listaBuzit. Uno con el limitador que lee de la externalizacion el numero de ficheros ciclo y otro sin el limitador.

		if(this.bLimitador){//Es el limitador
			String sLimite = consultarLimiteTLAT(this.banco, this.iCarril) ;
			listaBuzones = buzonItem.listaBuzit(this.canal,this.banco, "ORDENESCSB","C",this.iCarril, sLimite);

		}else{//No es el limitador
			listaBuzones = buzonItem.listaBuzit(this.canal,this.banco, "ORDENESCSB","C",this.iCarril);
		}
		
		//******* INICIO LOGTRAZAS ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1616());
		}
		//******* FIN LOGTRAZAS ***********************************************************

		for (Enumeration e=listaBuzones.elements(); e.hasMoreElements();) {
			// The loop variable buzonItem is replaced by each listed mailbox. From here on the
			// lookup object built above is no longer used.
			buzonItem = (BuzonItem)e.nextElement();
			listaItems = item.listaItem(buzonItem.getNItem());
			// Solo se trata el buzón si tiene exactamente un item asociado.
			if ((listaItems != null) && (listaItems.size() == 1)) {
				// item is replaced by the listed element. Later iterations therefore call
				// listaItem on this element, not on the instance created above.
				item = (Item)listaItems.elementAt(0);

				//******* INICIO LOGTRAZAS ***********************************************************
				if(m_bTrazas == true){
					ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1517());
					ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1617());
				}
				//******* F INICIO LOGTRAZAS *******************************************************************

				this.i_statsProcesados.incrLeidosAgrupacion();
				// A return of -1 means only this client failed. Its block has already been removed
				// from the file, and the loop goes on with the next mailbox.
				if (this.trataCliente(item, buzonItem) == 0)
					this.log.logSeguimientoAgrupDesag(String.valueOf(item.getNItem()),item.getSDirectorioAIX().trim(),item.getSNombreFich().trim(),String.valueOf(item.getNSize()));

			}
		}
		
		//COMPLETAR FICHERO LOG
		long l_correctos= this.i_statsProcesados.getCorrectosAgrupacion();
		long l_incorrectos= this.i_statsProcesados.getIncorrectosAgrupacion();

		this.log.setNProcesados((int)l_correctos);
		this.log.setNNoProcesados((int)l_incorrectos);

	} catch(BDFVSvExcepcionBuzonesEmpresasMigrado e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		throw e;
	} catch(Exception e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000",
					"", "ERROR: BDFVMaestroAgrupador::escribirClientes(). MOTIVO: " + e.toString() + ".", 0);
	} finally {
		try	{
			// A failure to restore auto-commit is only printed, so it never hides the original
			// exception.
			this.cs.setAutoCommit(autocommit);
		} catch(Exception ignorarE) {
			System.out.println("Error --"+ignorarE.getMessage());
			ignorarE.printStackTrace();
		}
	}
}
/**
 * Devuelve el valor de ficheroAgrupado.
 * @return BDFVSvFicheroAgrupado
 */
public BDFVSvFicheroAgrupado getFicheroAgrupado() {
	return ficheroAgrupado;
}
/**
 * Devuelve el valor de log.
 * @return GestorLOGBuzones
 */
public GestorLOGBuzones getFicheroLOG() {
	return log;
}
/**
 * Devuelve el valor de nombreFicheroAgrupacion.
 * @return String
 */
public String getNombreFicheroAgrupacion() {
	return nombreFicheroAgrupacion;
}
/**
 * Devuelve la versión de la clase.
 * @return String
 */
public static String getVersion() {
	return DF_VERSION;
}
/**
 * Pasa el buzón indicado al estado A (Archive) y confirma la transacción.
 * @exception BDFVSvExcepcionBuzonesEmpresasMigrado
 */
public void modificarBuzonAArchive(BuzonItem buzonItem) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
	// Both state updates share one transaction with a single commit, so a failure rolls back both.
	// This holds only while auto-commit is off, as escribirClientes arranges. A rollback failure
	// is only printed. The original error is rethrown as AGR000.
	try {
		//******* LOGTRAZAS ++ ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG(  (new LogTrazasSeguimiento()).getCOD_1519());
		}
		//******* F LOGTRAZAS ++ -***********************************************************
		buzonItem.modiLogonEstado("ORDENESCSB", "A");
		buzonItem.modiLogonEstadoXTI(    "ORDENESCSB", "C",    "A");
		cs.commit();
		
		//******* LOGTRAZAS -- ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG(    (new LogTrazasSeguimiento()).getCOD_1619());
		}
		//******* F LOGTRAZAS -- -***********************************************************
	} catch (Exception e)		{
		try	{
			cs.rollback();
		} catch(Exception ignorarE) {
			System.out.println("Error --"+ignorarE.getMessage());
			ignorarE.printStackTrace();
		}
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000",
				"",	"ERROR: BDFVMaestroAgrupador::modificarBuzonAArchive(BuzonItem). Error al actualizar el "
				+ "estado del fichero con número de item " + buzonItem.getNItem() + ". MOTIVO: "
				+ e.toString() + ".", 1);
	}
}
/**
 * Establece el valor de cs.
 * @param newCs ControlServicio
 */
public void setCs(ControlServicio newCs) {
	this.cs = newCs;
}
/**
 * Establece el valor de  ficheroAgrupado.
 * @param newFicheroAgrupado BDFVSvFicheroAgrupado
 */
public void setFicheroAgrupado(BDFVSvFicheroAgrupado newFicheroAgrupado) {
	this.ficheroAgrupado = newFicheroAgrupado;
}
/**
 * Establece el valor de log.
 * @param newFicheroLOG GestorLOGBuzones
 */
public void setFicheroLOG(GestorLOGBuzones newFicheroLOG) {
	this.log = newFicheroLOG;
}
/**
 * Establece el valor de nombreFicheroAgrupacion.
 * @param newNombreFicheroAgrupacion String
 */
public void setNombreFicheroAgrupacion(String newNombreFicheroAgrupacion) {
	this.nombreFicheroAgrupacion = newNombreFicheroAgrupacion;
}

/**
 * Establece el valor de pais.
 * @param newPais java.lang.String
 */
public void setPais(String newPais) {
	pais = newPais;
}


/**
 * Trata un fichero cliente.
 * Esto es:
 * - Se añade el fichero del cliente, con su cabecera y pie, al fichero de agrupación.
 * - Se pasa su buzón al estado Archive.
 * @return int si se produce algún error se devuelve -1 sino se devuelve 0.
 */
public int trataCliente(Item item, BuzonItem buzonItem) throws BDFVSvExcepcionBuzonesEmpresasMigrado {
	// The file content is written before the mailbox is archived. If archiving fails, the
	// exception is a BDFVSvExcepcionBuzonesEmpresasMigrado, so the catch below removes the
	// client's block. File and mailbox state stay consistent. Any other exception propagates, and
	// agrupar then deletes the whole file.
	int numeroRegistrosCopiados = 0;
	
	try {
		//****************************** BLOQUE AGRUPACION
		this.ficheroAgrupado.setClienteActual(item);
		// The flag is copied from this object for every client. Clearing it below for a client
		// without a signing date therefore does not carry over to the next client.
		this.ficheroAgrupado.setEscribeFechaFirma(this.escribeFechaFirma);
		if (buzonItem.getDFechaFirma()!=null && this.ficheroAgrupado.isEscribeFechaFirma()){
			// The key is the signing date, taken to width 26 with '0' by Cadena.padr, followed by
			// the item number. For item 42 that is 26 characters and then "42".
			this.ficheroAgrupado.setFechaFirmaItem(Cadena.padr(buzonItem.getDFechaFirma(), 26, '0')+buzonItem.getNItem());						
		}else{
			if (this.ficheroAgrupado.isEscribeFechaFirma()){
				this.ficheroAgrupado.setEscribeFechaFirma(false);			
			}
		}
		this.ficheroAgrupado.escribirCabeceraCliente();
		
		//******* INICIO LOGTRAZAS ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG((new LogTrazasSeguimiento()).getCOD_1518());
		}
		//******* F INICIO LOGTRAZAS ***********************************************************
		numeroRegistrosCopiados = ficheroAgrupado.copiarFichero();
		
		//******* INICIO LOGTRAZAS ***********************************************************
		if(m_bTrazas == true){
			ficheroLogTrazas.escribeLOG( (new LogTrazasSeguimiento()).getCOD_1618());
		}
		//******* F INICIO LOGTRAZAS ***********************************************************
		ficheroAgrupado.escribirPieCliente(numeroRegistrosCopiados);
	

		modificarBuzonAArchive(buzonItem);
		//incrementar Estadisticas Correctas
		this.i_statsProcesados.incrCorrectosAgrupacion();

	} catch(BDFVSvExcepcionBuzonesEmpresasMigrado e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		//incrementar Estadisticas Incorrectas
		this.i_statsProcesados.incrIncorrectosAgrupacion();


		this.log.logSeguimientoError(String.valueOf(item.getNItem()),
									"NO se ha añadido el fichero " + item.getSDirectorioAIX().trim()
									+ item.getSNombreFich().trim() + " al fichero de agrupación "
									+ nombreFicheroAgrupacion + ". Motivo: " + e.getMensajeLog());

		// The incorrect counter has already been increased and the error logged before the
		// client's partial block is removed.
		this.ficheroAgrupado.borraCliente();
		return -1;
	} catch(Exception e) {
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace();
		//incrementar Estadisticas Incorrectas
		this.i_statsProcesados.incrIncorrectosAgrupacion();
		throw new BDFVSvExcepcionBuzonesEmpresasMigrado("AGR000",
		"", "ERROR: BDFVMaestroAgrupador::modificarBuzonAArchive(BuzonItem). Error al al tratar el fichero"
		+ " cliente " + item.getSNombre() + ". MOTIVO: " + e.toString() + ".", 0);
	}
	return 0;
}
public boolean isEscribeFechaFirma() {
	return escribeFechaFirma;
}
public void setEscribeFechaFirma(boolean escribeFechaFirma) {
	this.escribeFechaFirma = escribeFechaFirma;
}
}
