package TelnoLor;

import TelnoLor.BIFF_Records.ExternSheetRecord;
import TelnoLor.BIFF_Records.SupBookRecord;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.List;
import TelnoLor.Util.IndexedHashtable;

/**
 * Excel formula object for use with a Cell
 */

public class Formula {

	private boolean initialized = false;
	/**
	 * Shared by all Formula instances; maps ptg names such as "ptgRef" to the ids written into
	 * tokens.
	 */
	protected static IndexedHashtable ptg;
	protected ExcelDocument excel;
	/**
	 * Each element is one value as a decimal string: a ptg id followed by its operands.
	 */
	private List tokens = new List();
	private ExcelWorksheet worksheet;
        
	/**
	 * Appends a 3D area token: ptg id, EXTERNSHEET index, a zero, two bytes each for first and
	 * last row, then each column followed by its flag byte. Type 0, 1 and 2 pick the plain, V and
	 * A forms, and any other type gets the V form. If the sheet is unknown, only a #REF! error is
	 * added.
	 */
	private void addArea3dRangeTokens(String expression, int type, int row,
			int column) {

		// Element layout: sheet, first column, first row, last column, last row, then the flags
		// R1, C1, R2, C2, each true only when it equals "1".
		Object[] value = get3DRangeElementsR1C1style(expression, row, column);

		String tab = "";
		if (value[0] instanceof ExcelWorksheet)
			tab = ((ExcelWorksheet) value[0]).getSheetName();
		int c1 = Integer.parseInt(value[1].toString());
		int r1 = Integer.parseInt(value[2].toString());
		int c2 = Integer.parseInt(value[3].toString());
		int r2 = Integer.parseInt(value[4].toString());
		boolean R1 = value[5].equals("1");
		boolean C1 = value[6].equals("1");
		boolean R2 = value[7].equals("1");
		boolean C2 = value[8].equals("1");

		// 23 = EXTERNSHEET, 430 = SUPBOOK
		ExternSheetRecord xsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		// The SUPBOOK is found or added before the EXTERNSHEET is added. The sheet count is set
		// only when the EXTERNSHEET is created here. Both records stay in the workbook even if the
		// sheet lookup below fails.
		if (xsr == null) {
			SupBookRecord supRec = (SupBookRecord) excel.workbook
					.biffList().findRecord(430);
			if (supRec == null) {
				supRec = new SupBookRecord(true);
				excel.workbook.biffList().addRecord(supRec);
			}
			supRec.setSheetCount(excel.ExcelTabs.size());
			xsr = new ExternSheetRecord(true);
			excel.workbook.biffList().addRecord(xsr);
		}
		int extSheetNumber = -1;
		extSheetNumber = excel.esd_getSheetPosition(tab);
		// The sheet must be registered before findReference below. The token holds that
		// EXTERNSHEET entry index, not the sheet position.
		if (extSheetNumber != -1) {
			xsr.addReference(extSheetNumber);
		} else {
			addError(ErrorValue.REF_STRING);
			return;
		}

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3d")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));

		ExternSheetRecord tempXsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		int idx = tempXsr.findReference(excel.esd_getSheetPosition(tab));
		tokens.addElement(Integer.toString(idx));

		// The second byte of the sheet index is always written as zero.
		tokens.addElement("0");

		short[] lower = ByteConversion.getBytes(r1, 2);
		tokens.addElement(String.valueOf(lower[0]));
		tokens.addElement(String.valueOf(lower[1]));

		short[] higher = ByteConversion.getBytes(r2, 2);
		tokens.addElement(String.valueOf(higher[0]));
		tokens.addElement(String.valueOf(higher[1]));

		tokens.addElement(Integer.toString(c1));
		// Flag byte after the column is 0 when both flags are set and 192 when neither is. It is
		// 64 or 128 when only one is set.
		if (C1 && R1)
			tokens.addElement("0");
		else if (C1)
			tokens.addElement("64");
		else if (R1)
			tokens.addElement("128");
		else
			tokens.addElement("192");

		tokens.addElement(Integer.toString(c2));
		if (C2 && R2)
			tokens.addElement("0");
		else if (C2)
			tokens.addElement("64");
		else if (R2)
			tokens.addElement("128");
		else
			tokens.addElement("192");
	}

