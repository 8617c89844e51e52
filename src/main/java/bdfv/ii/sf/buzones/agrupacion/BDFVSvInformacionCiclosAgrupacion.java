package bdfv.ii.sf.buzones.agrupacion;

import com.grupobbva.tl.ne.modelo.general.buzon.InformacionCiclosAgrupacionBuzones;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorClaves;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorINI;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.StringTokenizer;

public class BDFVSvInformacionCiclosAgrupacion 
{
  /**
   * getVersion returns this value.
   */
  private final static String	DF_VERSION 	          	= "1.1";
	private static final String 		CONST_DELIMITADOR = "#";

  public BDFVSvInformacionCiclosAgrupacion()
  {
	
  }
  
  /** Funcion que obtiene la tasa de agrupcion (equivalente a recepcion) dividiendo el numero de ficheros agrupados
   * entre el tiempo total de proceso.
   * @param sFechaIni ---	Registro leido en el fichero de entrada que contiene los datos de cada ciclo. Este parametro define
   * 				la fecha de inicio desde la cual se quiere calcular la taza de agrupacion
   * @param sFechaFin ---	Registro leido en el fichero de entrada que contiene los datos de cada ciclo. Este parametro define
   * 				la fecha de fin de cada ciclo de	agrupacion hasta la cual se ptetende calcular la taza de agrupacion
   * @param nFicheros ---	Registro leido en el fichero de entrada que contiene los datos oncernientes al ultimo ciclo cada una de las pasadas en ejecucion
   * 				Este parametro define el numero de ficheros agrupados con exito
   * @return 	Contiene el resultado de efectuar nFicheros entre tiempo expresado en miuntos de proceso          
   */
   
  public double calcularTasaAgrupacion (String sFechaIni, String sFechaFin, int nFicheros) throws Exception
  {
    // Timestamp.valueOf needs the form "yyyy-mm-dd hh:mm:ss[.f]", so the strings must already have
    // gone through formateaFecha.
    Timestamp tIni = Timestamp.valueOf(sFechaIni.trim());
    Timestamp tFin = Timestamp.valueOf(sFechaFin.trim());
                
                // Whole seconds come from the truncated millisecond times, and the millisecond
                // parts are then added back as a signed fraction. Example: start …:00.500, end
                // …:02:30.250 gives 150 - 0.25 = 149.75 s, which is 2.496 min, so 10 files give
                // about 4.007 files per minute.
                float fSeg = (tFin.getTime()/1000 - tIni.getTime()/1000);
                
                float miliSegIni = tIni.getNanos()/1000000;
                
                float miliSegFin = tFin.getNanos()/1000000;
                
                float difMiliSeg = ((miliSegFin - miliSegIni))/1000;
                
                fSeg += difMiliSeg;
             
                float fMin = fSeg / 60;
                
                // Float division: equal start and end give Infinity, or NaN when nFicheros is also
                // 0. An end before the start gives a negative rate.
                return nFicheros / fMin;
  }
  
