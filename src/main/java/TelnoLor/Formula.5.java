package TelnoLor;

import TelnoLor.BIFF_Records.ExternSheetRecord;
import TelnoLor.BIFF_Records.SupBookRecord;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.List;
import TelnoLor.Util.IndexedHashtable;

public class Formula {
    /*
    *  Start of encoder
    *
    */
    private boolean formulaFlag = false;
    protected static IndexedHashtable ptg;
    protected ExcelDocument excel;
    private List tokens = new List();
    private List auxiliaryList = new List();

    /**
     * Encodes an A1-style area reference (start:end) into area tokens.
     */
    private void encodeArea(String cellReference, int ptgClass, int row, int col) {
        // Everything before the first ':' is the start cell. The reference must contain ':',
        // because without it indexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String astart = cellReference.substring(0, 0 + cellReference.indexOf(":"));			//fetch substring from the beginning of the cell reference to the range marker (:)
        // The end index works out to length(), so this is the rest after the colon. For "A1:B2",
        // indexOf is 2 and substring(3, 5) gives "B2".
        String aend =
                cellReference.substring(cellReference.indexOf(":") + 1,
                        cellReference.indexOf(":") + 1 + cellReference.length() -
                                cellReference.indexOf(":") - 1);					//fetch substring following the range marker (:)

        int arowAbs_start = 0;
        int acolAbs_start = 0;
        // A leading '$' marks the column absolute. For "$A$1", the flag is set here and "A$1" is
        // left to parse.
        if (astart.startsWith("$")) {
            acolAbs_start = 1;
            astart = astart.substring(1);
        }

        String colLetters = "";
        // Characters up to the first digit are taken as column letters. A '$' before the row
        // digits stays attached, so "A$1" yields "A$" here and "1" as the row part.
        for (int i = 0; i < astart.length(); i++) {
            char cchar = astart.toCharArray()[i];
            if (isUnsignedInteger("".concat(String.valueOf(String.valueOf(cchar))))) {
                break;
            }
            colLetters = "".concat(String.valueOf(String.valueOf(colLetters))).concat(String.valueOf(String.valueOf(cchar)));
        }
        String rowDigits = astart.substring(colLetters.length());
        // A trailing '$' on the letters belongs to the row, so it is moved to the row flag and
        // stripped before the letters are converted.
        if (colLetters.endsWith("$")) {
            arowAbs_start = 1;
            colLetters = colLetters.substring(0, 0 + colLetters.length() - 1);
        }

        // With no letters, a leading '$' (as in "$5") was really the row's, so the flag moves from
        // column to row.
        if (colLetters.equals("") && acolAbs_start != 0) {
            arowAbs_start = 1;
            acolAbs_start = 0;
        }

// if rowDigits doesn't equal an empty string, then parseInt
        int arow_start = 0;
        // With no row digits (a column-only start such as "A"), the start row stays 0.
        if (!rowDigits.equals("")) {
            // One-based text becomes a zero-based row, so "A10" gives 9. Anything other than
            // digits after the letters makes parseInt throw NumberFormatException.
            arow_start = Integer.parseInt(rowDigits) - 1;
        }

        int acol_start = 0;
        if (!colLetters.equals("")) {
            acol_start = getColumnNumberFromLetters(colLetters);
        }

// make row/col relative
        if ((ptgClass == 3) || (ptgClass == 4) || (ptgClass == 5)) {
            // now find the actual row/col offset from the 'row' and 'col' parameters
            if (arowAbs_start == 0) {
                // For classes 3 to 5 a relative row is stored as an offset from the 'row'
                // parameter. A negative offset wraps by MAX_ROWS, so a reference two rows above
                // 'row' becomes MAX_ROWS - 2.
                arow_start -= row;
                if (arow_start < 0) {
                    arow_start = CellRange.MAX_ROWS + arow_start;
                }
            }
            if (arowAbs_start == 0) {
                acol_start -= col;
                // A negative column offset wraps the same way, by MAX_COLUMNS.
                if (acol_start < 0) {
                    acol_start = CellRange.MAX_COLUMNS + acol_start;
                }
            }
        }

        int arowAbs_end = 0;
        int acolAbs_end = 0;
        if (aend.startsWith("$")) {
            acolAbs_end = 1;
            aend = aend.substring(1);
        }

        String colLetters_end = "";
        for (int i = 0; i < aend.length(); i++) {
            char cchar = aend.toCharArray()[i];
            if (isUnsignedInteger("".concat(String.valueOf(String.valueOf(cchar))))) {
                break;
            }
            colLetters_end = "".concat(String.valueOf(String.valueOf(colLetters_end))).concat(String.valueOf(String.valueOf(cchar)));
        }
        String rowStr_end = aend.substring(colLetters_end.length());
        if (colLetters_end.endsWith("$")) {
            arowAbs_end = 1;
            colLetters_end = colLetters_end.substring(0, 0 + colLetters_end.length() - 1);
        }

// if rowStr_end doesn't equal an empty string, then parseInt
        int arow_end = 65535;
        if (!rowStr_end.equals("")) {
            arow_end = Integer.parseInt(rowStr_end) - 1;
        }

        // An end with no column letters takes 255, so a row-only area runs through column 255.
        int acol_end = 255;
        if (!colLetters_end.equals("")) {
            acol_end = getColumnNumberFromLetters(colLetters_end);
        }

        // Same '$' hand-over as for the start. Here it follows the number parsing, which does not
        // change the result, because the parsing does not read the flags.
        if (colLetters_end.equals("") && acolAbs_end != 0) {
            arowAbs_end = 1;
            acolAbs_end = 0;
        }

        // and make row/col relative as needed
        if ((ptgClass == 3) || (ptgClass == 4) || (ptgClass == 5)) {
            // now find the actual row/col offset from the 'row' and 'col' parameters
            if (arowAbs_end == 0) {
                arow_end -= row;
                if (arow_end < 0) {
                    arow_end = CellRange.MAX_ROWS + arow_end;
                }
            }
            if (arowAbs_end == 0) {
                acol_end -= col;
                if (acol_end < 0) {
                    acol_end = CellRange.MAX_COLUMNS + acol_end;
                }
            }
        }

        // determine the correct token class
        if (ptgClass == 0) {
            // Classes 0, 1 and 2 map directly to ptgArea, ptgAreaV and ptgAreaA. Classes 3, 4 and
            // 5 use the N variants unless all four parts are absolute. Any other class falls back
            // to ptgAreaV.
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 1) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        } else if (ptgClass == 2) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if ((ptgClass == 3) && (acolAbs_start != 0) && (arowAbs_start != 0) && (acolAbs_end != 0) && (arowAbs_end != 0)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 3) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 4) && (acolAbs_start != 0) && (arowAbs_start != 0) && (acolAbs_end != 0) && (arowAbs_end != 0)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 4) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 5) && (acolAbs_start != 0) && (arowAbs_start != 0) && (acolAbs_end != 0) && (arowAbs_end != 0)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if (ptgClass == 5) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaNA")))));
        } else {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        }