	/**
	 * Same token layout and record handling as addArea3dRangeTokens; only the expression parser
	 * differs.
	 */
	private void addArea3dRowRangeTokens(String expression, int type, int row,
			int column) {

		Object[] value = get3DRowRangeElementsR1C1style(expression, row, column);

		String tab = "";
		if (value[0] instanceof ExcelWorksheet)
			tab = ((ExcelWorksheet) value[0]).getSheetName();
		int c1 = Integer.parseInt(value[1].toString());
		int r1 = Integer.parseInt(value[2].toString());
		int c2 = Integer.parseInt(value[3].toString());
		int r2 = Integer.parseInt(value[4].toString());
		boolean R1 = value[5].equals("1");
		boolean C1 = value[6].equals("1");
		boolean R2 = value[7].equals("1");
		boolean C2 = value[8].equals("1");

		ExternSheetRecord xsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		if (xsr == null) {
			SupBookRecord supRec = (SupBookRecord) excel.workbook
					.biffList().findRecord(430);
			if (supRec == null) {
				supRec = new SupBookRecord(true);
				excel.workbook.biffList().addRecord(supRec);
			}
			supRec.setSheetCount(excel.ExcelTabs.size());
			xsr = new ExternSheetRecord(true);
			excel.workbook.biffList().addRecord(xsr);
		}
		int extSheetNumber = -1;
		extSheetNumber = excel.esd_getSheetPosition(tab);
		if (extSheetNumber != -1) {
			xsr.addReference(extSheetNumber);
		} else {
			addError(ErrorValue.REF_STRING);
			return;
		}

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3d")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));

		ExternSheetRecord tempXsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		int idx = tempXsr.findReference(excel.esd_getSheetPosition(tab));
		tokens.addElement(Integer.toString(idx));

		tokens.addElement("0");

		short[] lower = ByteConversion.getBytes(r1, 2);
		tokens.addElement(String.valueOf(lower[0]));
		tokens.addElement(String.valueOf(lower[1]));

		short[] higher = ByteConversion.getBytes(r2, 2);
		tokens.addElement(String.valueOf(higher[0]));
		tokens.addElement(String.valueOf(higher[1]));

		tokens.addElement(Integer.toString(c1));
		if (C1 && R1)
			tokens.addElement("0");
		else if (C1)
			tokens.addElement("64");
		else if (R1)
			tokens.addElement("128");
		else
			tokens.addElement("192");

		tokens.addElement(Integer.toString(c2));
		if (C2 && R2)
			tokens.addElement("0");
		else if (C2)
			tokens.addElement("64");
		else if (R2)
			tokens.addElement("128");
		else
			tokens.addElement("192");
	}

