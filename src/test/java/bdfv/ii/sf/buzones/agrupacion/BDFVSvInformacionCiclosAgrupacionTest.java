/*
 * Tests BDFVSvInformacionCiclosAgrupacion: insertarUltimoCiclo turns a '#'-separated cycle line
 * into a numbered INFORMACION_CICLOS_AGRUPACION row, and its helpers reformat dates and compute
 * the aggregation rate. The rate is files per minute. For example, the line's 4 files between
 * 10:00:00 and 10:02:00 give 4 / 120 s × 60 = 2.0.
 */
package bdfv.ii.sf.buzones.agrupacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;

import org.junit.Test;

public class BDFVSvInformacionCiclosAgrupacionTest {

	private final BDFVSvInformacionCiclosAgrupacion ciclos = new BDFVSvInformacionCiclosAgrupacion();

	@Test
	public void insertaElUltimoCicloConSuNumero() throws Exception {
		EntornoPrueba e = new EntornoPrueba("ciclos");
		String ini = e.ini();
		GestorLOG log = new GestorLOG(e.raiz + "log/ciclos.log");
		String linea = "AGRUPACION#000101820000#20261210 10:00:00#20261210 10:02:00#OK#4";

		// The same line inserted twice gives CONTADOR 1 and then 2, so each row is numbered one
		// above the rows already stored.
		ciclos.insertarUltimoCiclo(linea, "0", "182", "1", ini, log);
		ciclos.insertarUltimoCiclo(linea, "0", "182", "1", ini, log);

		String consulta = "SELECT CONTADOR || ' ' || TASA_AGRUP || ' ' || DES_CARRIL || ' ' || TIM_INICIO || ' '"
				+ " || TIM_FIN FROM INFORMACION_CICLOS_AGRUPACION WHERE CONTADOR = ";
		assertEquals("1 2.0 Agrupación Normal 2026-12-10 10:00:00 2026-12-10 10:02:00", e.valor(consulta + 1));
		assertEquals("2 2.0 Agrupación Normal 2026-12-10 10:00:00 2026-12-10 10:02:00", e.valor(consulta + 2));
		assertTrue(e.leer("log/ciclos.log").contains("Tasa de agrupación = 2.0"));

		try {
			// With only three fields the end time and file count are missing. The call must throw,
			// and the table keeps its 2 rows.
			ciclos.insertarUltimoCiclo("AGRUPACION#000101820000#20261210 10:00:00", "0", "182", "1", ini, log);
			fail("Una línea corta no debe insertar");
		}
		catch (Exception esperada) {
			assertEquals("2", e.valor("SELECT COUNT(*) FROM INFORMACION_CICLOS_AGRUPACION"));
		}
	}

	@Test
	public void tasaYFechas() throws Exception {
		assertEquals("2026-12-10 10:00:00", ciclos.formateaFecha("20261210 10:00:00"));
		// Extra spaces between date and time, and trailing spaces, do not change the result.
		assertEquals("2026-01-02 23:59:59", ciclos.formateaFecha("20260102   23:59:59 "));
		// 3 ficheros en 90 segundos, a través de un cambio de día; sin tiempo transcurrido, infinita.
		assertEquals(2.0, ciclos.calcularTasaAgrupacion("2026-12-10 23:59:00", "2026-12-11 00:00:30", 3), 1e-9);
		// 1 fichero en 1,2 segundos, con menos milisegundos al final que al principio.
		assertEquals(50.0, ciclos.calcularTasaAgrupacion("2026-12-10 10:00:00.900", "2026-12-10 10:00:02.100", 1), 1e-3);
		// Zero elapsed time gives positive infinity from the double division, not an exception.
		assertEquals(Double.POSITIVE_INFINITY,
				ciclos.calcularTasaAgrupacion("2026-12-10 10:00:00", "2026-12-10 10:00:00", 3), 0);
	}
}