// now write the relative row/col values
        short[] bt = ByteConversion.getBytes(arow_start, 2);    // first row
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        bt = ByteConversion.getBytes(arow_end, 2);              // last row
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(acol_start))));		// first column
        // The flag token that follows each column sets 128 when its row is relative and 64 when
        // its column is relative, so 0 means fully absolute and 192 fully relative.
        if ((arowAbs_start != 0) && (acolAbs_start != 0)) {
            tokens.addElement("0");    // write bitmask for relative rows/col
        } else if (arowAbs_start != 0) {
            tokens.addElement("64");
        } else if (acolAbs_start != 0) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
        tokens.addElement("".concat(String.valueOf(String.valueOf(acol_end))));		// last column
        if ((arowAbs_end != 0) && (acolAbs_end != 0)) {
            tokens.addElement("0");    // write bitmask for relative rows/col
        } else if (arowAbs_end != 0) {
            tokens.addElement("64");
        } else if (acolAbs_end != 0) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
    }

    /**
     * Encodes a rectangular range of cells into a grammatical token.
     */
    private void encodeRange(String cellReference, int ptgClass, int row, int col) {
        // For classes 3 to 5 the helper is given 0,0 rather than the caller's cell position.
        if ((ptgClass == 3) || (ptgClass == 4) || (ptgClass == 5)) {
            row = 0;
            col = 0;
        }
        // lst holds rowStart, colStart, rowEnd and colEnd, then the absolute flags in that same
        // order, with 1 meaning absolute.
        int[] lst = get2DRangeElementsR1C1style(cellReference, row, col);
        int arow_start = lst[0];
        int acol_start = lst[1];
        int arow_end = lst[2];
        int acol_end = lst[3];
        boolean arowAbs_start = lst[4] == 1;
        boolean acolAbs_start = lst[5] == 1;
        boolean arowAbs_end = lst[6] == 1;
        boolean acolAbs_end = lst[7] == 1;
        // Token choice follows the same class rules as encodeArea.
        if (ptgClass == 0) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 1) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        } else if (ptgClass == 2) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if ((ptgClass == 3) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 3) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 4) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 4) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 5) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if (ptgClass == 5) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaNA")))));
        } else {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        }