	/**
	 * Same token layout and record handling as addArea3dRangeTokens; only the expression parser
	 * differs.
	 */
	private void addArea3dColumnRangeTokens(String expression, int type, int row,
			int column) {

		Object[] value = get3DColumnRangeElementsR1C1style(expression, row, column);

		String tab = "";
		if (value[0] instanceof ExcelWorksheet)
			tab = ((ExcelWorksheet) value[0]).getSheetName();
		int c1 = Integer.parseInt(value[1].toString());
		int r1 = Integer.parseInt(value[2].toString());
		int c2 = Integer.parseInt(value[3].toString());
		int r2 = Integer.parseInt(value[4].toString());
		boolean R1 = value[5].equals("1");
		boolean C1 = value[6].equals("1");
		boolean R2 = value[7].equals("1");
		boolean C2 = value[8].equals("1");

		ExternSheetRecord xsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		if (xsr == null) {
			SupBookRecord supRec = (SupBookRecord) excel.workbook
					.biffList().findRecord(430);
			if (supRec == null) {
				supRec = new SupBookRecord(true);
				excel.workbook.biffList().addRecord(supRec);
			}
			supRec.setSheetCount(excel.ExcelTabs.size());
			xsr = new ExternSheetRecord(true);
			excel.workbook.biffList().addRecord(xsr);
		}
		int extSheetNumber = -1;
		extSheetNumber = excel.esd_getSheetPosition(tab);
		if (extSheetNumber != -1) {
			xsr.addReference(extSheetNumber);
		} else {
			addError(ErrorValue.REF_STRING);
			return;
		}

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3d")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgArea3dV")));

		ExternSheetRecord tempXsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		int idx = tempXsr.findReference(excel.esd_getSheetPosition(tab));
		tokens.addElement(Integer.toString(idx));

		tokens.addElement("0");

		short[] lower = ByteConversion.getBytes(r1, 2);
		tokens.addElement(String.valueOf(lower[0]));
		tokens.addElement(String.valueOf(lower[1]));

		short[] higher = ByteConversion.getBytes(r2, 2);
		tokens.addElement(String.valueOf(higher[0]));
		tokens.addElement(String.valueOf(higher[1]));

		tokens.addElement(Integer.toString(c1));
		if (C1 && R1)
			tokens.addElement("0");
		else if (C1)
			tokens.addElement("64");
		else if (R1)
			tokens.addElement("128");
		else
			tokens.addElement("192");

		tokens.addElement(Integer.toString(c2));
		if (C2 && R2)
			tokens.addElement("0");
		else if (C2)
			tokens.addElement("64");
		else if (R2)
			tokens.addElement("128");
		else
			tokens.addElement("192");
	}

	/**
	 * Appends a 2D reference written in A1 style. For "$B$3", C is set by the leading $ and R by
	 * the $ before the digits, and the row becomes 2. Types 3 to 5 store unanchored parts as
	 * offsets from row and column.
	 */
	private void addRefTokens(String expression, int type, int row, int column) {
		int c, r;

		StringBuffer sb;
		boolean C, R;

		C = false;
		if (expression.startsWith("$")) {
			C = true;
			expression = expression.substring(1);
		}
		sb = new StringBuffer();
		// Characters are collected up to the first digit. The remainder must parse as an integer
		// or Integer.parseInt throws NumberFormatException.
		for (int i = 0; i < expression.length(); i++) {
			char bit = expression.toCharArray()[i];
			if (isUnsignedInteger(Character.toString(bit)))
				break;
			sb.append(bit);
		}

		String temp = expression.substring(sb.length());
		R = false;
		if (sb.toString().endsWith("$")) {
			R = true;
			sb.setLength(sb.length() - 1);
		}

		// subtract one to get the zero based row number
		r = Integer.parseInt(temp) - 1;
		c = getColumnNumberFromLetters(sb.toString());

		// relative references are stored as offsets from the given cell
		if (type == 3 || type == 4 || type == 5) {
                    
			// Negative offsets wrap around. Target row 2 seen from row 5 gives -3, which is stored
			// as CellRange.MAX_ROWS - 3. Columns wrap the same way with CellRange.MAX_COLUMNS.
			if (R == false) {
				r = r - row;
				if (r < 0)
					r = CellRange.MAX_ROWS + r;
			}
                       
			if (C == false) {
				c = c - column;
				if (c < 0)
					c = CellRange.MAX_COLUMNS + c;
			}
		}

		// Types 3 to 5 use the N forms unless both row and column are anchored, in which case the
		// plain form is used.
		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefA")));
		else if (type == 3 && !(C && R))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefN")));
		else if (type == 3)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef")));
		else if (type == 4 && !(C && R))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefNV")));
		else if (type == 4)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		else if (type == 5 && !(C && R))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefNA")));
		else if (type == 5)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		short[] rr = ByteConversion.getBytes(r, 2);
		tokens.addElement(String.valueOf(rr[0]));
		tokens.addElement(String.valueOf(rr[1]));
		tokens.addElement(Integer.toString(c));

		// Flag byte is 0 when both are anchored, 64 when only R is, 128 when only C is, and 192
		// when neither is.
		if (R == true && C == true)
			tokens.addElement("0");
		else if (R)
			tokens.addElement("64");
		else if (C)
			tokens.addElement("128");
		else
			tokens.addElement("192");

	}

	/**
	 * Appends a 2D reference in R1C1 style. For types 3 to 5 the origin is reset to 0,0 before
	 * parsing.
	 */
	private void addCellRefTokens(String expression, int type, int row,
			int column) {
		int c, r, R, C;

		if (type == 3 || type == 4 || type == 5) {
			row = 0;
			column = 0;
		}

		int[] cellDim = get2DCellElementsR1C1style(expression, row, column);
		c = cellDim[0];
		r = cellDim[1];
		R = cellDim[2];
		C = cellDim[3];

		// Any flag value other than 1 is treated as 0.
		R = (R == 1) ? 1 : 0;
		C = (C == 1) ? 1 : 0;

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefA")));
		else if (type == 3 && !(C == 1 && R == 1))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefN")));
		else if (type == 3)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef")));
		else if (type == 4 && !(C == 1 && R == 1))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefNV")));
		else if (type == 4)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		else if (type == 5 && !(C == 1 && R == 1))
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefNA")));
		else if (type == 5)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRefV")));
		short[] rr = ByteConversion.getBytes(r, 2);
		tokens.addElement(String.valueOf(rr[0]));
		tokens.addElement(String.valueOf(rr[1]));
		tokens.addElement(Integer.toString(c));

		// Flag byte is 0 when both flags are 1, 64 when only C is, 128 when only R is, and 192
		// otherwise.
		if (C == 1 && R == 1)
			tokens.addElement("0");
		else if (C == 1)
			tokens.addElement("64");
		else if (R == 1)
			tokens.addElement("128");
		else
			tokens.addElement("192");
	}

	/**
	 * Appends a 3D single-cell reference in A1 style, such as "Sheet!$B$3". Row and column are
	 * never turned into offsets, and types 3 and above get the V form.
	 */
	private void addRef3dTokens(String expression, int type) {
		String tab, temp;
		int c, r;

		boolean C, R;

		// The sheet part ends at the last '!', so a '!' inside a quoted sheet name stays part of
		// the name.
		tab = expression.substring(0, 0 + expression.lastIndexOf('!'));
		tab = SheetNameFromCanonicalExpression(tab);
		expression = expression.substring(expression.lastIndexOf('!') + 1);

		ExternSheetRecord xsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		if (xsr == null) {
			SupBookRecord supRec = (SupBookRecord) excel.workbook
					.biffList().findRecord(430);
			if (supRec == null) {
				supRec = new SupBookRecord(true);
				excel.workbook.biffList().addRecord(supRec);
			}
			supRec.setSheetCount(excel.ExcelTabs.size());
			xsr = new ExternSheetRecord(true);
			excel.workbook.biffList().addRecord(xsr);
		}
		int extSheetNumber = -1;
		extSheetNumber = excel.esd_getSheetPosition(tab);
		if (extSheetNumber != -1) {
			xsr.addReference(extSheetNumber);
		} else {
			addError(ErrorValue.REF_STRING);
			return;
		}

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3d")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dV")));

		C = false;
		if (expression.startsWith("$")) {
			C = true;
			expression = expression.substring(1);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < expression.length(); i++) {
			char bit = expression.toCharArray()[i];
			if (isUnsignedInteger(Character.toString(bit)))
				break;
			sb.append(bit);
		}

		temp = expression.substring(sb.length());
		R = false;
		if (sb.toString().endsWith("$")) {
			R = true;
			sb.setLength(sb.length() - 1);
		}

		// subtract one to get the zero based row number
		r = Integer.parseInt(temp) - 1;
		c = getColumnNumberFromLetters(sb.toString());

		ExternSheetRecord tempXsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		// The ptg id is already in tokens at this point, so the index follows it directly.
		int idx = tempXsr.findReference(excel.esd_getSheetPosition(tab));
		tokens.addElement(Integer.toString(idx));

		tokens.addElement("0");

		short[] rr = ByteConversion.getBytes(r, 2);
		tokens.addElement(String.valueOf(rr[0]));
		tokens.addElement(String.valueOf(rr[1]));
		tokens.addElement(Integer.toString(c));
		if (R == true && C == true)
			tokens.addElement("0");
		else if (R)
			tokens.addElement("64");
		else if (C)
			tokens.addElement("128");
		else
			tokens.addElement("192");

	}

	/**
	 * Appends a 3D single-cell reference in R1C1 style. Element layout is sheet, column, row, then
	 * the R and C flags, each true only when it equals "1".
	 */
	private void addRef3dCellTokens(String expression, int type, int row,
			int column) {
		int r, c;
		boolean R, C;

		Object[] cellDim = get3DCellElementsR1C1style(expression, row, column);

		String tab = "";
		if (cellDim[0] instanceof ExcelWorksheet)
			tab = ((ExcelWorksheet) cellDim[0]).getSheetName();
		c = Integer.parseInt(cellDim[1].toString());
		r = Integer.parseInt(cellDim[2].toString());
		R = cellDim[3].toString().equals("1");
		C = cellDim[4].toString().equals("1");

		ExternSheetRecord xsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		if (xsr == null) {
			SupBookRecord supRec = (SupBookRecord) excel.workbook
					.biffList().findRecord(430);
			if (supRec == null) {
				supRec = new SupBookRecord(true);
				excel.workbook.biffList().addRecord(supRec);
			}
			supRec.setSheetCount(excel.ExcelTabs.size());
			xsr = new ExternSheetRecord(true);
			excel.workbook.biffList().addRecord(xsr);
		}
		int extSheetNumber = -1;
		extSheetNumber = excel.esd_getSheetPosition(tab);
		if (extSheetNumber != -1) {
			xsr.addReference(extSheetNumber);
		} else {
			addError(ErrorValue.REF_STRING);
			return;
		}

		if (type == 0)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3d")));
		else if (type == 1)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dV")));
		else if (type == 2)
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dA")));
		else
			tokens.addElement(String.valueOf(Formula.ptg
					.get("ptgRef3dV")));

		ExternSheetRecord tempXsr = (ExternSheetRecord) excel.workbook
				.biffList().findRecord(23);
		int idx = tempXsr.findReference(excel.esd_getSheetPosition(tab));
		tokens.addElement(Integer.toString(idx));

		tokens.addElement("0");

		short[] rr = ByteConversion.getBytes(r, 2);
		tokens.addElement(String.valueOf(rr[0]));
		tokens.addElement(String.valueOf(rr[1]));
		tokens.addElement(Integer.toString(c));
		// Flag byte is 0 when both are set, 64 when only C is, 128 when only R is, and 192 when
		// neither is.
		if (R == true && C == true)
			tokens.addElement("0");
		else if (C)
			tokens.addElement("64");
		else if (R)
			tokens.addElement("128");
		else
			tokens.addElement("192");

	}

	/**
	 * Take everything between single quotes, and allow them to be escaped inside
	 * the quoted string.
	 */
	public static String SheetNameFromCanonicalExpression(String name) {
		// Quotes are removed only when the name both starts and ends with one, so "'Bob''s'"
		// becomes "Bob's". A name without them is returned unchanged.
		if (name.startsWith("'") && name.endsWith("'")) {
			name = name.substring(1, 1 + name.length() - 2);
		} else {
			return name;
		}

		String newName = "";
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// A doubled quote is reduced to one by skipping its first half. A single quote is kept
			// as it is.
			if ((i != chars.length - 1) && chars[i] == '\''
					&& chars[i + 1] == '\'')
				i++;
			newName += chars[i];
		}

		return newName;
	}

	/**
	 * Picks the class suffix for a ptg name: "A" for the listed type ids, none for 78 and 100, and
	 * "V" for every other id.
	 */
	private String getPtgClassSuffix(int type) {
		String n;

		if (type == 49 || type == 50
				|| type == 51 || type == 52
				|| type == 83 || type == 164
				|| type == 165 || type == 252)
			n = "A";
		else if (type == 78 || type == 100)
			n = "";
		else
			n = "V";

		return n;
	}

}
