/*
 * Records one run of a process from the command line, taking its arguments in the order listed
 * above. The static actualizarEstadoCOP(String[]) checks and parses the arguments.
 * createActualizador then reads the INI file, opens a dated log and a JDBC connection, and returns
 * an instance that holds a ControlServicio and the process name. The instance method fills a
 * ControlOperaciones from those fields and the arguments, then calls altaControlOperaciones. A
 * finally block hands the connection back to destruirConexionBD, and main prints any error instead
 * of propagating it.
 */
package bdfv.ii.sf.buzones.agrupacion;

import com.grupobbva.tl.ne.modelo.general.bad.ControlOperaciones;
import com.grupobbva.tl.ne.modelo.general.control.ControlServicio;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorClaves;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorINI;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;
import com.grupobbva.tl.ne.modelo.utilidad.gestor.LogInterface;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* Actualiza la COP de este proceso volcándole la fecha y hora del timestamp pasado como parámetro
* o la actual.
<PRE>
Parámetros de entrada:
    fichINI  IN   C  ARGV[0]
    canal    IN   I  ARGV[1]
    banco    IN   I  ARGV[2]
    subproceso  IN  C   ARGV[3]
    desProceso  IN  C   ARGV[4]
    timestamp   IN  C   ARGV[5]
</PRE>
*/
public class BDFVSvActualizaCOP 
{
    /**
     * Pads canal and banco to four digits each, so that together they name the INI section; for
     * example, 3 and 45 give 00030045.
     */
    private static final DecimalFormat      DF_0000         = new DecimalFormat("0000");
	private static final SimpleDateFormat   DF_YYYYMMDD     = new SimpleDateFormat ("yyyyMMdd");
	private static final SimpleDateFormat   DF_SQLDATE      = new SimpleDateFormat ("yyyy-MM-dd");
    
	/**
	 * Argument names in positional order; only printSyntax uses them, to label what was received.
	 */
	private static final String[]   s_paramNames	= {"fichINI", "canal", "banco", "subproceso",
                            	                        "desProceso", "timestamp" };

    /**
     * Set by createActualizador to carry the log and the open connection; it must be non-null
     * before the instance method runs.
     */
    protected ControlServicio   i_controlServicio   = null;
    /**
     * Value of NOMBRE_PROCESO in the canal/banco section, stored as the process code of the entry.
     */
    protected String            i_nombreProceso     = null;
    
    
    /**
     * Instances come from createActualizador, which fills both fields after construction.
     */
    protected BDFVSvActualizaCOP()
    {
    }
	

	
    /**
    * Inicia el proceso de actualización. 
    */
	public static void actualizarEstadoCOP (String[] args) throws Exception
	{
        // Only five arguments are required; the sixth, the timestamp, is optional and defaults to
        // the current time.
        if (args.length < 5) {
			System.out.println("Parámetros insuficientes.");
			printSyntax (args);
            throw new IllegalArgumentException ("Parámetros insuficientes");
		}
	
        String      l_ficheroINI        = args[0];
        String      l_strCanal          = args[1];
        String      l_strBanco          = args[2];
        String      l_strSubproceso     = args[3];
        String      l_strDesProceso     = args[4];
        Timestamp   l_timestamp         = null;
        String      l_strTimestamp      = null;
        
        if (args.length > 5)
            l_strTimestamp = args[5];
        
        // Read once, so the default timestamp and the creation date passed below come from the
        // same instant.
        Date        l_dateNow           = new Date();
            
        int         l_canal;
        int         l_banco;
        
        try {
            l_canal = Integer.parseInt(l_strCanal);
            l_banco = Integer.parseInt(l_strBanco);
            if (l_strTimestamp == null) {
                l_timestamp = new Timestamp (l_dateNow.getTime());
            }
            else {
                // Timestamp.valueOf accepts only the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and
                // throws IllegalArgumentException otherwise, which the catch below reports.
                l_timestamp = Timestamp.valueOf(l_strTimestamp);
            }
        }
        catch (Exception e) {
            // Any parse failure, including a non-numeric canal or banco, is printed with the
            // syntax help and rethrown unchanged.
            String l_mensaje = new StringBuffer ("Error al analizar valor de los parámetros: ").
                                        append (e).toString();
            System.err.println (l_mensaje);
            printSyntax (args);
            throw e;
        }
                
        BDFVSvActualizaCOP l_svActualizar = createActualizador (l_ficheroINI, l_canal, l_banco);
        
        try {
            // The creation date is always today's date as yyyy-MM-dd, even when an explicit
            // timestamp was supplied.
            l_svActualizar.actualizarEstadoCOP (l_canal, l_banco, l_strSubproceso, l_strDesProceso, l_timestamp, DF_SQLDATE.format(l_dateNow));
        }
        finally {
            // Runs whether or not the insert failed, so the connection opened in
            // createActualizador is handed back. If createActualizador itself throws, no instance
            // exists and this step is never reached.
            l_svActualizar.i_controlServicio.destruirConexionBD();
        }
    }