	/** Funcion que establece la conexion a base de datos y la asigna al objeto de informacion del buzon.
	 * @param oInfoBuzon ---	Objeto al que se asigna la conexion a Base de datos
	 * @param ficheroIni--- 	Fichero de configuracion
	 * @param oLog---			Objeto gestor del log          
	 */
   public void conectarBD(InformacionCiclosAgrupacionBuzones oInfoBuzon, String ficheroIni, GestorLOG oLog)
   {	
	//Creamos un objeto diccionario ini con nuestro fichero
	GestorINI ini = new GestorINI(ficheroIni);
	
	//Obtenemos los valores del driver y la URL del fichero ini
	String sDriverName = ini.getValor("ConexionBD", "driver");
	String sUrl = ini.getValor("ConexionBD", "url");
	String sFichClaves = ini.getValor("ConexionBD","FichClaves");
	
	String dbUser = ini.getValor("ConexionBD", "user");
	String dbPassword = ini.getValor("ConexionBD", "password");
	
	String sUser = GestorClaves.getValor(sFichClaves,dbUser);
	String sPassword = GestorClaves.getValor(sFichClaves,dbPassword);
	
	try 
	{
	Class.forName(sDriverName);
	Connection conexionBD = DriverManager.getConnection(sUrl, sUser, sPassword);
	oInfoBuzon.getControlServicio().setConexionBD(conexionBD);
	
	} 
	catch (ClassNotFoundException e) {
	System.out.println("Error --"+e.getMessage());
	e.printStackTrace ();
	oLog.escribeLOG(e.toString());
	oLog.escribeLOG("Error al establecer la conexión a base de datos. Driver : "+sDriverName+ " no encontrado. BDFVSvInformacionCiclosAgrupacion.conectarBD()");
	oLog.closeLog();
	} catch (SQLException eSql) 
	{
	System.out.println("Error --"+eSql.getMessage());
	eSql.printStackTrace ();
	oLog.escribeLOG("BDFVSvInformacionCiclosAgrupacion.conectarBD()");
	oLog.escribeLOG(eSql.toString());	
	oLog.closeLog();
	}
	
   }
   public String formateaFecha(String sFecha)
   {
	//Descomposicion de la fecha en sus diferentes partes
	String sAnio ="";
	String sMes="";
	String sDia = "";
	String sHora="";
	
	// The input must start with yyyyMMdd followed by the time. For example "yyyyMMddHH:mm:ss"
	// becomes "yyyy-MM-dd HH:mm:ss". Fewer than 8 characters throws
	// StringIndexOutOfBoundsException, which main reports as unreadable input data.
	sAnio = sFecha.substring(0, 4);
	sMes = sFecha.substring(4, 6);
	sDia = sFecha.substring(6, 8);
	sHora = sFecha.substring(8, sFecha.length());
	
	sFecha = sAnio+"-"+sMes+"-"+sDia+" "+sHora.trim();
	
	return sFecha;
   }
  public static String getVersion()
  {
    return DF_VERSION;
  }
  
  public void insertarUltimoCiclo(String sRegistros, String sCarril, String sBancoInt, String sCanal, String rutaIni, GestorLOG oLog)throws StringIndexOutOfBoundsException, Exception
  {
	StringTokenizer stLinea = new StringTokenizer(sRegistros, CONST_DELIMITADOR);
	stLinea.nextToken(CONST_DELIMITADOR);
	stLinea.nextToken(CONST_DELIMITADOR);
	
	String sFechaIni 			= "";
	String sFechaFin 			= "";	
	int nFicheros 				= 0;

	// '#' separates the fields. Field 3 is the start and field 4 the end, and field 6 is the file
	// count. StringTokenizer merges adjacent delimiters, so an empty field shifts every later
	// field. A missing field throws from nextToken.
	sFechaIni 		= stLinea.nextToken(CONST_DELIMITADOR);
	
	sFechaFin		= stLinea.nextToken(CONST_DELIMITADOR);
	// Both dates are reformatted before they reach calcularTasaAgrupacion and obtenerCiclo, which
	// rely on the dashed layout.
	sFechaFin = formateaFecha(sFechaFin);
	sFechaIni = formateaFecha(sFechaIni);
	
	stLinea.nextToken(CONST_DELIMITADOR);
	nFicheros 	= Integer.parseInt(stLinea.nextToken(CONST_DELIMITADOR));
	
	
	String sDesCarril = obtenerDescripcionCarril(sCarril, oLog);
	
	double dTasaAgrup = calcularTasaAgrupacion(sFechaIni,sFechaFin,nFicheros);
	
	
	oLog.escribeLOG("Datos del último ciclo : Inicio = "+sFechaIni+" Ficheros agrupados = "+nFicheros+" Fin = "+sFechaFin);
	oLog.escribeLOG("Tasa de agrupación = "+dTasaAgrup+" Descripción del carril = "+sDesCarril);
		
	InformacionCiclosAgrupacionBuzones oInfoBuzon = new InformacionCiclosAgrupacionBuzones();
	
					oInfoBuzon.setSCarril(sCarril);
					oInfoBuzon.setSTimInicio(sFechaIni);
					oInfoBuzon.setSTimFin(sFechaFin);
  					oInfoBuzon.setSBancoInt(sBancoInt);  					
  					oInfoBuzon.setSCanal(sCanal);
  					oInfoBuzon.setSDesCarril(sDesCarril);
  					oInfoBuzon.setSTasaAgrup(String.valueOf(dTasaAgrup));
  					//obtenemos el ciclo que se debe insertar. 
  					oInfoBuzon.setSContador(obtenerCiclo (oInfoBuzon,rutaIni,sFechaIni,sCanal,sCarril,Integer.parseInt(sBancoInt), oLog));
  					
  					// Conectamos a la base de datos e insertamos el registro
					conectarBD(oInfoBuzon,rutaIni,oLog);
					oInfoBuzon.alta();
					oLog.escribeLOG("Registro insertado correctamente");
  }

	
	 
