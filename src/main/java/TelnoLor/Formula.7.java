package TelnoLor;

import TelnoLor.Formulas.Util.BooleanValue;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Parser.StringTokenizer;
import TelnoLor.Parser.TreeNode;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.IndexedHashtable;
import TelnoLor.Util.List;

public class Formula {

    private boolean initialized = false;

    /**
     * Maps token names to ids and is shared by every Formula. Tokens are added as decimal strings,
     * one per byte.
     */
    protected static IndexedHashtable ptg;

    protected ExcelDocument excel;

    // the list of tokens comprising the formula
    private List tokens = new List();

    // the extra tokens in a ptgExtra
    private List extraTokens = new List();

    private ExcelWorksheet worksheet;

    private boolean inFunction = false;

    /**
     *  Adds tokens for a standard function
     */
    private void addFuncTokens(int[] funcInfo, int opClass) {
        // A non-negative funcInfo[1] selects the fixed-argument form. Otherwise the variable form
        // writes the argument count funcInfo[4] ahead of the two-byte index.
        if (funcInfo[1] >= 0) {
	    int index = funcInfo[0];
            String PtgFuncType;
            // An opClass of -1 forces the value-class token whatever the function's own class.
            if (opClass == -1) {
		PtgFuncType = "ptgFuncV";
            } else {
		PtgFuncType = "ptgFunc" + getPtgClassSuffix(funcInfo[0]);
            }
	    tokens.addElement("" + ptg.get(PtgFuncType));
	    short indexBytes[] = ByteConversion.getBytes(index, 2);
	    tokens.addElement("" + indexBytes[0]);
	    tokens.addElement("" + indexBytes[1]);
        } else {
	    int index = funcInfo[0];
            String PtgFuncType;
            if (opClass == -1) {
		PtgFuncType = "ptgFuncVarV";
            } else {
		PtgFuncType = "ptgFuncVar" + getPtgClassSuffix(funcInfo[0]);
            }
	    tokens.addElement("" + ptg.get(PtgFuncType));
	    tokens.addElement("" + funcInfo[4]);
	    short indexBytes[] = ByteConversion.getBytes(index, 2);
	    tokens.addElement("" + indexBytes[0]);
	    tokens.addElement("" + indexBytes[1]);
        }
    }

    /**
     * Adds token for a name reference
     */
    private void addNameTokens(String referenceText) {
	tokens.addElement("" + ptg.get("ptgName"));
	// Name positions are zero-based and the token index one-based, so the first defined name is
	// written as 1.
	tokens.addElement("" + (excel.getNamePosition(referenceText) + 1));

	tokens.addElement("0");
	tokens.addElement("0");
	tokens.addElement("0");
    }

    /**
     *  Adds tokens for a string
     */
    private void addStringTokens(String constantText) {
	tokens.addElement("" + ptg.get("ptgStr"));

	// Drops the first and last character, the quotes, so constantText needs at least two
	// characters. "\"ab\"" yields length 2, a zero byte, then 97 and 98.
	String parameter = constantText.substring(1);

	String realParameter = parameter.substring(0, 0+parameter.length()-1);

	tokens.addElement("" + realParameter.length());
	tokens.addElement("0");
	for (int i = 0; i < realParameter.length(); i++) {
	    tokens.addElement("" + (short)realParameter.toCharArray()[i]);
	}
    }

