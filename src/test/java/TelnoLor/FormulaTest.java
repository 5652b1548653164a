/*
 * Drives the formula engine through a real document. Each check writes a formula into A30 of
 * Sheet1, recomputes the document and reads back the cell's result text. Numeric results are
 * compared within a tolerance; other results are compared as exact text. setUp rebuilds the same
 * grid before each test, and Sheet2 holds 7 in B2 for cross-sheet references. Every check reuses
 * A30, so a format assertion placed last in an assertAll reads the format left by the check just
 * before it.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Formulas computed through the worksheet cells of a document; expected values are Excel's. */
class FormulaTest {

	/**
	 * A1:D5 is a small table with a header row. F1:G2 is a criteria range asking for Region N and
	 * Qty above 5, and H1 holds the text B3 for INDIRECT.
	 */
	private static final String[][] DATA = {
			{"Name", "Qty", "Price", "Region", "", "Region", "Qty", "B3"},
			{"apple", "5", "1.5", "N", "", "N", ">5"},
			{"pear", "10", "2", "S"},
			{"plum", "15", "3", "N"},
			{"kiwi", "20", "0.5", "S"}};

	private ExcelDocument doc;
	private ExcelWorksheet sheet;

	@BeforeEach
	void setUp() {
		doc = new ExcelDocument();
		sheet = doc.esd_addWorksheet("Sheet1");
		doc.esd_addWorksheet("Sheet2").esd_getExcelTable().esd_getCell("B2").setValue("7");
		for (int r = 0; r < DATA.length; r++)
			for (int c = 0; c < DATA[r].length; c++)
				sheet.esd_getExcelTable().esd_getCell(r, c).setValue(DATA[r][c]);
	}

	/** Puts the formula in A30, computes the document and returns the cell's result. */
	private String eval(String formula) {
		ExcelCell cell = sheet.esd_getExcelTable().esd_getCell(29, 0);
		cell.setValue(formula);
		doc.esd_computeFormulas();
		return cell.getFormulaResultValue();
	}

	private Executable is(String expected, String formula) {
		return () -> assertEquals(expected, eval(formula), formula);
	}

	private Executable is(double expected, String formula) {
		return () -> {
			String result = eval(formula);
			// A result that isn't a plain number, such as #NUM! or TRUE, becomes NaN. The
			// comparison then fails with the actual text in its message.
			assertEquals(expected, result.matches("-?[0-9.E-]+") ? Double.parseDouble(result) : Double.NaN, 1e-9, formula + " gave " + result);
		};
	}

	@Test
	void operatorsFollowExcelPrecedence() {
		// 2^3^2 = 64 shows that ^ groups to the left, and -2^2 = 4 shows that negation binds
		// before ^. 1+2&"x" gives "3x" because & binds after +, and B2*Sheet2!B2 is 5 × 7.
		assertAll(is(7, "=1+2*3"), is(9, "=(1+2)*3"), is(64, "=2^3^2"), is(4, "=-2^2"), is(-6, "=2*-3"),
				is(2.5, "=10/4"), is(4, "=7-2-1"), is(2, "=50%*4"), is("ab1", "=\"a\"&\"b\"&1"), is("3x", "=1+2&\"x\""),
				is("TRUE", "=1<2"), is("FALSE", "=2>=3"), is("TRUE", "=1+1=2"), is("TRUE", "=\"a\"<>\"b\""),
				is(25, "=B2*B2"), is(35, "=B2*Sheet2!B2"),
				is(2 * Math.PI, "=2*(PI())"), is(eval("=TODAY()"), "=(TODAY())"));
	}