	 /** Funcion que obtiene la primera linea de registros del fichero que se le pasa como argumento.
	  * @param sFicheroIn--	Nombre del fichero de entrada
	  * @param oLog	--		Objeto gestor del log
	  */
  public String leerFicheroEntrada(String sFicheroIn, GestorLOG oLog)
  {
	String sRegistros 		= "";	
	FileInputStream inputStream = null;
	InputStreamReader inputStreamReader= null;
	BufferedReader fileReader = null;
	
	try
	{
		inputStream = new FileInputStream(sFicheroIn);
		inputStreamReader = new InputStreamReader(inputStream);
		fileReader = new BufferedReader(inputStreamReader);
		
		// Only the first line is read. An empty file yields null. An open or read error is logged
		// and yields "", after the log has been closed.
		sRegistros 	= fileReader.readLine();
	}catch(FileNotFoundException e) 
	{
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace ();
		oLog.escribeLOG(e.toString());
		oLog.closeLog();
	}catch(IOException ioEx)
	{
		System.out.println("Error --"+ioEx.getMessage());
		ioEx.printStackTrace ();
		oLog.escribeLOG(ioEx.toString());
		oLog.closeLog();
	}finally
	{
		try
		{
			// Readers are closed from the outermost to the innermost. A failure while closing is
			// only logged.
			if (fileReader != null)
				fileReader.close();
			if (inputStreamReader != null)
				inputStreamReader.close();
			if (inputStream != null)
				inputStream.close();
		}catch(IOException ioEx)
		{
			System.out.println("Error --"+ioEx.getMessage());
			ioEx.printStackTrace ();
			oLog.escribeLOG(ioEx.toString());
		}
	}
	return sRegistros;
 }
  
  
  
