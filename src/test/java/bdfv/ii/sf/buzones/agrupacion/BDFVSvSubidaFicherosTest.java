/*
 * Tests BDFVSvSubidaFicheros.principal on channel 1, bank 182. Items in the ORDENESCRC mailbox are
 * validated. Valid ones are written between S*00 and S*99 records in host/AGRUPADO.TXT and
 * archived as ORDENESCSB A. Others are rejected to RECHAZOS or diverted to a beneficiary mailbox.
 * The run also compares the expected header with the host decoy and records a CONTROL_OPERACIONES
 * summary. principal returns 0 on success and -1 when the run stops.
 */
package bdfv.ii.sf.buzones.agrupacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class BDFVSvSubidaFicherosTest {

	private static final String HOY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** Cabecera esperada y señuelos del host y de la aplicación. */
	private static void senuelos(EntornoPrueba e, String cabecera, String senueloHost) throws Exception {
		// The DES suffix comes from ENTORNO_BUZ=DES, which EntornoPrueba writes to
		// entorno.properties.
		e.escribir("host/cabecera_DES.txt", cabecera + "\n");
		e.escribir("host/senuelo_host_DES.txt", senueloHost + "\n");
		e.escribir("host/senuelo_apl_DES.txt", "");
	}

	private static int subir(String ini) {
		return new BDFVSvSubidaFicheros("1", "182", ini, "0").principal();
	}

	private static String buzon(EntornoPrueba e, long nItem) throws Exception {
		// Gives "LOGON ESTADO", e.g. "ORDENESCSB A" for an archived item.
		return e.valor("SELECT LOGON || ' ' || ESTADO FROM BUZIT WHERE NITEM = " + nItem);
	}

	@Test
	public void validaAgrupaYRegistraElBuzon() throws Exception {
		EntornoPrueba e = new EntornoPrueba("subida");
		senuelos(e, "CABECERA", "CABECERA");
		// Item 1 has equal records. Item 2's records differ in length with no TRATAMIENTO_FICHERO
		// row, so it is rejected. Items 3 and 4 differ too, but COM_REFEX characters 1–3 ("100",
		// "200") match a treatment row.
		e.item(1, "N341", "AAAA\nBBBB\n");
		e.item(2, "N999", "AAAA\nBB\n");
		e.item(3, "N100", "AAAA\nBB\n");
		e.item(4, "N200", "AAAA\nBB\n\nCC\n");
		e.sql("UPDATE BUZIT SET FECHA_FIRMA = TIMESTAMP '2026-12-01 10:30:00' WHERE NITEM = 1",
				"INSERT INTO TRATAMIENTO_FICHERO VALUES (182, '100', 1001, 'PROVEEDOR')",
				"INSERT INTO TRATAMIENTO_FICHERO VALUES (182, '200', 1002, '')");
		// P/ is the logon's initial. 00010182 is channel and bank in four digits each.
		Files.createDirectories(Paths.get(e.raiz + "P/00010182PROVEEDOR"));

		// FIRMA_FICHERO=true puts item 1's signature date into its S*10 record. TRAZAS_AGRUP=true
		// writes the S000 trace log.
		assertEquals(0, subir(e.ini("FIRMA_FICHERO=true", "TRAZAS_AGRUP=true")));

		String[] agrupado = e.leer("host/AGRUPADO.TXT").split("\n");
		// 11 lines = S*00 + item 1 (S*10, 2 records, S*90) + item 4 (S*10, 3 records, S*90) +
		// S*99. Item 4's blank line is dropped.
		assertEquals(11, agrupado.length);
		assertTrue(agrupado[0].startsWith("S*00" + HOY + "0182ESH0200"));
		assertEquals("S*10EMPRESA1                    fichero1.txtN3412026-12-01-10.30.00.0000001",
				agrupado[1].trim());
		// Records are padded to 1000 characters, hence trim() in the comparisons.
		assertEquals(1000, agrupado[1].length());
		assertEquals("AAAA", agrupado[2]);
		assertEquals("BBBB", agrupado[3]);
		// S*90 ends with the item's record count in eight digits: 00000002.
		assertEquals("S*90EMPRESA1                    fichero1.txtN34100000002", agrupado[4].trim());
		assertEquals("S*10EMPRESA4                    fichero4.txtN200", agrupado[5].trim());
		assertEquals("S*90EMPRESA4                    fichero4.txtN20000000003", agrupado[9].trim());
		assertTrue(agrupado[10].startsWith("S*99" + HOY + "0182ESH0200"));
		// After success, the expected-header file holds the new S*00 line.
		assertEquals(agrupado[0], e.leer("host/cabecera_DES.txt"));

		assertEquals("ORDENESCSB A", buzon(e, 1));
		assertEquals("RECHAZOS C", buzon(e, 2));
		assertEquals("ORDENESCSB A", buzon(e, 3));
		assertEquals("ORDENESCSB A", buzon(e, 4));
		// El desviado queda vivo en el buzón del beneficiario, con su fichero copiado.
		assertEquals("PROVEEDOR C", e.valor("SELECT LOGON || ' ' || ESTADO FROM BUZIT WHERE NITEM > 4"));
		assertEquals(e.raiz + "P/00010182PROVEEDOR/ 00010182ORDENESCSB fichero3.txt",
				e.valor("SELECT DIRECTORIO_AIX || ' ' || EMISOR || ' ' || NOMBRE_FICH FROM ITEM WHERE NITEM > 4"));
		assertEquals("AAAA\nBB\n", e.leer("P/00010182PROVEEDOR/fichero3.txt"));

		// Four items read and one in each of the other three counters.
		assertEquals("BDFVSUBF 4 1 1 1", e.valor("SELECT CODIGO_PROCESO || ' ' || REGISTROS_LEIDOS || ' '"
				+ " || REGISTROS_ACTUALIZADOS || ' ' || REGISTROS_RECHAZADOS || ' ' || REGISTROS_NO_PROCESADOS"
				+ " FROM CONTROL_OPERACIONES"));
		assertFalse(e.existe("host/senuelo_host_DES.txt"));
		assertFalse(e.existe("host/senuelo_apl_DES.txt"));
		String trazas = e.leer("log/S000.log.F" + HOY);
		assertTrue(trazas.contains("COD_1510") && trazas.contains("COD_1621"));
		assertTrue(e.leer("log/SubidaFicheros.log.F" + HOY).contains("AGRUPADO.TXT"));
	}

	@Test
	public void cabeceraDistintaLaMarcaConXYFalloPosteriorLaRestaura() throws Exception {
		EntornoPrueba e = new EntornoPrueba("cabeceras");
		senuelos(e, "CABECERA", "OTRA");
		e.item(1, "N341", "AAAA\n");

		// A header mismatch stops the run: "X" is appended to the expected header, the item stays
		// in ORDENESCRC C, and no aggregation file is written.
		assertEquals(-1, subir(e.ini()));
		assertTrue(e.leer("log/SubidaFicheros.log.F" + HOY).contains("Validación de cabeceras incorrecta"));
		assertEquals("CABECERAX", e.leer("host/cabecera_DES.txt"));
		assertEquals("ORDENESCRC C", buzon(e, 1));
		assertFalse(e.existe("host/AGRUPADO.TXT"));

		// Con las cabeceras iguales pero sin poder crear el fichero de agrupación.
		senuelos(e, "CABECERA", "CABECERA");
		// A write failure after the header was read puts the expected header back, keeps the host
		// decoy and writes no summary row.
		assertEquals(-1, subir(e.ini("rutaFicheroAgrupacion=" + e.raiz + "no_existe/")));
		assertEquals("CABECERA", e.leer("host/cabecera_DES.txt"));
		assertTrue(e.existe("host/senuelo_host_DES.txt"));
		assertEquals("0", e.valor("SELECT COUNT(*) FROM CONTROL_OPERACIONES"));
	}

	@Test
	public void sinSenueloDelHostNoSeComparanCabeceras() throws Exception {
		EntornoPrueba e = new EntornoPrueba("sin_senuelo");
		senuelos(e, "CABECERA", "OTRA");
		e.item(1, "N341", "AAAA\n");

		// An empty senueloHost skips the comparison, so the different header "OTRA" does not stop
		// the run.
		assertEquals(0, subir(e.ini("senueloHost=")));
		assertEquals("ORDENESCSB A", buzon(e, 1));
		assertTrue(e.leer("host/cabecera_DES.txt").startsWith("S*00" + HOY));
		assertFalse(e.existe("host/senuelo_apl_DES.txt"));

		// Un fallo sin cabecera leída no toca la cabecera esperada.
		assertEquals(-1, subir(e.ini("senueloHost=", "rutaFicheroAgrupacion=" + e.raiz + "no_existe/")));
		assertTrue(e.leer("host/cabecera_DES.txt").startsWith("S*00" + HOY));
	}

	@Test
	public void elLimiteDelCarrilAcotaValidacionYAgrupacion() throws Exception {
		EntornoPrueba e = new EntornoPrueba("limite");
		senuelos(e, "CABECERA", "CABECERA");
		for (int i = 1; i <= 3; i++) {
			e.item(i, "N341", "AAAA\n");
		}
		// Un item ya validado en un ciclo anterior.
		e.item(9, "N341", "AAAA\n");
		// With LIMITE_AGRUP_ACTIVO=S, COD_VAL '2' caps each mailbox listing at two items by NITEM.
		// Items 1 and 2 are validated and item 3 waits. ORDENESCSB then holds 1, 2 and 9, so item
		// 9 is not aggregated.
		e.sql("UPDATE BUZIT SET LOGON = 'ORDENESCSB' WHERE NITEM = 9",
				"UPDATE EXTERNALIZACION_INI SET COD_VAL = '2'");

		assertEquals(0, subir(e.ini("LIMITE_AGRUP_ACTIVO=S")));
		assertEquals("ORDENESCSB A", buzon(e, 1));
		assertEquals("ORDENESCSB A", buzon(e, 2));
		assertEquals("ORDENESCRC C", buzon(e, 3));
		assertEquals("ORDENESCSB C", buzon(e, 9));
	}

	@Test
	public void unDesvioFallidoSeDeshaceYLaValidacionSigue() throws Exception {
		EntornoPrueba e = new EntornoPrueba("desvio_fallido");
		senuelos(e, "CABECERA", "CABECERA");
		e.item(1, "N100", "AAAA\nBB\n");
		e.item(2, "N341", "AAAA\n");
		// Sin la carpeta del buzón PROVEEDOR no se puede copiar el fichero; el item 3 no tiene fila en ITEM.
		e.sql("INSERT INTO TRATAMIENTO_FICHERO VALUES (182, '100', 1001, 'PROVEEDOR')",
				"INSERT INTO BUZIT (CANAL, BANCO, LOGON, TIPO_BUZON, NITEM, ESTADO) VALUES (1, 182, 'ORDENESCRC', 'C', 3, 'C')");

		// The failed copy for item 1 is undone: it goes back to ORDENESCRC C and no ITEM or BUZIT
		// row is added. Item 3, with no ITEM row, is rejected and the run still returns 0.
		assertEquals(0, subir(e.ini()));
		assertEquals("ORDENESCRC C", buzon(e, 1));
		assertEquals("2", e.valor("SELECT COUNT(*) FROM ITEM"));
		assertEquals("3", e.valor("SELECT COUNT(*) FROM BUZIT"));
		assertEquals("ORDENESCSB A", buzon(e, 2));
		assertEquals("RECHAZOS C", buzon(e, 3));
		assertEquals("2", e.valor("SELECT REGISTROS_RECHAZADOS FROM CONTROL_OPERACIONES"));
	}

	@Test
	public void unArchivadoFallidoSeDeshaceEntero() throws Exception {
		EntornoPrueba e = new EntornoPrueba("archivado_fallido");
		senuelos(e, "CABECERA", "CABECERA");
		e.item(1, "N341", "AAAA\n");
		// La segunda actualización del archivado, sobre la fila ya en estado A, falla.
		e.sql("CREATE TRIGGER ARCHIVADO BEFORE UPDATE ON BUZIT FOR EACH ROW AS $$org.h2.api.Trigger create() {"
				+ " return (c, antes, despues) -> { if (\"A\".equals(antes[5])) throw new java.sql.SQLException(); }; } $$");

		// The trigger fails only on rows already in state A, so the second archiving update fails.
		// The item returns to ORDENESCSB C while the run still returns 0.
		assertEquals(0, subir(e.ini()));
		assertEquals("ORDENESCSB C", buzon(e, 1));
	}
}