	@Test
	void statisticsOverRanges() {
		// COUNT(B1:B5) skips the header text, leaving 4, and COUNT(A1:D5) finds only the eight
		// numbers in B and C. For 5, 10, 15 and 20 the mean is 12.5 and the squared deviations sum
		// to 125, so STDEVP is √(125/4). SUMIF with "<z" adds nothing, because a text criterion
		// matches only text.
		assertAll(is(50, "=SUM(B2:B5)"), is(51, "=SUM(B2:B5,1)"), is(12.5, "=AVERAGE(B2:B5)"), is(4, "=COUNT(B1:B5)"),
				is(8, "=COUNT(A1:D5)"), is(2, "=COUNTIF(B2:B5,\">10\")"), is(2, "=COUNTIF(D2:D5,\"N\")"),
				is(Math.sqrt(31.25), "=STDEVP(B2:B5)"), is(12.5, "=MEDIAN(B2:B5)"), is(1.75, "=MEDIAN(C2:C5)"), is(125, "=DEVSQ(B2:B5)"),
				is(50, "=SUMPRODUCT(B2:B5)"), is("#DIV/0!", "=SLOPE(B2:B4,{5,5,5})"), is(70, "=SUMPRODUCT({1;2;3},B2:B4)"),
				is(0, "=SUMIF(B1:B5,\"<z\")"), is(50, "=SUMIF(B1:B5,\"<>Qty\")"),
				is(0, "=COUNTIF(B2:B5,\"<b\")"), is(4, "=COUNTIF(B2:B5,\"<>x\")"),
				is(0.9466015716, "=FTEST(A1:C5,B2:B5)"));
		// MAX suggests no number format, so the cell keeps General
		assertAll(is(20, "=MAX(B2:B5)"), () -> assertEquals("General", sheet.esd_getExcelTable().esd_getCell(29, 0).getFormat()));
	}

	@Test
	void subtotalLeavesOutCellsThatHoldASubtotal() {
		// B7 is 15 + 15 = 30 and holds a SUBTOTAL. SUBTOTAL(9,B2:B7) therefore sums only 5 + 10 +
		// 15 + 20 = 50, leaving out B7's SUM part too.
		sheet.esd_getExcelTable().esd_getCell("B7").setValue("=SUBTOTAL(9,B2:B3)+SUM(B4)");
		assertAll(is(50, "=SUBTOTAL(9,B2:B7)"));
	}

	@Test
	void statisticsOfSmallOrDegenerateSets() {
		// Five equal values must give a standard deviation of exactly 0 under all three variants.
		assertAll(is("#NUM!", "=LARGE(B2:B5,0.5)"), is("#NUM!", "=SMALL(B2:B5,0.5)"), is(1, "=PERCENTRANK(B2:B2,5)"),
				is(0, "=STDEV(0.7,0.7,0.7,0.7,0.7)"), is(0, "=STDEVPA(0.7,0.7,0.7,0.7,0.7)"), is(0, "=STDEVA(0.7,0.7,0.7,0.7,0.7)"),
				is(0.8, "=PROB({1,2,3,4},{0.7,0.1,0.1,0.1},1,2)"), is("#DIV/0!", "=STEYX(B2:B4,{2;2;2})"),
				is(0.0257214207424, "=TTEST({1,1,1},{2,3,4},2,2)"), is(0.0741799002275, "=TTEST({1,1,1},{2,3,4},2,3)"));
	}

	@Test
	void distributionsAndCombinationsAtTheirLimits() {
		// FACT(170) lies near the top of the double range, yet the quotient still comes out as
		// 170. NORMSDIST is compared as text to 13 decimals.
		assertAll(is(1, "=BINOMDIST(0,10,0,FALSE)"), is("#NUM!", "=COMBIN(3,5)"), is("#NUM!", "=COMBIN(10,-1)"),
				is(170, "=FACT(170)/FACT(169)"), is("#NUM!", "=CONFIDENCE(1,1,10)"), is("#NUM!", "=BETADIST(0.5,0,2)"),
				is(1999.33, "=ROUND(GAMMAINV(0.5,1000,2),2)"), is("#NUM!", "=NORMINV(0.9,40,0)"), is("#NUM!", "=LOGINV(0.3,3.5,0)"),
				is("0.8159398746532", "=NORMSDIST(0.9)"));
	}