  /**
   * 	Inserta la informacion del ultimo ciclo de agrupacion leida del fichero de entrada
  	 * @param canal[0]        Canal de agrupacin para el ultimo ciclo
   	 * @param banco[1] 	     Banco integrador para el que se estan agrupando los ficheros.
   	 * @param carril[2]	     Carril por el cual se efectúa la agrupación del fichero, 0=Normal.
   	 * @param ficheroIn[3]    Fichero de entrada que contiene los datos oncernientes al ultimo ciclo cada una de las pasadas en ejecucion
   	 * @param ruta_ini[4]     Ruta de ubicación del fichero de configuración.
   	 * @param pathLog[5]      Ruta+nombre del fichero de log.
   */
  public static void main(String[] args)
  {	    
    // Exactly six positional arguments are expected. Fewer than six throw before the log is
    // opened.
    String sCanal    		= args[0];
    String sBancoInt 		= args[1];
    String sCarril 			= args[2];
    String sFicheroIn  		= args[3];
    String sRutaIni        	= args[4];
    String sFicheroLog     	= args[5];
    	    
    //Creamos un objeto de tipo GestorLOG y le asignamos el fichero de trazas 
	GestorLOG oLog = new GestorLOG();
	oLog.openLog(sFicheroLog);
	oLog.escribeLOG("BDFVSvInformacionCiclosAgrupacion.main()");	
	
	try 
	{	
		//creamos un objeto oInfoCiclos con la lectura
		BDFVSvInformacionCiclosAgrupacion oInfoCiclos = new BDFVSvInformacionCiclosAgrupacion();
		
		String sRegistros = oInfoCiclos.leerFicheroEntrada(sFicheroIn, oLog);		
		oInfoCiclos.insertarUltimoCiclo(sRegistros, sCarril, sBancoInt, sCanal,sRutaIni, oLog);
		
	}catch (StringIndexOutOfBoundsException se)
	{
		System.out.println("Error --"+se.getMessage());
		se.printStackTrace ();
		oLog.escribeLOG("Error al recuperar los datos de fichero de entrada. Los datos del último ciclo no se han insertado en la tabla");
		oLog.closeLog();
		// System.exit does not return, so the finally block runs only on success, and the exit
		// status is 0 only then.
		System.exit(1);
	}catch (Exception e){
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace ();
		oLog.escribeLOG("No se ha podido insertar la información del último ciclo de la agupación");
		oLog.escribeLOG(e.toString());
		oLog.closeLog();
		System.exit(1);
	}
	finally
	{		
		//Cerrar fichero de LOG
		oLog.closeLog();
	}
		
  }
  /** Funcion que obtiene el número de ciclo que se debe insertar
   * @param sRutaIni ---	Ruta de ubicacion del fichero de configuracion
   * @param sCanal ---	Canal para el cual se esta ejecutando el fichero
   * @param sCarril ---	Carril por el que esta circulando el fichero
   * @param oLog ---	Objeto gestor de entrada salida de datos en ficheros log
   */
  public String obtenerCiclo(InformacionCiclosAgrupacionBuzones oInfoBuzon, String sRutaIni, String sFecha, String sCanal, 
		                     String sCarril, int iBancoInt, GestorLOG oLog) 
  {
	//Descomposicion de la fecha en sus diferentes partes
	String sAnio ="";
	String sMes="";
	String sDia = "";
	
	// This expects the "yyyy-MM-dd ..." form produced by formateaFecha. The dd/MM/yyyy result is
	// used only in the error message.
	sAnio = sFecha.substring(0, 4);
	sMes = sFecha.substring(5, 7);
	sDia = sFecha.substring(8, 10);
	
	sFecha = sDia+"/"+sMes+"/"+sAnio;
	
	int nCiclos = 0;
	
	try
	{
		conectarBD(oInfoBuzon,sRutaIni,oLog);
		nCiclos = oInfoBuzon.cuentaCiclos(sCanal,sCarril,iBancoInt);
		oLog.escribeLOG(" Ciclo: "+(nCiclos + 1));
	}catch (Exception e) 
	  { 
		System.out.println("Error --"+e.getMessage());
		e.printStackTrace ();
		oLog.escribeLOG("BDFVSvInformacionCiclosAgrupacion.obtenerCiclo(). Error al consulta del número de ciclos ejecutados para la fecha "+sFecha);
	    oLog.escribeLOG(e.toString());
		oLog.closeLog();
		System.exit(1);
	}
	// The new cycle number is one more than the cycles already counted for this channel, lane and
	// bank.
	return String.valueOf(nCiclos + 1);
 }
  public String obtenerDescripcionCarril(String sCarril, GestorLOG oLog)
  {
	// A lane that is not numeric throws NumberFormatException. Only lanes 0 to 4 have a
	// description.
	int iCarril = Integer.parseInt(sCarril);
	//variable que alojara el nombre del carril encontrado	
	String sDescripcion ="";
	
	switch (iCarril)
	{
    case 0: sDescripcion = "Agrupación Normal";
            break;
    case 1: sDescripcion = "Agrupación por tamaño";
           	break;
    case 2: sDescripcion = "Agrupación por tipo de fichero";
			break ;
    case 3: sDescripcion = "Agrupación Red Exterior";
			break;
    case 4: sDescripcion = "Agrupación Transferencias";
			break;			
    default: 
    		oLog.escribeLOG("No hay descripción para el carril "+sCarril);
    		// An unknown lane is logged and gets a single space instead of failing the insert.
    		sDescripcion = " ";
    		break;
	}
	
	return sDescripcion;
  }
}