// now write the relative row/col values
        short[] bt = ByteConversion.getBytes(acol_start, 2);    // min col first
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        bt = ByteConversion.getBytes(acol_end, 2);              // max col
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_start))));      // min row
        if ((acolAbs_start) && (arowAbs_start)) {
            tokens.addElement("0");
        } else if (acolAbs_start) {
            tokens.addElement("64");
        } else if (arowAbs_start) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_end))));      // and max row
        if ((acolAbs_end) && (arowAbs_end)) {
            tokens.addElement("0");
        } else if (acolAbs_end) {
            tokens.addElement("64");
        } else if (arowAbs_end) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
    }

    /**
     * Encodes a rectangular range of ROWS cells into a grammatical token.
     */
    private void encodeRowRange(String cellReference, int ptgClass, int row, int col) {
        // As in encodeRange, classes 3 to 5 pass 0,0 to the helper.
        if ((ptgClass == 3) || (ptgClass == 4) || (ptgClass == 5)) {
            row = 0;
            col = 0;
        }
        int[] lst = get2DRowRangeElementsR1C1style(cellReference, row, col);
        int arow_start = lst[0];
        int acol_start = lst[1];
        int arow_end = lst[2];
        int acol_end = lst[3];
        boolean arowAbs_start = lst[4] == 1;
        boolean acolAbs_start = lst[5] == 1;
        boolean arowAbs_end = lst[6] == 1;
        boolean acolAbs_end = lst[7] == 1;
        if (ptgClass == 0) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 1) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        } else if (ptgClass == 2) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if ((ptgClass == 3) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 3) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 4) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 4) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 5) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if (ptgClass == 5) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaNA")))));
        } else {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        }

// now write the relative row/col values
        short[] bt = ByteConversion.getBytes(acol_start, 2);    // min col first
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        bt = ByteConversion.getBytes(acol_end, 2);              // max col
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_start))));      // min row
        if ((acolAbs_start) && (arowAbs_start)) {
            tokens.addElement("0");
        } else if (acolAbs_start) {
            tokens.addElement("64");
        } else if (arowAbs_start) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_end))));      // and max row
        if ((acolAbs_end) && (arowAbs_end)) {
            tokens.addElement("0");
        } else if (acolAbs_end) {
            tokens.addElement("64");
        } else if (arowAbs_end) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
    }

    /**
     * Encodes a rectangular range of COLUMNS cells into a grammatical token.
     */
    private void encodeColumnRange(String cellReference, int ptgClass, int row, int col) {
        // As in encodeRange, classes 3 to 5 pass 0,0 to the helper.
        if ((ptgClass == 3) || (ptgClass == 4) || (ptgClass == 5)) {
            row = 0;
            col = 0;
        }
        int[] lst = get2DColumnRangeElementsR1C1style(cellReference, row, col);
        int arow_start = lst[0];
        int acol_start = lst[1];
        int arow_end = lst[2];
        int acol_end = lst[3];
        boolean arowAbs_start = lst[4] == 1;
        boolean acolAbs_start = lst[5] == 1;
        boolean arowAbs_end = lst[6] == 1;
        boolean acolAbs_end = lst[7] == 1;
        if (ptgClass == 0) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 1) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        } else if (ptgClass == 2) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if ((ptgClass == 3) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 3) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 4) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea")))));
        } else if (ptgClass == 4) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaN")))));
        } else if ((ptgClass == 5) && (arowAbs_start) && (acolAbs_start) && (arowAbs_end) && (acolAbs_end)) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaA")))));
        } else if (ptgClass == 5) {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaNA")))));
        } else {
            tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgAreaV")))));
        }