	@Test
	void logicalFunctions() {
		// An IF with no else argument gives FALSE, while an empty else argument gives 0.
		assertAll(is("big", "=IF(B2>3,\"big\",\"small\")"), is("small", "=IF(B2>30,\"big\",\"small\")"),
				is("FALSE", "=IF(FALSE,1)"), is("TRUE", "=AND(TRUE,B2>1)"), is("FALSE", "=AND(1,0)"),
				is("FALSE", "=OR(FALSE,B2>10)"), is("TRUE", "=OR(0,B3>1)"), is("FALSE", "=NOT(TRUE)"), is("TRUE", "=NOT(0)"),
				is("y", "=IF(AND(B2>1,NOT(C2>5)),\"y\",\"n\")"), is("TRUE", "=ISNUMBER(B2)"), is("FALSE", "=ISNUMBER(A2)"),
				is("TRUE", "=ISBLANK(Z9)"), is("FALSE", "=ISBLANK(A2)"), is("FALSE", "=ISNONTEXT(A2)"),
				is(0, "=IF(FALSE,1,)"));
	}

	@Test
	void textFunctions() {
		// LEFT with no count takes one character, and T of a number gives empty text. SEARCH finds
		// "X" at position 2 in "ßx", counting ß as one character and ignoring case. LEN(1/3) is
		// 17, the length of 0.333333333333333. SUBSTITUTE with instance 10, past the only match,
		// leaves the text unchanged.
		assertAll(is("he", "=LEFT(\"hello\",2)"), is("a", "=LEFT(A2)"), is("ell", "=MID(\"hello\",2,3)"),
				is("aXef", "=REPLACE(\"abcdef\",2,3,\"X\")"), is(6, "=FIND(\"c\",\"abcabc\",4)"), is("apple", "=T(A2)"), is("", "=T(B2)"),
				is("apple-5", "=CONCATENATE(A2,\"-\",B2)"), is("1,234.57", "=TEXT(1234.567,\"#,##0.00\")"),
				is("2024-03-05", "=TEXT(DATE(2024,3,5),\"yyyy-mm-dd\")"), is("0 4/8", "=TEXT(0.5,\"0 ?/8\")"),
				is("0 3/4", "=TEXT(0.75,\"0 ?/?\")"), is("5551-2345", "=TEXT(55512345,\"000-0000\")"), is(2, "=SEARCH(\"X\",\"\u00dfx\")"),
				is("abc", "=SUBSTITUTE(\"abc\",\"b\",\"x\",10)"), is(8, "=LEN(12345678)"), is(17, "=LEN(1/3)"),
				is("A, B", "=PROPER(\"a, b\")"), is("A Éa", "=PROPER(\"a éa\")"));
	}

	@Test
	void dateFunctions() {
		// DATE(2024,13,1) rolls month 13 into January 2025, serial 45658. In TIME(0,59,60), the 60
		// seconds carry into one hour, which is 1/24 of a day.
		assertAll(is(45356, "=DATE(2024,3,5)"), is(45658, "=DATE(2024,13,1)"), is(5, "=DAY(DATE(2024,3,5))"),
				is(3, "=MONTH(45356)"), is(2023, "=YEAR(45000)"), is("TRUE", "=NOW()>=TODAY()"), is(1.0 / 24, "=TIME(0,59,60)"));
		// NOW() carries the time of day as the fraction beyond TODAY()'s whole days.
		double fraction = Double.parseDouble(eval("=NOW()-TODAY()"));
		assertTrue(fraction >= 0 && fraction < 1, "NOW()-TODAY() = " + fraction);
	}

