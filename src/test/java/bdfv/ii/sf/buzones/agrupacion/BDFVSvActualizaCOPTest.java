/*
 * Tests BDFVSvActualizaCOP.actualizarEstadoCOP against its own EntornoPrueba folder and H2
 * database. A call with six arguments writes one CONTROL_OPERACIONES row and a dated log. A call
 * with four arguments, or with five and "X" as the channel, prints the syntax text, throws
 * IllegalArgumentException and leaves the table empty.
 */
package bdfv.ii.sf.buzones.agrupacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class BDFVSvActualizaCOPTest {

	@Test
	public void registraElProcesoEnElControlDeOperaciones() throws Exception {
		EntornoPrueba e = new EntornoPrueba("cop");
		BDFVSvActualizaCOP.actualizarEstadoCOP(new String[] {e.ini(), "1", "182", "SUB1", "Fin de ciclo",
				"2026-12-10 10:00:00"});

		// Expected row: the process code is fixed as BDFVSUBF and the sixth argument goes to
		// TIMESTAMP_PROCESO. FECHA_CREACION_FICHERO must equal today's date as java.sql.Date
		// prints it (yyyy-MM-dd).
		assertEquals("BDFVSUBF 182 1 SUB1 Fin de ciclo 2026-12-10 10:00:00 " + new Date(System.currentTimeMillis()),
				e.valor("SELECT CODIGO_PROCESO || ' ' || BANCO_INTERNO || ' ' || COD_CANAL || ' ' || CODIGO_SUBPROCESO"
						+ " || ' ' || DES_PROCESO || ' ' || TIMESTAMP_PROCESO || ' ' || FECHA_CREACION_FICHERO"
						+ " FROM CONTROL_OPERACIONES"));
		// The log name ends in ".F" plus today's yyyyMMdd.
		assertTrue(e.existe("log/ActualizaCOP.log.F" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
	}

	@Test
	public void conParametrosErroneosMuestraLaSintaxisYNoEscribe() throws Exception {
		EntornoPrueba e = new EntornoPrueba("cop_errores");
		String ini = e.ini();
		String[][] casos = {{ini, "1", "182", "SUB1"}, {ini, "X", "182", "SUB1", "Fin de ciclo"}};
		PrintStream salida = System.out;
		for (String[] args : casos) {
			ByteArrayOutputStream impreso = new ByteArrayOutputStream();
			// Autoflush on and UTF-8 on both sides, so everything printed before the throw can be
			// read back from impreso.
			System.setOut(new PrintStream(impreso, true, "UTF-8"));
			try {
				BDFVSvActualizaCOP.actualizarEstadoCOP(args);
				fail("Sin error con " + args.length + " parámetros");
			}
			catch (IllegalArgumentException esperada) {
				assertTrue(impreso.toString("UTF-8").contains("SINTAXIS REQUERIDA"));
			}
			finally {
				// Restores the console even when an assertion fails, so later output is not
				// captured.
				System.setOut(salida);
			}
		}
		// A count of 0 proves neither rejected call wrote a row.
		assertEquals("0", e.valor("SELECT COUNT(*) FROM CONTROL_OPERACIONES"));
	}
}