    /**
    * Actualiza la COP de este servicio
    */
    public void actualizarEstadoCOP (int canal, int banco, String subproceso, String desProceso,
                                    Timestamp aTimestamp, String fechaFichero) throws Exception
    {
        // A fresh entry per call; it receives the service control that holds the connection opened
        // in createActualizador.
        ControlOperaciones l_cop = new ControlOperaciones();
        
        l_cop.setControlServicio(i_controlServicio);
        l_cop.setSCodigoProceso(i_nombreProceso);
        l_cop.setICodCanal(canal);
        l_cop.setIBancoInterno(banco);
        l_cop.setDTimestampProceso(aTimestamp);
        l_cop.setSCodigoSubproceso(subproceso);
        l_cop.setSDesProceso(desProceso);
        l_cop.setDFechaCreacionFichero(fechaFichero);
        
        l_cop.altaControlOperaciones();
    }



    public static BDFVSvActualizaCOP createActualizador (String filenameIni,
                                                        int canal, int banco) throws Exception
    {
        GestorINI l_ini = new GestorINI (filenameIni);
        
        String l_canalBanco = new StringBuffer(
                        DF_0000.format(canal)).
                            append (DF_0000.format(banco)).
                                toString();
        
        // The log name is the FICH_LOG value of the canal/banco section followed by .F and today's
        // date as yyyyMMdd, so each day writes to a separate log.
        String l_nombreFicheroLog = new StringBuffer
                        (String.valueOf(l_ini.getValor(l_canalBanco, "FICH_LOG"))).
                                append(".F").append(DF_YYYYMMDD.format(new Date())).
                                    toString();
        
        LogInterface l_ficheroLog = new GestorLOG (l_nombreFicheroLog);
    
        ControlServicio l_controlServicio = new ControlServicio();
        l_controlServicio.setFicheroLOG (l_ficheroLog);
    
        // Falls back to a fixed driver class when the INI gives none or an empty value; url and
        // credentials have no fallback.
        String l_dbDriverName = l_ini.getValor ("ConexionBD", "driver");
        if (l_dbDriverName == null || l_dbDriverName.equals(""))
            l_dbDriverName = "COM.ibm.db2.jdbc.net.DB2Driver";

        String l_dbUrl = l_ini.getValor ("ConexionBD", "url");

		String sFichClaves = l_ini.getValor ("ConexionBD", "FichClaves");

        // These INI values are not the credentials themselves but keys, resolved in the keys file
        // named by FichClaves.
        String l_dbUser =  l_ini.getValor ("ConexionBD", "user");
        String l_dbPassword = l_ini.getValor ("ConexionBD", "password");
        
		// Obtención del usuario y claves de base de datos
		String SUserBDBatch     = GestorClaves.getValor (sFichClaves, l_dbUser);
		String SPasswordBDBatch	= GestorClaves.getValor (sFichClaves, l_dbPassword);
        
        // Loads the driver class so DriverManager can find a driver for the URL.
        Class.forName (l_dbDriverName);
        Connection l_connection = DriverManager.getConnection (l_dbUrl, SUserBDBatch, SPasswordBDBatch);
        
        l_controlServicio.setConexionBD (l_connection);
        
        BDFVSvActualizaCOP l_actualizador = new BDFVSvActualizaCOP ();
        
        l_actualizador.i_controlServicio = l_controlServicio;
        l_actualizador.i_nombreProceso = l_ini.getValor (l_canalBanco, "NOMBRE_PROCESO");
        
        return l_actualizador;
    }



	public static void main(String[] args)
	{
		// Any Throwable is printed to standard output with its stack trace and not rethrown, so
		// main returns normally after a failure.
		try {
            actualizarEstadoCOP (args);
		}
		catch  (Throwable th) {
			System.out.println("Error capturado en BDFVSvActualizaCOP.main()");
			th.printStackTrace(System.out);
		}
	}



    private static void printSyntax (String[] args)
    {
        int l_numParams = args.length;
        
        System.out.println (new StringBuffer
                            ("Parámetros recibidos por la aplicación: # = ").append(l_numParams).toString());
        // Stops when either the arguments or the names run out, so arguments beyond the sixth are
        // not shown, and with fewer only those present are printed.
        for (int i = 0; i < l_numParams && i < s_paramNames.length; i++) {
            System.out.println (new StringBuffer(s_paramNames[i]).
                                    append(" = \"").append(args[i]).append("\"").toString());
        }
        
        System.out.println ("SINTAXIS REQUERIDA:");
        System.out.println ("BDFVSvActualizarCOP fichINI canal banco subproceso desProceso [timestamp]");
    }



}