	/**
	 * Sheet2!C2 is 7 × 2 = 14. VLOOKUP(12,B2:C5,2) without FALSE takes the largest key not above
	 * 12, which is 10, and returns its Price, 2. INDIRECT(H1) follows the text B3 to 10. Area
	 * number 3, beyond two areas, gives #REF!.
	 */
	@Test
	void lookupFunctions() {
		((ExcelWorksheet) doc.esd_getSheet("Sheet2")).esd_getExcelTable().esd_getCell("C2").setValue("=B2*2");
		// CELL comes first, before any other computation has cached Sheet2!C2's result
		assertAll(is(14, "=CELL(\"contents\",Sheet2!C2)"), is(2, "=VLOOKUP(\"pear\",A2:C5,3,FALSE)"), is("#N/A", "=VLOOKUP(\"fig\",A2:C5,2,FALSE)"),
				is(2, "=VLOOKUP(12,B2:C5,2)"), is(2, "=HLOOKUP(\"Price\",A1:D5,3,FALSE)"), is(4, "=MATCH(\"plum\",A1:A5,0)"),
				is(2, "=MATCH(12,B2:B5,1)"), is("plum", "=INDEX(A1:D5,4,1)"), is(0.5, "=INDEX(A2:C5,MATCH(\"kiwi\",A2:A5,0),3)"),
				is(10, "=INDIRECT(H1)"), is(7, "=INDIRECT(\"Sheet2!B2\")"), is("pear", "=INDEX(A2:A5,2)"), is("Qty", "=INDEX(A1:D1,2)"),
				is("#REF!", "=INDEX((A2:A5,B2:B5),1,1,3)"), is("apple", "=INDEX((A2:A5,B2:B5,(C2:C5,D2:D5)),1,1,1)"));
	}

	@Test
	void roundingLogAndInverse() {
		// ODD rounds away from zero to an odd number, so ODD(0) is 1 and ODD(1.1) is 3. The matrix
		// {0} has no inverse.
		assertAll(is(4, "=EVEN(2.4)"), is(1, "=ODD(0)"), is(3, "=ODD(1.1)"), is(3, "=INT(LOG10(1000))"), is(3, "=INT(LOG(1000))"),
				is("#NUM!", "=MINVERSE(0)"));
	}

	@Test
	void databaseFunctionsUseTheCriteriaRange() {
		// Region N matches apple 5 and plum 15, so DSUM over Qty is 20. Adding Qty >5 leaves only
		// plum, whose field 3, Price, is 3.
		assertAll(is(20, "=DSUM(A1:D5,\"Qty\",F1:F2)"), is(3, "=DSUM(A1:D5,3,F1:G2)"),
				is(2, "=DCOUNT(A1:D5,\"Qty\",F1:F2)"), is(1, "=DCOUNT(A1:D5,\"Qty\",F1:G2)"));
	}

	@Test
	void matrixArrayFormulas() {
		ExcelTable t = sheet.esd_getExcelTable();
		String[] m = {"1", "2", "3", "4", "5", "6", "7", "8", "10"};
		// Fills A11:C13 row by row with 1 2 3 / 4 5 6 / 7 8 10. The 10 keeps the determinant from
		// being 0.
		for (int i = 0; i < 9; i++)
			t.esd_getCell(10 + i / 3, i % 3).setValue(m[i]);
		sheet.esd_addArrayFormula("E11:G13", "=TRANSPOSE(A11:C13)");
		// [1 2; 4 5] × [4 5; 7 8] = [18 21; 51 60].
		sheet.esd_addArrayFormula("E15:F16", "=MMULT(A11:B12,A12:B13)");
		// 1(50 − 48) − 2(40 − 42) + 3(32 − 35) = −3.
		sheet.esd_addArrayFormula("E18", "=MDETERM(A11:C13)");
		// Counts come out in the bins' given order. H11, for bin 4, counts only 3, because 1 and 2
		// fall in bin 2 (H12). H13 counts the 5 that lies above every bin.
		sheet.esd_addArrayFormula("H11:H13", "=FREQUENCY({1,2,3,5},{4,2})");
		doc.esd_computeFormulas();
		String[][] expected = {{"E11", "1"}, {"F11", "4"}, {"G13", "10"}, {"E13", "3"},
				{"E15", "18"}, {"F15", "21"}, {"E16", "51"}, {"F16", "60"}, {"E18", "-3"},
				{"H11", "1"}, {"H12", "2"}, {"H13", "1"}};
		for (String[] e : expected)
			assertEquals(e[1], t.esd_getCell(e[0]).getFormulaResultValue(), e[0]);
	}