// now write the relative row/col values
        short[] bt = ByteConversion.getBytes(acol_start, 2);    // min col first
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        bt = ByteConversion.getBytes(acol_end, 2);              // max col
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_start))));      // min row
        if ((acolAbs_start) && (arowAbs_start)) {
            tokens.addElement("0");
        } else if (acolAbs_start) {
            tokens.addElement("64");
        } else if (arowAbs_start) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }

        tokens.addElement("".concat(String.valueOf(String.valueOf(arow_end))));      // and max row
        if ((acolAbs_end) && (arowAbs_end)) {
            tokens.addElement("0");
        } else if (acolAbs_end) {
            tokens.addElement("64");
        } else if (arowAbs_end) {
            tokens.addElement("128");
        } else {
            tokens.addElement("192");
        }
    }

    /**
     * Encodes a 3D area reference (Sheet!start:end) into area tokens.
     */
    private void encode3DArea(String cellReference, int ptgClass) {
        // The split uses the last ':', so "Sheet1!A1:B2" gives "Sheet1!A1" and "B2".
        String astart = cellReference.substring(0, 0 + cellReference.lastIndexOf(":"));			//fetch substring from the beginning of the cell reference to the range marker (:)
        String aend =
                cellReference.substring(cellReference.lastIndexOf(":") + 1, cellReference.lastIndexOf(":") + 1 + cellReference.length() - cellReference.lastIndexOf(":") - 1);	//fetch substring following the range marker (:)

        // The last '!' is used, so a sheet name containing '!' stays whole. A start with no '!'
        // makes substring(0, -1) throw.
        String tabName = astart.substring(0, 0 + astart.lastIndexOf(33));		//fetch substring from the beginning of the cell reference to the sheet marker (!)
        tabName = SheetNameFromCanonicalExpression(tabName);            // make sure the sheet is referenced using a canonical name;
        // What follows the '!' is the start cell, parsed below exactly as in encodeArea.
        astart = astart.substring((astart.lastIndexOf(33) + 1), (astart.lastIndexOf(33) + 1) + astart.length() - astart.lastIndexOf(33) - 1);

        // The record fetched under 23 is treated as the ExternSheetRecord. When it is absent, the
        // SupBookRecord is made sure of first and is added to the list ahead of the new
        // ExternSheetRecord.
        ExternSheetRecord esr =
                (ExternSheetRecord) excel.workbook.biffList().getRecord(23);
        if (esr == null) {
            SupBookRecord sbSubsetRec =
                    (SupBookRecord) excel.workbook.biffList().getRecord(430);
            if (sbSubsetRec == null) {
                sbSubsetRec = new SupBookRecord(true);
                excel.workbook.biffList().addRecord(sbSubsetRec);
            }
            // The sheet count is set from ExcelTabs, even when a SupBookRecord already existed.
            sbSubsetRec.setSheetCount(excel.ExcelTabs.size());

            esr = new ExternSheetRecord(true);
            excel.workbook.biffList().addRecord(esr);
        }

        // An unknown sheet gives -1. In that case the error branch emits no area tokens.
        int idx = excel.esd_getSheetPosition(tabName);
        if (idx != -1) {
            // The reference is registered before any token is written, so that findReference below
            // can locate it.
            esr.addReference(idx);
            // 3D areas have no N variants. Classes 0, 1 and 2 map directly, and every other class
            // gets ptgArea3dV.
            if (ptgClass == 0) {
                tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea3d")))));
            } else if (ptgClass == 1) {
                tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea3dV")))));
            } else if (ptgClass == 2) {
                tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea3dA")))));
            } else {
                tokens.addElement("".concat(String.valueOf(String.valueOf((Object) ptg.get("ptgArea3dV")))));
            }

            // Unlike encodeArea, rows and columns here are never made relative to a cell position
            // and are written as parsed.
            int arowAbs_start = 0;
            int acolAbs_start = 0;
            if (astart.startsWith("$")) {
                acolAbs_start = 1;
                astart = astart.substring(1);
            }

            String colLetters = "";
            for (int i = 0; i < astart.length(); i++) {
                char cchar = astart.toCharArray()[i];
                if (isUnsignedInteger("".concat(String.valueOf(String.valueOf(cchar))))) {
                    break;
                }
                colLetters = "".concat(String.valueOf(String.valueOf(colLetters))).concat(String.valueOf(String.valueOf(cchar)));
            }
            String rowDigits = astart.substring(colLetters.length());
            if (colLetters.endsWith("$")) {
                arowAbs_start = 1;
                colLetters = colLetters.substring(0, 0 + colLetters.length() - 1);
            }
            // A leading '$' with no column letters moves to the row flag, as in encodeArea.
            if (colLetters.equals("") && acolAbs_start != 0) {
                arowAbs_start = 1;
                acolAbs_start = 0;
            }

// if rowDigits doesn't equal an empty string, then parseInt
            int arow_start = 0;
            if (!rowDigits.equals("")) {
                arow_start = Integer.parseInt(rowDigits) - 1;
            }
            int acol_start = 0;
            if (!colLetters.equals("")) {
                acol_start = getColumnNumberFromLetters(colLetters);
            }

            int arowAbs_end = 0;
            int acolAbs_end = 0;
            if (aend.startsWith("$")) {
                acolAbs_end = 1;
                aend = aend.substring(1);
            }
            String acolStr_end = "";
            for (int i = 0; i < aend.length(); i++) {
                char cchar = aend.toCharArray()[i];
                if (isUnsignedInteger("".concat(String.valueOf(String.valueOf(cchar))))) {
                    break;
                }
                acolStr_end = "".concat(String.valueOf(String.valueOf(acolStr_end))).concat(String.valueOf(String.valueOf(cchar)));
            }
            String arowStr_end = aend.substring(acolStr_end.length());
            if (acolStr_end.endsWith("$")) {
                arowAbs_end = 1;
                acolStr_end = acolStr_end.substring(0, 0 + acolStr_end.length() - 1);
            }

// if arowStr_end doesn't equal an empty string, then parseInt
            int arow_end = 65535;
            if (!arowStr_end.equals("")) {
                arow_end = Integer.parseInt(arowStr_end) - 1;
            }

            int acol_end = 255;
            if (!acolStr_end.equals("")) {
                acol_end = getColumnNumberFromLetters(acolStr_end);
            }

            if (acolStr_end.equals("") && acolAbs_end != 0) {
                arowAbs_end = 1;
                acolAbs_end = 0;
            }

            // This fetches record 23 again and relies on it being present, since it was either
            // found above or added above. The reference index takes one token and the fixed "0"
            // after it fills the next.
            tokens.addElement("".concat(String.valueOf(String.valueOf(((ExternSheetRecord) excel.workbook.biffList()
                    .getRecord(23)).findReference(excel
                    .esd_getSheetPosition(tabName))))));
            tokens.addElement("0");
            // The row, column and flag tokens follow the same layout and flag values as
            // encodeArea.
            short[] bt = ByteConversion.getBytes(arow_start, 2);
            tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
            tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
            bt = ByteConversion.getBytes(arow_end, 2);
            tokens.addElement("".concat(String.valueOf(String.valueOf(bt[0]))));
            tokens.addElement("".concat(String.valueOf(String.valueOf(bt[1]))));
            tokens.addElement("".concat(String.valueOf(String.valueOf(acol_start))));
            if ((arowAbs_start != 0) && (acolAbs_start != 0)) {
                tokens.addElement("0");
            } else if (arowAbs_start != 0) {
                tokens.addElement("64");
            } else if (acolAbs_start != 0) {
                tokens.addElement("128");
            } else {
                tokens.addElement("192");
            }
            tokens.addElement("".concat(String.valueOf(String.valueOf(acol_end))));

            if ((arowAbs_end != 0) && (acolAbs_end != 0)) {
                tokens.addElement("0"); // write bitmask for relative rows/col
            } else if (arowAbs_end != 0) {
                tokens.addElement("64");
            } else if (acolAbs_end != 0) {
                tokens.addElement("128");
            } else {
                tokens.addElement("192");
            }
        } else {	//ExtSheet array index lookup failed
            // A sheet name that cannot be resolved is reported as a reference error instead of
            // being encoded.
            reportError(ErrorValue.REF_STRING);
        }
    }
}
