/*
 * Supplies the trace codes that BDFVSvMaestroValidador writes to its trace log as it runs. The
 * validator creates a fresh instance for each trace only to read a code, then writes that code
 * through its own GestorLOG. Each getter returns its static constant unchanged.
 */
package bdfv.ii.sf.buzones.agrupacion;

import com.grupobbva.tl.ne.modelo.utilidad.gestor.GestorLOG;

public class LogTrazasSeguimiento extends GestorLOG{
	
	/**
	 * Each value equals its own field name; for example, COD_1512 holds "COD_1512". The fields are
	 * static but not final.
	 */
	private static String COD_1510 = "COD_1510";
	private static String COD_1511 = "COD_1511";
	private static String COD_1512 = "COD_1512";
	private static String COD_1513 = "COD_1513";
	private static String COD_1514 = "COD_1514";
	
	/**
	 * These follow the same naming; there is no COD_1520.
	 */
	private static String COD_1515 = "COD_1515";
	private static String COD_1516 = "COD_1516";
	private static String COD_1517 = "COD_1517";
	private static String COD_1518 = "COD_1518";
	private static String COD_1519 = "COD_1519";
	private static String COD_1521 = "COD_1521";
	
	/**
	 * In the validator, each 161x code is written just after the matching 151x code, around a step
	 * such as the format check (1511 and 1611).
	 */
	private static String COD_1610 = "COD_1610";
	private static String COD_1611 = "COD_1611";
	private static String COD_1612 = "COD_1612";
	private static String COD_1613 = "COD_1613";
	private static String COD_1614 = "COD_1614";
	
	private static String COD_1615 = "COD_1615";
	private static String COD_1616 = "COD_1616";
	private static String COD_1617 = "COD_1617";
	private static String COD_1618 = "COD_1618"; 
	private static String COD_1619 = "COD_1619"; 
	
	private static String COD_1620 = "COD_1620";
	private static String COD_1621 = "COD_1621";

	public String getCOD_1510() {
		return COD_1510;
	}
	public String getCOD_1511() {
		return COD_1511;
	}
	public String getCOD_1512() {
		return COD_1512;
	}
	public String getCOD_1513() {
		return COD_1513;
	}
	public String getCOD_1514() {
		return COD_1514;
	}
	public String getCOD_1515() {
		return COD_1515;
	}
	public String getCOD_1516() {
		return COD_1516;
	}
	public String getCOD_1517() {
		return COD_1517;
	}
	public String getCOD_1518() {
		return COD_1518;
	}
	public String getCOD_1519() {
		return COD_1519;
	}
	public String getCOD_1521() {
		return COD_1521;
	}
	public String getCOD_1610() {
		return COD_1610;
	}
	public String getCOD_1611() {
		return COD_1611;
	}
	public String getCOD_1612() {
		return COD_1612;
	}
	public String getCOD_1613() {
		return COD_1613;
	}
	public String getCOD_1614() {
		return COD_1614;
	}
	public String getCOD_1615() {
		return COD_1615;
	}
	public String getCOD_1616() {
		return COD_1616;
	}
	public String getCOD_1617() {
		return COD_1617;
	}
	public String getCOD_1618() {
		return COD_1618;
	}
	public String getCOD_1619() {
		return COD_1619;
	}
	public String getCOD_1620() {
		return COD_1620;
	}
	public String getCOD_1621() {
		return COD_1621;
	}
	/**
	 * The validator uses the no-argument form; the String form passes its argument unchanged to
	 * GestorLOG.
	 */
	public LogTrazasSeguimiento(){
		super();
	}
	public LogTrazasSeguimiento(String s){
		super(s);
	}
	
	
	
}