    /**
     *  Adds tokens for an array constant
     */
    private void addArrayTokens(String constantText, int opClass) {
	// Braces are stripped, then rows are split on ';' and values on ','.
	String parameter = constantText.substring(1);
	String realParameter = parameter.substring(0, 0+parameter.length()-1);

	StringTokenizer rowTokenizer = new StringTokenizer(new char[] {';'});
	StringTokenizer colTokenizer = new StringTokenizer(new char[] {','});

	String[] rows = rowTokenizer.getTokens(realParameter, false);

	int i;
	int j;
	int k;
	int width = 0;
	int rowCount = rows.length;
	List rowList = new List();
	String[] colStrings;
	for (i = 0; i < rowCount; i++) {
	    colStrings = (String[]) colTokenizer.getTokens(rows[i], false);
	    rowList.addElement(colStrings);
	    // The width is the last row's column count. Every row needs at least that many values or
	    // the value loop throws, and any extra values are skipped.
	    width = colStrings.length;
	}
	String[] justColumns = null;
	String[] firstColumns = null;


	// Only opClass 1 gives the value-class array token. Every other class gets the array class.
	if (opClass == 1) {
	    tokens.addElement("" + ptg.get("ptgArrayV"));
	} else {
	    tokens.addElement("" + ptg.get("ptgArrayA"));
	}

	tokens.addElement("" + (width-1));
	short[] rowBytes = ByteConversion.getBytes(rowCount-1, 2);
	tokens.addElement("" + rowBytes[0]);
	tokens.addElement("" + rowBytes[1]);

	tokens.addElement("12");
	tokens.addElement("0");
	tokens.addElement("153");
	tokens.addElement("2");

	// The column and row counts, each minus one, head the extra data ahead of the values.
	extraTokens.addElement("" + (width-1));
	extraTokens.addElement("" + rowBytes[0]);
	extraTokens.addElement("" + rowBytes[1]);

	for (j = 0; j < rowCount; j++) {
	    justColumns = (String[]) rowList.elementAt(j);
	    for (k = 0; k < width; k++) {
		String currentCol = justColumns[k];
		// Each value starts with a type byte: 1 number, 4 boolean, 16 error, 2 string. Numbers,
		// booleans and errors take eight more bytes, while strings take a length, two zero bytes
		// and their characters. A value matching no kind writes nothing.
		if (IsDouble(currentCol)) {
		    extraTokens.addElement("1");
		    short[] doubleBytes = ByteConversion.getBytes(
		        Double.doubleToLongBits(
			  Double.parseDouble(currentCol)), 8);
		    extraTokens.addElement("" + doubleBytes[0]);
		    extraTokens.addElement("" + doubleBytes[1]);
		    extraTokens.addElement("" + doubleBytes[2]);
		    extraTokens.addElement("" + doubleBytes[3]);
		    extraTokens.addElement("" + doubleBytes[4]);
		    extraTokens.addElement("" + doubleBytes[5]);
		    extraTokens.addElement("" + doubleBytes[6]);
		    extraTokens.addElement("" + doubleBytes[7]);
		} else if (IsBoolean(currentCol)) {
		    extraTokens.addElement("4");
		    // Only "false", in any case, writes 0. Every other boolean text writes 1.
		    if (currentCol.toLowerCase().equals("false")) {
			extraTokens.addElement("0");
		    } else {
			extraTokens.addElement("1");
		    }
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");

		} else if (isError(currentCol)) {
		    extraTokens.addElement("16");
		    if (currentCol.equals(ErrorValue.NA_STRING)) {
		        extraTokens.addElement("42");
		    } else if (currentCol.equals(ErrorValue.VALUE_STRING)) {
		        extraTokens.addElement("15");
		    } else if (currentCol.equals(ErrorValue.REF_STRING)) {
		        extraTokens.addElement("23");
		    } else if (currentCol.equals(ErrorValue.DIV0_STRING)) {
		        extraTokens.addElement("7");
		    } else if (currentCol.equals(ErrorValue.NUM_STRING)) {
		        extraTokens.addElement("36");
		    } else if (currentCol.equals(ErrorValue.NAME_STRING)) {
		        extraTokens.addElement("29");
		    } else if (currentCol.equals(ErrorValue.NULL_STRING)) {
		        extraTokens.addElement("0");
		    }
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");

		} else if (IsString(currentCol)) {
		    extraTokens.addElement("2");
		    String strippedParameter = currentCol.substring(1);
		    String strippedRealParameter = strippedParameter.substring(0,
		        0+strippedParameter.length()-1);
		    extraTokens.addElement("" + strippedRealParameter.length());
		    extraTokens.addElement("0");
		    extraTokens.addElement("0");
		    for (int l = 0; l < strippedRealParameter.length(); l++) {
			extraTokens.addElement("" + (short)strippedRealParameter
			    .toCharArray()[l]);
		    }
		}
	    }
	}
    }

    /**
     *  Adds tokens for attribute tokens
     */
    private void addAttrTokens() {
	tokens.addElement("" + ptg.get("ptgAttr"));
	tokens.addElement("1");
	tokens.addElement("0");
	tokens.addElement("0");
    }