	@Test
	void financialFunctions() {
		// A period count of zero gives #DIV/0!, and IRR of all-positive flows gives #NUM!. The
		// final check reads the currency format that NPV left on A30.
		assertAll(is(-188.71233644010, "=PMT(0.05/12,60,10000)"), is(-188.71, "=ROUND(PMT(0.05/12,60,10000),2)"), is(-66.666666666667, "=IPMT(0.1/12,1,36,8000)"),
				is(-47.619047619048, "=IPMT(0.1,2,2,1000,0,1)"), is(-523.80952380952, "=PPMT(0.1,1,2,1000,0,1)"), is("#DIV/0!", "=PMT(0.1,0,100)"), is("#NUM!", "=IRR({1,2,3})"), is("#DIV/0!", "=MIRR({0,100,200},0.1,0.12)"),
				is(100, "=VDB(1000,900,5,0,1)"), is(360, "=VDB(2400,300,10,0.25,1,2,TRUE)"), is(100, "=DDB(1000,900,5,1)"),
				is(-292.44712990937, "=IPMT(0.1,3,3,8000)"), is(1188.4434123352, "=NPV(0.1,-10000,3000,4200,6800)"),
				() -> assertEquals("$#,##0.00_);[Red]($#,##0.00)", sheet.esd_getExcelTable().esd_getCell(29, 0).getFormat()));
	}

	@Test
	void regressionOverABlockOfKnownYs() {
		// Without known x's, the values 1 to 4 serve for the four y's in {1,2;3,4}. So the LINEST
		// slope is 1, and TREND at 5 gives 5.
		assertAll(is(1, "=INDEX(LINEST({1,2;3,4}),1,1)"), is(0.9975555555556, "=INDEX(LINEST({2;4;7;9},{1;2;3;4},FALSE,TRUE),3,1)"),
				is(1.5784365299977, "=INDEX(LOGEST({1,2;3,4}),1,1)"), is(5, "=INDEX(TREND({1,2;3,4},,5),1,1)"),
				is(5, "=INDEX(TREND({1,2;3,4},{1;2;3;4},5),1,1)"), is(11.5, "=INDEX(TREND({2;4;7;9},{1,2,3,4},5),1,1)"),
				is(6.9282032302755, "=INDEX(GROWTH({1,2;3,4},,5),1,1)"));
	}

	@Test
	void r1c1ReferencesWhenTheOptionsAskForThem() {
		doc.esd_getOptions().setR1C1ReferenceStyle(true);
		// R[-27]C[1] is relative to A30 in row 30, so it points to row 3, column B: B3 = 10.
		assertAll(is(10, "=R2C2*2"), is(50, "=SUM(R2C2:R5C2)"), is(10, "=R[-27]C[1]"), is(35, "=R2C2*Sheet2!R2C2"));
	}

	@Test
	void roundingAndTanh() {
		// TRUNC's digit count of 1.5 is taken as 1. ROUND(1.005,2) gives 1.01 although 1.005 has
		// no exact binary form. TANH and FISHERINV at 1000 give 1.
		assertAll(is(1.1, "=ROUNDUP(1.1,2)"), is(3.1, "=TRUNC(3.14159,1.5)"), is(0.29, "=TRUNC(0.29,2)"),
				is(0.29, "=ROUNDDOWN(0.29,2)"), is(1.01, "=ROUND(1.005,2)"), is(1, "=TANH(1000)"), is(1, "=FISHERINV(1000)"));
	}

	@Test
	void errorsPropagate() {
		sheet.esd_getExcelTable().esd_getCell("E3").setValue("=1/0");
		// TYPE reports 16 for the error in E3. An empty Z9 divides as 0. A missing sheet gives
		// #REF! even inside a larger expression, and text in arithmetic gives #VALUE!.
		assertAll(is(16, "=TYPE(E3)"), is("#DIV/0!", "=1/0"), is("#DIV/0!", "=B2/Z9"), is("#DIV/0!", "=IF(1/0,1,2)"),
				is("#REF!", "=Sheet9!A1"), is("#REF!", "=Sheet9!A1+1"), is("#VALUE!", "=1+\"x\""), is("#VALUE!", "=A2*2"));
	}
}