    /**
     *  Adds tokens for an error reference
     */
    private void addErrorTokens(String errorText) {
	tokens.addElement("" + ptg.get("ptgErr"));

	// Uses the same error codes as array constants. Text matching none adds only the token id.
	if (errorText.equals(ErrorValue.NA_STRING)) {
	    tokens.addElement("42");
	} else if (errorText.equals(ErrorValue.VALUE_STRING)) {
	    tokens.addElement("15");
	} else if (errorText.equals(ErrorValue.REF_STRING)) {
	    tokens.addElement("23");
	} else if (errorText.equals(ErrorValue.DIV0_STRING)) {
	    tokens.addElement("7");
	} else if (errorText.equals(ErrorValue.NUM_STRING)) {
	    tokens.addElement("36");
	} else if (errorText.equals(ErrorValue.NAME_STRING)) {
	    tokens.addElement("29");
	} else if (errorText.equals(ErrorValue.NULL_STRING)) {
	    tokens.addElement("0");
	}
    }

    private static boolean isRowNumber(String number) {
	int num = -1;
	try {
	    if (!ByteConversion.IsInteger(number))
		return false;
	    else
		num = Integer.parseInt(number);
	} catch (Exception e) {
	    return false;
	}

	// Rows are one-based here, 1 to 65536 inclusive. Non-integer text returns false.
	if (num < 1) return false;
	else if (num > 65536) return false;
	return true;
    }

    /**
     * Accepts only one or two letters naming columns 0 to 255. "" maps to -1 and fails, and any
     * non-letter adds 257, which lifts even -1 above 255.
     */
    private static boolean isColumnLetters(String letters) {
	int colNum = getColumnNumberFromLetters(letters);
	int difference = 0;
	String test = letters.toUpperCase();
	// Any character outside A-Z pushes the result out of range
	for (int i = 0; i < test.length(); i++) {
	    if (((short)'A' > (short)test.toCharArray()[i] || (short)test.toCharArray()[i] > (short)'Z')) {
		difference = 257;
	    }
	}

	if (colNum+difference < 0) return false;
	else if (colNum+difference > 255) return false;
	else return true;
    }

    /**
     * Returns a zero-based column: "A" is 0, "Z" 25, "AA" 26 and "IV" 255 (9*26 + 22 - 1). Three
     * or more letters return 256, characters outside a-z add nothing, and "" gives -1.
     */
    public static int getColumnNumberFromLetters(String letters) {
        double colNum = 0;
        if (letters.length() > 2) return 256;

        char[] colLetters = letters.toLowerCase().toCharArray();
        for (int i = 0; i < letters.length(); i++) {
            switch (colLetters[i]) {
                case 'a' : colNum += 1 * Math.pow(26, letters.length()-i-1); break;
                case 'b' : colNum += 2 * Math.pow(26, letters.length()-i-1); break;
                case 'c' : colNum += 3 * Math.pow(26, letters.length()-i-1); break;
                case 'd' : colNum += 4 * Math.pow(26, letters.length()-i-1); break;
                case 'e' : colNum += 5 * Math.pow(26, letters.length()-i-1); break;
                case 'f' : colNum += 6 * Math.pow(26, letters.length()-i-1); break;
                case 'g' : colNum += 7 * Math.pow(26, letters.length()-i-1); break;
                case 'h' : colNum += 8 * Math.pow(26, letters.length()-i-1); break;
                case 'i' : colNum += 9 * Math.pow(26, letters.length()-i-1); break;
                case 'j' : colNum += 10 * Math.pow(26, letters.length()-i-1); break;
                case 'k' : colNum += 11 * Math.pow(26, letters.length()-i-1); break;
                case 'l' : colNum += 12 * Math.pow(26, letters.length()-i-1); break;
                case 'm' : colNum += 13 * Math.pow(26, letters.length()-i-1); break;
                case 'n' : colNum += 14 * Math.pow(26, letters.length()-i-1); break;
                case 'o' : colNum += 15 * Math.pow(26, letters.length()-i-1); break;
                case 'p' : colNum += 16 * Math.pow(26, letters.length()-i-1); break;
                case 'q' : colNum += 17 * Math.pow(26, letters.length()-i-1); break;
                case 'r' : colNum += 18 * Math.pow(26, letters.length()-i-1); break;
                case 's' : colNum += 19 * Math.pow(26, letters.length()-i-1); break;
                case 't' : colNum += 20 * Math.pow(26, letters.length()-i-1); break;
                case 'u' : colNum += 21 * Math.pow(26, letters.length()-i-1); break;
                case 'v' : colNum += 22 * Math.pow(26, letters.length()-i-1); break;
                case 'w' : colNum += 23 * Math.pow(26, letters.length()-i-1); break;
                case 'x' : colNum += 24 * Math.pow(26, letters.length()-i-1); break;
                case 'y' : colNum += 25 * Math.pow(26, letters.length()-i-1); break;
                case 'z' : colNum += 26 * Math.pow(26, letters.length()-i-1); break;
            }
        }
        return (int) colNum - 1;
    }

    /**
     * Takes a one-based column and returns up to four letters, the inverse of
     * getColumnNumberFromLetters plus one: 1 is "A", 27 is "AA", 702 is "ZZ" and 703 is "AAA".
     */
    public static String getLettersFromColumnNumber(int colNum) {
        String letters1 = "";
        if (colNum > 18278) letters1 += (char)(((colNum-18279) / 17576 % 26) + 65);
        String letters2 = "";
        if (colNum > 702) letters2 += (char)(((colNum-703) / 676 % 26) + 65);
        String letters3 = "";
        if (colNum > 26) letters3 += (char)(((colNum-27) / 26 % 26) + 65);
        String letters4 = (char)(((colNum-1) % 26) + 65) + "";
        return (letters1 + letters2 + letters3 + letters4);
    }

    /**
     *  Uses the parse tree to put together
     *  actual FormulaFunction objects
     */
    private void resolveNode(TreeNode node, FormulaFunction ff)
        throws Exception {

	Object specify = node.getUserObject();
        if (specify.toString().equals("ptgParen")) {

            // A parenthesised list holding one node is resolved directly, skipping the list
            // wrapper.
            Object noParens = ((TreeNode)node.getChildAt(0)).getUserObject();
            if (noParens instanceof List) {
                List noParens2 = (List) noParens;
                if (noParens2.size() == 1 && noParens2.elementAt(0) instanceof TreeNode) {
                    resolveNode((TreeNode)noParens2.elementAt(0), ff);
                } else {
                    resolveNode((TreeNode)node.getChildAt(0), ff);
                }
            } else {
                resolveNode((TreeNode)node.getChildAt(0), ff);
            }

        } else if (specify instanceof List) {
            // Matrix
            ValueList values = (ValueList) specify;

            // TreeNode entries in the node's own ValueList are replaced by their resolved
            // functions, so the tree is changed in place.
            for (int i = 0; i < values.size(); i++) {
                if (values.elementAt(i) instanceof TreeNode) {
                    FormulaFunction subFunction = new FormulaFunction();
                    resolveNode((TreeNode)((TreeNode)values.elementAt(i)), subFunction);
                    values.setElementAt((Object)subFunction, i);
                }
            }

            ff.setArguments(values);

        } else {
            try {

                if (specify instanceof int[]) {

                    int[] specify2 = (int[]) specify;

                    // A code missing from namesByCode makes toString throw. The catch below
                    // swallows it, so ff is left without arguments.
                    Object getName = (FormulaFunction.namesByCode.get("" + (int)specify2[0])).toString();
                    // Set on every function node, so a function nested inside SUBTOTAL clears the
                    // flag again.
                    if (getName.equals("SUBTOTAL")) inFunction = true;
                    else inFunction = false;

                    ff.setInfo(specify2, excel, getReferenceSheet(), getCurrentSheet(), getRow(), getColumn());

                    ValueList values = new ValueList();
                    for (int i = 0; i < node.getChildCount(); i++) {
                        if (!(((TreeNode) node.getChildAt(i)).getUserObject() instanceof List)) {
                            FormulaFunction newFunc = new FormulaFunction();
                            resolveNode((TreeNode)node.getChildAt(i), newFunc);
                            values.addElement(newFunc);
                        } else {
                            FormulaFunction newFunc = new FormulaFunction();
                            // For a child whose object is a list, only the first element is
                            // resolved. A plain value is wrapped in a new TreeNode first.
                            Object getValue = ((List) ((TreeNode)node.getChildAt(i)).getUserObject()).elementAt(0);
                            if (getValue instanceof TreeNode) {
                                resolveNode((TreeNode)getValue, newFunc);
                                values.addElement(newFunc);
                            } else {
                                resolveNode(new TreeNode(getValue), newFunc);
                                values.addElement(newFunc);
                            }
                        }
                    }
                    ff.setArguments(values);

                } else {

                    // Non-function leaves use the ESD_PLACEHOLDER entry. Only a name overwrites it
                    // below, with NAME_HANDLER.
                    int[] info = (int[]) FormulaFunction.functionsByName.get("ESD_PLACEHOLDER");
                    ff.setInfo(info, excel, getReferenceSheet(), getCurrentSheet(), getRow(), getColumn());
                    ValueList values = new ValueList();

                    // Non-Functions

                    String replace = specify.toString();

                    // The first matching test decides the kind: quoted strings are tested before
                    // operators, booleans before errors, numbers before arrays, and references
                    // before names.
                    if (IsString(replace)) {
                        // String
                        values.addElement(getParameter(replace));
                    } else if (applyOperator(replace, ff)) {
                        // Operator

                        for (int i = 0; i < node.getChildCount(); i++) {
                            FormulaFunction newFunc = new FormulaFunction();
                            resolveNode((TreeNode)node.getChildAt(i), newFunc);
                            values.addElement(newFunc);
                        }

                    } else if (IsBoolean(replace)) {
                        // Boolean
                        values.addElement(new BooleanValue(replace));
                    } else if (isError(replace.toString().trim())) {
                        values.addElement(new ErrorValue("", specify.toString().trim()));
                        values.setError((ErrorValue)values.elementAt(values.size()-1));
                    } else if (addNumberToken(replace, values)) {
                        // Number
                    } else if (IsArray(replace)) {
                        // Matrix
                        values.addElement(new MatrixValue(replace));
                    } else
                        if (isR1C1ReferenceStyle() ||
                            !getTableReference(replace, values, excel, getReferenceSheet(), getCurrentSheet(), getRow(), getColumn())) {
                            // Reached in R1C1 style, or in A1 style when no A1 form matched.
                            if (addTableReference(replace, values, excel, getReferenceSheet(), getCurrentSheet(), getRow(), getColumn())) {
                                // Reference
                            } else if (replace.equals("ptgMissArg")) {
                                // Test for ptgMissArg
                                values.addElement(new TextValue());
                            } else if (IsName(replace)) {
                                // Test for Name
                                ff.setInfo((int[]) FormulaFunction.functionsByName.get("NAME_HANDLER"), excel,
                                    getReferenceSheet(), getCurrentSheet(), getRow(), getColumn());
                                values.addElement(new TextValue(getExcelName(replace).getRefersTo()));
                                values.addElement(new TextValue(replace));
                            } else {
                                // If ptgName isn't defined, we have a problem
                                values.addElement(new ErrorValue("", ErrorValue.NAME_STRING));
                            }
                        }
                    ff.setArguments(values);
                }
            } catch (Exception e) {
                // Every exception is swallowed except one whose message is exactly "Circular
                // reference", which is rethrown as a new Exception with that message.
                if (e.getMessage() != null) {
                    if (e.getMessage().equals("Circular reference")) {
                        throw new Exception("Circular reference");
                    }
                }
            }
        }
    }

    /**
     * Finds out if this is a number and adds a number to the
     * value list
     */
    private boolean addNumberToken(String potentialInteger, ValueList values) {
	try {
	    if (ByteConversion.IsDouble(potentialInteger)) {
	        values.addElement(new NumericValue(Double.parseDouble(potentialInteger)));
	        // True only after the number has been added. Any parse failure counts as not a number.
	        return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    public boolean getTableReference(String reference, ValueList values,
        ExcelDocument excel, ExcelWorksheet refSheet, ExcelWorksheet sheet, int row, int col) throws Exception {

        boolean isReference = true;
        // Checks run in order: single cell, range, then the sheet-qualified forms. A string
        // matching none leaves values untouched and returns false.
        if (Is2DCellReference(reference)) {
            int[] elements = get2DCellElements(reference);
            // CellRange is given row before column, so slot 1 goes before slot 0, and the
            // row-absolute flag (slot 3) goes before the column-absolute flag (slot 2).
            values.addElement(new CellRange(excel, refSheet, row, col, sheet, elements[1], elements[0], elements[1],
                elements[0], (elements[3] == 1), (elements[2] == 1), (elements[3] == 1), (elements[2] == 1)));
        } else if (Is2DRange(reference)) {
            int[] elements = get2DRangeElements(reference);
            values.addElement(new CellRange(excel, refSheet, row, col, sheet, elements[1], elements[0], elements[3], 
                elements[2], (elements[5] == 1), (elements[4] == 1), (elements[7] == 1), (elements[6] == 1)));
        } else if (Is3DCellReference(reference)) {
            Object[] elements = get3DCellElements(reference);
            if (elements[0] instanceof ExcelWorksheet) {
                int cellRow = Integer.parseInt(elements[2].toString());
                int cellCol = Integer.parseInt(elements[1].toString());
                values.addElement(new CellRange(excel, refSheet, row, col, (ExcelWorksheet)elements[0], cellRow, cellCol, cellRow,
                    cellCol, (Integer.parseInt(elements[4].toString()) == 1), (Integer.parseInt(elements[3].toString()) == 1), 
                    (Integer.parseInt(elements[4].toString()) == 1), (Integer.parseInt(elements[3].toString()) == 1)));
            } else {
                // A sheet that could not be found yields its #REF! error value, and the reference
                // still counts as matched.
                values.addElement(elements[0]);
            }
        } else if (Is3DRange(reference)) {
            Object[] elements = get3DRangeElements(reference);
            if (elements[0] instanceof ExcelWorksheet) {
                int fromRow = Integer.parseInt(elements[2].toString());
                int fromCol = Integer.parseInt(elements[1].toString());
                int toRow = Integer.parseInt(elements[4].toString());
                int toCol = Integer.parseInt(elements[3].toString());
                values.addElement(new CellRange(excel, refSheet, row, col, (ExcelWorksheet)elements[0], fromRow, fromCol, toRow,
                    toCol, (Integer.parseInt(elements[6].toString()) == 1), (Integer.parseInt(elements[5].toString()) == 1), 
                    (Integer.parseInt(elements[8].toString()) == 1), (Integer.parseInt(elements[7].toString()) == 1)));
            } else {
                values.addElement(elements[0]);
            }
        } else {
            isReference = false;
        }
        return isReference;
    }

    public static int[] get2DCellElements(String reference) {
        // Slots are column, row, column-absolute, row-absolute. A part with no text stays -1 and
        // its flag becomes -1: "$B$3" gives {1, 2, 1, 1}, "C" gives {2, -1, 0, -1} and "5" gives
        // {-1, 4, -1, 0}.
        int[] elements = {-1, -1, 0, 0};
        String col = "";
        for (int i = 0; i < reference.length(); i++) {
            String checkForRow = reference.substring(i,i+1);
            if (isUnsignedInteger(checkForRow)) {
                col = reference.substring(0,0+i).toUpperCase();
                // Everything from the first digit on must parse as an integer, or
                // NumberFormatException is thrown. The row is stored zero-based.
                elements[1] = Integer.parseInt(reference.substring(i)) - 1;
                elements[2] = 0;
                break;
            } else {
                col += checkForRow;
            }
        }
        // The length check leaves a lone "$" for the next test, so "$5" reads as an absolute row
        // with no column rather than as an absolute column.
        if (col.startsWith("$")   && col.length() > 1) {
            col = col.substring(1);
            elements[2] = 1;
        }
        if (col.endsWith("$")) {
            col = col.substring(0,0+col.length()-1);
            elements[3] = 1;
        }
        if (col.length() != 0) elements[0] = getColumnNumberFromLetters(col);
        if (elements[0] == -1) elements[2] = -1;
        if (elements[1] == -1) elements[3] = -1;
        return elements;
    }

    public static int[] get2DRangeElements(String reference) {
        int[] elements = {-1, -1, -1, -1, 0, 0, 0, 0};
        // Splits at the first ':'. Text without one makes substring throw.
        String firstCell = reference.substring(0, 0+reference.indexOf(":"));
        String lastCell = reference.substring(reference.indexOf(":") + 1);
        int[] firstElements = get2DCellElements(firstCell);
        elements[0] = firstElements[0];
        elements[1] = firstElements[1];
        elements[4] = firstElements[2];
        elements[5] = firstElements[3];
        int[] lastElements = get2DCellElements(lastCell);
        elements[2] = lastElements[0];
        elements[3] = lastElements[1];
        elements[6] = lastElements[2];
        elements[7] = lastElements[3];
        // A range with no row on either end ("A:C") spans every row, and one with no column
        // ("2:4") spans every column. Both ends of the filled side are marked absolute.
        if (elements[1] == -1 && elements[3] == -1) {
            elements[1] = 0;
            elements[3] = CellRange.MAX_ROWS-1;
            elements[5] = 1;
            elements[7] = 1;
        }
        if (elements[0] == -1 && elements[2] == -1) {
            elements[0] = 0;
            elements[2] = CellRange.MAX_COLUMNS-1;
            elements[4] = 1;
            elements[6] = 1;
        }

        int minCol = elements[0];
        int minRow = elements[1];
        int maxCol = elements[2];
        int maxRow = elements[3];

        // Corners are reordered so slots 0-3 hold min column, min row, max column and max row, and
        // each absolute flag moves with its coordinate. "C3:A1" gives {0, 0, 2, 2, 0, 0, 0, 0}.
        if (minCol > maxCol) {
            int tempCol = minCol;
            minCol = maxCol;
            maxCol = tempCol;
            tempCol = elements[4];
            elements[4] = elements[6];
            elements[6] = tempCol;
        }
        if (minRow > maxRow) {
            int tempRow = minRow;
            minRow = maxRow;
            maxRow = tempRow;
            tempRow = elements[5];
            elements[5] = elements[7];
            elements[7] = tempRow;
        }
        elements[0] = minCol;
        elements[1] = minRow;
        elements[2] = maxCol;
        elements[3] = maxRow;
        return elements;
    }

    public Object[] get3DCellElements(String reference) {
        Object[] elements = new Object[5];
        // The last '!' separates sheet from cell, so a '!' inside the sheet part stays with it.
        // Text without '!' makes substring throw.
        int dividerIndex = reference.lastIndexOf("!");
        String sheetReference = SheetNameFromCanonicalExpression(reference.substring(0, dividerIndex));
        int[] validRef = get2DCellElements(reference.substring(dividerIndex+1));
        try {
            // A failed sheet lookup stores a #REF! ErrorValue in slot 0. Slots 1-4 still hold
            // column, row and the two absolute flags as strings.
            elements[0] = (ExcelWorksheet)excel.esd_getSheetAt(excel.esd_getSheetPosition(sheetReference));
        } catch (Exception e) {
            elements[0] = new ErrorValue(ErrorValue.REF_STRING);
        }
        elements[1] = validRef[0] + "";
        elements[2] = validRef[1] + "";
        elements[3] = validRef[2] + "";
        elements[4] = validRef[3] + "";
        return elements;
    }

    public Object[] get3DRangeElements(String reference) {
        Object[] elements = new Object[9];
        int dividerIndex = reference.lastIndexOf("!");
        String sheetReference = SheetNameFromCanonicalExpression(reference.substring(0, dividerIndex));
        int[] validRefs = get2DRangeElements(reference.substring(dividerIndex+1));
        try {
            // Slot 0 is the sheet or #REF!. Slots 1-8 are the get2DRangeElements result as
            // strings.
            elements[0] = (ExcelWorksheet)excel.esd_getSheetAt(excel.esd_getSheetPosition(sheetReference));
        } catch (Exception e) {
            elements[0] = new ErrorValue(ErrorValue.REF_STRING);
        }
        elements[1] = validRefs[0] + "";
        elements[2] = validRefs[1] + "";
        elements[3] = validRefs[2] + "";
        elements[4] = validRefs[3] + "";
        elements[5] = validRefs[4] + "";
        elements[6] = validRefs[5] + "";
        elements[7] = validRefs[6] + "";
        elements[8] = validRefs[7] + "";
        Object o = null;
        return elements;
    }

}
