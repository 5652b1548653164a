package TelnoLor;

import TelnoLor.Formulas.Functions.TextLabel;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Parser.StringTokenizer;
import TelnoLor.Parser.TreeNode;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.FormulaResult;
import TelnoLor.Util.List;

/**
 * This converts string formula into return a FormulaResult which
 * represents string result and and a suffix for conversion to numbers
 * percent, currency, dates
 */
public class Formula
{
    /**
     * An <code>ExcelDocument</code>, for resolving cell references,
     * sheet names, etc.
     */
    protected ExcelDocument excel;
    private List tokens = new List();
    private List extraTokens = new List();
    private boolean initialized = false;
    private ExcelWorksheet currentSheet;
    private ExcelWorksheet worksheet;
    private int currentRow;
    private int column;

    /**
     *  returns true if a string is a 2D row range without sheet name
     *   e.g.  1:5
     * @param range
     * @return true if both ends hold only a valid row number
     */
    public static boolean Is2DRowRange(String range) {
        // A "!" means the range is sheet-qualified, which this check rejects.
        if(range.indexOf("!")>=0)
            return false;

        if(range.indexOf(":")==-1) return false;

        String[] elements = {"", "", "", ""};
        // Splits at the first ":" only, so "1:5" gives "1" and "5". One leading "$" is dropped
        // from each end, so "$1:$5" is accepted too.
        String firstCell = range.substring(0, 0 + range.indexOf(":"));
        String secondCell = range.substring(range.indexOf(":") + 1);

        //check for $ and remove first char if so ...
        if (firstCell.startsWith("$"))
            firstCell = firstCell.substring(1);
        if (secondCell.startsWith("$"))
            secondCell = secondCell.substring(1);

        //parse out columns and rows
        for (int i = 0; i < firstCell.length(); i++) {
            // Letters before the first digit go to the letter part and everything from that digit
            // on goes to the digit part, e.g. "B12" gives "B" and "12". An end with no digit
            // leaves its digit part empty.
            String test = firstCell.substring(i, i + 1);
            if (isUnsignedInteger(test)) {
                elements[0] = firstCell.substring(0, 0 + i).toUpperCase();
                elements[1] = "".concat(String.valueOf(String.valueOf(firstCell.substring(i))));
                break;
            } else {
                elements[0] = String.valueOf(String.valueOf(elements[0])).concat(String.valueOf(String.valueOf(test)));
            }
        }
        for (int i = 0; i < secondCell.length(); i++) {
            String test = secondCell.substring(i, i + 1);
            if (isUnsignedInteger(test)) {
                elements[2] = secondCell.substring(0, 0 + i).toUpperCase();
                elements[3] = "".concat(String.valueOf(String.valueOf(secondCell.substring(i))));
                break;
            } else {
                elements[2] = String.valueOf(String.valueOf(elements[2])).concat(String.valueOf(String.valueOf(test)));
            }
        }
        if(IsInteger(elements[1])) {
            // Rows are one-based in the text and zero-based for the position check, so row 5 is
            // checked as index 4 with a fixed column of 1.
            if(!CellRange.isValidPosition(Integer.parseInt(elements[1]) - 1, 1))
                return false;
            else if(IsInteger(elements[3])) {
                // Both ends must hold a valid row and neither may carry letters, so "A1:B2" and
                // "1:B" are rejected.
                if(!CellRange.isValidPosition(Integer.parseInt(elements[3]) - 1, 1))
                    return false;
                else
                    return elements[0].length() == 0 && elements[2].length() == 0;
            }
            else
                return false;
        } else {
            return false; 
        }
    }

    /**
     *  returns true if a string is a 2D column range without sheet name
     *   e.g.  A:C
     * @param range
     * @return true if both ends hold only a valid column name
     */
    public static boolean Is2DColumnRange(String range) {
        // Sheet-qualified ranges are rejected here as well, as is text without ":".
        if(range.indexOf("!")>=0)
            return false;
        if(range.indexOf(":")==-1) return false;
        String[] elements = {"", "","", ""};
        String firstCell = range.substring(0, 0 + range.indexOf(":"));
        String secondCell = range.substring(range.indexOf(":") + 1);
        //check for $ and remove first char if so ...
        if (firstCell.startsWith("$"))
            firstCell = firstCell.substring(1);
        if (secondCell.startsWith("$"))
            secondCell = secondCell.substring(1);
        //parse out columns and rows
        for (int i = 0; i < firstCell.length(); i++) {
            // Same letter/digit split as for row ranges; "$A:$C" gives "A" and "C" with empty
            // digit parts.
            String test = firstCell.substring(i, i + 1);
            if (isUnsignedInteger(test)) {
                elements[0] = firstCell.substring(0, 0 + i).toUpperCase();
                elements[1] = "".concat(String.valueOf(String.valueOf(firstCell.substring(i))));
                break;
            } else {
                elements[0] = String.valueOf(String.valueOf(elements[0])).concat(String.valueOf(String.valueOf(test)));
            }
        }
        for (int i = 0; i < secondCell.length(); i++) {
            String test = secondCell.substring(i, i + 1);
            if (isUnsignedInteger(test)) {
                elements[2] = secondCell.substring(0, 0 + i).toUpperCase();
                elements[3] = "".concat(String.valueOf(String.valueOf(secondCell.substring(i))));
                break;
            } else {
                elements[2] = String.valueOf(String.valueOf(elements[2])).concat(String.valueOf(String.valueOf(test)));
            }
        }
        // getColumnNumberFromLetters gives -1 when the letters don't form a column name, which
        // rejects the range below.
        int colStart = new Integer(getColumnNumberFromLetters(elements[0])).intValue();
        int colEnd = new Integer(getColumnNumberFromLetters(elements[2])).intValue();

        if(colStart!=-1) {
            // The column is checked against a fixed row of 1.
            if(!CellRange.isValidPosition(1, colStart))
                return false;
            else if(colEnd!=-1) {
                // Both ends must be valid columns with no digits, so "A1:C" and "A:C3" are
                // rejected.
                if(!CellRange.isValidPosition(1, colEnd))
                    return false;
                else
                    return elements[1].length() == 0 && elements[3].length() == 0;
            }
            else
                return false;

        } else {
            return false;
        }
    }

    /**
     * Recognises operator token names; any name added here also needs a branch in applyOperator,
     * or it keeps the placeholder info.
     */
    private boolean isOperator(String x) {
        boolean operator = false;
        if (x.equals("ptgAdd"))		operator = true;
        else if (x.equals("ptgSub"))	operator = true;
        else if (x.equals("ptgMul"))	operator = true;
        else if (x.equals("ptgDiv"))	operator = true;
        else if (x.equals("ptgPercent"))	operator = true;
        else if (x.equals("ptgIsect"))	operator = true;
        else if (x.equals("ptgUnion"))	operator = true;
        else if (x.equals("ptgRange"))	operator = true;
        else if (x.equals("ptgPower"))	operator = true;
        else if (x.equals("ptgConcat"))operator = true;
        else if (x.equals("ptgLT"))	operator = true;
        else if (x.equals("ptgLE"))	operator = true;
        else if (x.equals("ptgEQ"))	operator = true;
        else if (x.equals("ptgGE"))	operator = true;
        else if (x.equals("ptgGT"))	operator = true;
        else if (x.equals("ptgNE"))	operator = true;
        else if (x.equals("ptgUnion"))	operator = true;
        else if (x.equals("ptgIsect"))	operator = true;
        else if (x.equals("ptgRange"))	operator = true;
        else if (x.equals("ptgPercent"))	operator = true;
        else if (x.equals("ptgUminus"))	operator = true;
        else if (x.equals("ptgUplus"))	operator = true;
        return(operator);
    }

    /**
     * Sets the function info for an operator token on the given function.
     * Returns false when the token is not a known operator.
     */
    private boolean applyOperator(String functionName, FormulaFunction thisFunction) {
        boolean matched = true;
        // Starts from the placeholder entry, so ptgUplus and unrecognised names keep it. The info
        // is applied with the current context even when nothing matched; the return value only
        // reports whether the name was recognised.
        int[] funcInfo = (int[]) FormulaFunction.functionTable.get("ESD_PLACEHOLDER");
        if(functionName.equals("ptgAdd")) {              funcInfo = (int[]) FormulaFunction.functionTable.get("SUM_OPERATOR");}
        else if(functionName.equals("ptgSub")){          funcInfo = (int[]) FormulaFunction.functionTable.get("SUBTRACT_OPERATOR"); }
        else if(functionName.equals("ptgMul")){          funcInfo = (int[]) FormulaFunction.functionTable.get("MULTIPLY_OPERATOR"); }
        else if(functionName.equals("ptgDiv")){          funcInfo = (int[]) FormulaFunction.functionTable.get("DIVIDE_OPERATOR"); }
        else if(functionName.equals("ptgPercent")){      funcInfo = (int[]) FormulaFunction.functionTable.get("PERCENT_OPERATOR"); }
        else if(functionName.equals("ptgIsect")){        funcInfo = (int[]) FormulaFunction.functionTable.get("INTERSECT_RANGE"); }
        else if(functionName.equals("ptgUnion")){        funcInfo = (int[]) FormulaFunction.functionTable.get("UNION_RANGE"); }
        else if(functionName.equals("ptgRange")){        funcInfo = (int[]) FormulaFunction.functionTable.get("CONCAT_RANGE"); }
        else if(functionName.equals("ptgPower")){        funcInfo = (int[]) FormulaFunction.functionTable.get("POWER_OPERATOR"); }
        else if(functionName.equals("ptgConcat")){       funcInfo = (int[]) FormulaFunction.functionTable.get("CONCATENATE_OPERATOR"); }
        else if(functionName.equals("ptgLT")){           funcInfo = (int[]) FormulaFunction.functionTable.get("LESS_OPERATOR"); }
        else if(functionName.equals("ptgLE")){           funcInfo = (int[]) FormulaFunction.functionTable.get("LESSEQ_OPERATOR"); }
        else if(functionName.equals("ptgEQ")){           funcInfo = (int[]) FormulaFunction.functionTable.get("EQUAL_OPERATOR"); }
        else if(functionName.equals("ptgGE")){           funcInfo = (int[]) FormulaFunction.functionTable.get("GREATEREQ_OPERATOR"); }
        else if(functionName.equals("ptgGT")){           funcInfo = (int[]) FormulaFunction.functionTable.get("GREATER_OPERATOR"); }
        else if(functionName.equals("ptgNE")){           funcInfo = (int[]) FormulaFunction.functionTable.get("NOTEQUAL_OPERATOR"); }
        else if(functionName.equals("ptgUminus")){       funcInfo = (int[]) FormulaFunction.functionTable.get("MINUS_OPERATOR"); }
        else if(functionName.equals("ptgUplus")){        matched = true; }
        else {                                           matched = false; }


        // Context comes from the per-call fields set in computeFormula or getFunction.
        thisFunction.setInfoWithContext(funcInfo, excel, getReferenceSheet(), getCurrentSheet(), getRow(), getColumn());
        return(matched);


    }

    /**
     * This computes the formula for string and returns a FormulaResult.  
     *
     * @param formula      String
     * @param currentSheet ExcelWorksheet   sheet formula is currently on for resolving references
     * @param sheet   ExcelWorksheet   referenced sheet
     * @param row          int    row of the formula
     * @param column       int    column of the formula
     * @return FormulaResult (<result>, <suffix>)
     */
    public FormulaResult computeFormula(String formula, ExcelWorksheet currentSheet, ExcelWorksheet sheet, int row, int column) throws Exception {
        // Sheet, row and column are stored on the instance before parsing because applyOperator
        // reads them back through the getters. This state is per call, so one instance must not
        // evaluate two formulas at once.
        setCurrentSheet(currentSheet);
        setReferenceSheet(sheet);
        setRow(row);
        setColumn(column);

        //Then clear any existing stuff and prepare to determine function tree hierarchy
        reset();
        //First tokenize formula

        List testTree = tokenize(formula);

        //First pass, trim elements
        trimElements(testTree);

        //Now handle special exception with Operators >= and <=
        joinComparisonOperators(testTree);

        //MARK UNARY OPERATORS HERE
        markUnaryOperators(testTree);

        //NEXT build functions
        buildFunctionNodes(testTree);

        //Next replace logical operators
        Object testObject;
        // Each pass works on the result of the previous one and the passes run in a fixed order;
        // swapping two changes how operators group in the tree.
        if (testTree instanceof List)
            testObject = replaceOperators(testTree, "Replace Logical Operators");
        else testObject = replaceOperandsInTree((TreeNode) (Object) testTree, "Replace Logical Operators");

        //NOW FUNCTIONS CAN BE REPLACED
        if (testObject instanceof List)
            resolveFunctionNames((List) testObject);
        else resolveFunctions((TreeNode) testObject);


        //And persist for addition operators
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Addition Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Addition Operators");

        //And now deal with multiplication operators
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Multiplication Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Multiplication Operators");


        //Deal with power operator now
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Power Operator");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Power Operator");


        //Next intersection
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Intersection Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Intersection Operators");

        //Next union
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Union Operators");
        else
            testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Union Operators");
        //Range
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Range Operators");
        else
            testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Range Operators");
        //Percent
        if (testObject instanceof List)
            testObject = groupOperatorsInList((List) testObject, "Replace Percent Operators");
        else
            testObject = groupOperatorsInTree((TreeNode) testObject, "Replace Percent Operators");

        //Unary operators
        if (testObject instanceof List)
            testObject = groupOperatorsInList((List) testObject, "Replace Unary Operators");
        else
            testObject = groupOperatorsInTree((TreeNode) testObject, "Replace Unary Operators");

        // Only the first element of a non-empty list is kept and a bare token is wrapped in a
        // TreeNode. An empty list stays a List and fails the TreeNode cast below with a
        // ClassCastException, so the formula must yield at least one element.
        if (testObject instanceof List) {
            if (((List) testObject).size() > 0) {

                Object test = ((List) testObject).elementAt(0);
                if (test instanceof TreeNode)
                    testObject = test;
                else
                    testObject = new TreeNode(test);
            }
        }

        FormulaFunction master = new FormulaFunction(row, column);
        //Now let's try to compute the formula
        buildFunctionTree((TreeNode) testObject, master);
        // Evaluating the master function computes the whole tree; the result is converted to its
        // string form here.
        String result = master.evaluate().toString();

        //now lets see if it is a hyperlink formula
        boolean isHyperlink = false;
        String address = "";
        // A HYPERLINK root must be a TextLabel, since its value is taken as the address through
        // that cast.
        if (master.getParent().getName().equals("HYPERLINK")) {
            isHyperlink = true;
            address = ((TextLabel) master.getParent()).getValue();
        }


        // Suffix and prefix come from the root function, so number, percent, currency or date
        // formatting follows the outermost function or operator.
        FormulaResult formulaResult = new FormulaResult(result, master.getParent().getSuffix(), master.getParent().getPrefix(), isHyperlink, address);
        return (formulaResult);
    }

    /**
     * This builds the function tree for string and returns its root function.
     *
     * @param formula      String
     * @param currentSheet ExcelWorksheet   sheet formula is currently on for resolving references
     * @param sheet   ExcelWorksheet   referenced sheet
     * @param row          int    row of the formula
     * @param column       int    column of the formula
     * @return FormulaFunction the root function of the formula
     */
    public FormulaFunction getFunction(String formula, ExcelWorksheet currentSheet, ExcelWorksheet sheet, int row, int column) throws Exception {
        // Runs the same pipeline as computeFormula but returns the root without evaluating it; the
        // two sequences must stay in step or the returned tree will differ from the one that is
        // computed.
        setCurrentSheet(currentSheet);
        setReferenceSheet(sheet);
        setRow(row);
        setColumn(column);

        //Then clear any existing stuff and prepare to determine function tree hierarchy
        reset();
        //First tokenize formula

        List testTree = tokenize(formula);

        //First pass, trim elements
        trimElements(testTree);

        //Now handle special exception with Operators >= and <=
        joinComparisonOperators(testTree);

        //MARK UNARY OPERATORS HERE
        markUnaryOperators(testTree);

        //NEXT build functions
        buildFunctionNodes(testTree);

        //Next replace logical operators
        Object testObject;
        if (testTree instanceof List)
            testObject = replaceOperators(testTree, "Replace Logical Operators");
        else testObject = replaceOperandsInTree((TreeNode) (Object) testTree, "Replace Logical Operators");

        //NOW FUNCTIONS CAN BE REPLACED
        if (testObject instanceof List)
            resolveFunctionNames((List) testObject);
        else resolveFunctions((TreeNode) testObject);


        //And persist for addition operators
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Addition Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Addition Operators");

        //And now deal with multiplication operators
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Multiplication Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Multiplication Operators");


        //Deal with power operator now
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Power Operator");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Power Operator");


        //Next intersection
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Intersection Operators");
        else testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Intersection Operators");

        //Next union
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Union Operators");
        else
            testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Union Operators");
        //Range
        if (testObject instanceof List)
            testObject = replaceOperators(testObject, "Replace Range Operators");
        else
            testObject = replaceOperandsInTree((TreeNode) testObject, "Replace Range Operators");
        //Percent
        if (testObject instanceof List)
            testObject = groupOperatorsInList((List) testObject, "Replace Percent Operators");
        else
            testObject = groupOperatorsInTree((TreeNode) testObject, "Replace Percent Operators");

        //Unary operators
        if (testObject instanceof List)
            testObject = groupOperatorsInList((List) testObject, "Replace Unary Operators");
        else
            testObject = groupOperatorsInTree((TreeNode) testObject, "Replace Unary Operators");

        // As in computeFormula, only the first element is kept, and an empty list fails the cast
        // below.
        if (testObject instanceof List) {
            if (((List) testObject).size() > 0) {

                Object test = ((List) testObject).elementAt(0);
                if (test instanceof TreeNode)
                    testObject = test;
                else
                    testObject = new TreeNode(test);
            }
        }

        FormulaFunction master = new FormulaFunction(row, column);
        //Now let's try to compute the formula
        buildFunctionTree((TreeNode) testObject, master);
        return (master);
    }

    /**
     * Get the cyrrent sheet we are calculating the formula on
     *
     * @return ExcelWorksheet current sheet
     */
    private ExcelWorksheet getCurrentSheet() {
        return (this.currentSheet);
    }

    /**
     * set the current sheet we are calculating
     *
     * @param thisSheet ExcelWorksheet sheet to set the current reference to
     */
    private void setCurrentSheet(ExcelWorksheet thisSheet) {
        currentSheet = thisSheet;
    }

    /**
     * in the case of 2D references without a sheet name ...
     * this is the reference sheet
     *
     * @param thisSheet ExcelWorksheet referenced sheet
     */
    private void setReferenceSheet(ExcelWorksheet thisSheet) {
        worksheet = thisSheet;
    }

    /**
     * get the last set referenced sheet
     *
     * @return ExcelWorksheet referenced sheet
     */
    private ExcelWorksheet getReferenceSheet() {
        return (worksheet);
    }

    /**
     * Set the current calculated row
     *
     * @param thisRow int current row
     */
    private void setRow(int thisRow) {
        this.currentRow = thisRow;
    }

    /**
     * getr current row
     *
     * @return int row
     */
    private int getRow() {
        return (this.currentRow);
    }

    /**
     * set the current column
     *
     * @param thisCol int column
     */
    private void setColumn(int thisCol) {
        this.column = thisCol;
    }

    /**
     * get the current column
     *
     * @return int column
     */
    private int getColumn() {
        return (column);
    }

    /**
     * Looks up a defined name case-insensitively across worksheet tabs only; other tab kinds are
     * skipped. A match whose SheetIndex is above zero is returned at once; otherwise the last
     * match seen is kept, and null comes back when nothing matches.
     */
    public ExcelName getExcelName(String name) {
        ExcelName theName = null;
        for (int i = 0; i < this.excel.ExcelTabs.size(); i++) {
            ExcelSheet sheet = excel.esd_getSheetAt(i);
            if (sheet instanceof ExcelWorksheet) {
                ExcelWorksheet testSheet = (ExcelWorksheet) sheet;
                for (int j = 0; j < testSheet.NameCount(); j++) {
                    ExcelName testName = testSheet.esd_getNameAt(j);
                    if (testName.getNameText().toLowerCase().equals(name.toLowerCase())) {
                        if (testName.SheetIndex() > 0) {
                            return testName;
                        } else {
                            theName = testSheet.esd_getNameAt(j);
                        }
                    }
                }
            }
        }
        return theName;
    }

    /**
     * Recursively "unroll" a given ExcelName's RefersTo formula to get the full, raw value.
     *
     * @param refersTo A String representing the "refersTo" of the given name. It should start with an '=' char;
     *                 the first char is always stripped.
     * @param operation Formula used to detect and look up names
     * @return A List containing all of the raw tokens specified by the ExcelName's RefersTo member.
     */
    protected List getRecursiveRefersTo(String refersTo, Formula operation) {
        // A local list, separate from the field of the same name, collecting the expanded tokens
        // for this call.
        List tokens = new List();
        StringTokenizer tokenizer = new StringTokenizer(new char[]{',', '~', '|', '+'});
        // The first character is dropped unconditionally, so refersTo must start with "=" or its
        // first real character is lost.
        String[] elements = tokenizer.getTokens(refersTo.substring(1), false);
        for (int i = 0; i < elements.length; i++) {
            // Names are expanded depth-first and their tokens spliced in place, so the order of
            // the result matches the order of the text.
            if (operation.IsName(elements[i])) {
                List subTokens = getRecursiveRefersTo(operation.getExcelName(elements[i]).getRefersTo(), operation);
                for (int j = 0; j < subTokens.size(); j++)
                    tokens.addElement(subTokens.elementAt(j));
            } else tokens.addElement(elements[i]);
        }
        return tokens;
    }


    public static boolean isError(String formula) {
        boolean error = false;
        // Matching is case-insensitive because the input is upper-cased, so the error constants
        // must be upper case to ever match.
        String forCompare = formula.toUpperCase();
        if (forCompare.equals(ErrorValue.NA_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.VALUE_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.REF_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.DIV0_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.NUM_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.NAME_STRING)) error = true;
        else if (forCompare.equals(ErrorValue.NULL_STRING)) error = true;
        return (error);
    }

    public static FormulaValue getParameter(String formula) {
        FormulaValue result;
        // Drops the first and last character of the input, e.g. "'3.5'" gives "3.5". An input
        // shorter than two characters makes substring throw.
        String sFormula = formula.substring(1);
        String stringParam = sFormula.substring(0, 0 + sFormula.length() - 1);
        // The text as given is kept before month-name normalisation and goes into every result, so
        // the displayed form is never the normalised one.
        String initial = stringParam;
        // Numbers are tried first, then dates, then plain text; a string that parses as a double
        // is never read as a date.
        if (ByteConversion.IsDouble(stringParam)) {
            Double val = new Double(stringParam);

            result = new NumericValue(val.doubleValue(), initial);
        } else {
            stringParam = FormulaFunction.normalizeMonthName(stringParam);
            String dateFormat = DateConverter.detectFormat(stringParam);
            // detectFormat signals failure with this exact sentence rather than null, so the
            // comparison depends on that text.
            if (!dateFormat.equals("No matching pattern.")) {
                // A recognised date becomes a numeric serial value with the original text
                // attached.
                result = new NumericValue(DateConverter.parseSerial(stringParam, dateFormat), initial);
            } else result = new TextValue(initial);
        }
        return result;
    }


    /**
     *
     *
     *
     *  TABLE METHODS
     *
     *
     *
     *
     */


    /**
     * adds either a cell range or a cell value to a Collection
     * @return true if the data was a reference and got added
     * @throws Exception
     */
    private boolean addTableReference(String data, ValueList collection, ExcelDocument doc, ExcelWorksheet workingSheet, ExcelWorksheet tempSheet, int currentRow, int col) throws Exception {
        // The formula's own row and column go to every element parser and to CellRange along with
        // the reference sheet.
        CellRange range = getTableReferenceR1C1style(data,doc,workingSheet,tempSheet, currentRow, col);
        // Non-reference data leaves the collection untouched and reports false, so the caller can
        // fall back to treating it as a value.
        if(range!=null) {
            collection.addElement(range);
            return true;
        }
        return false;
    }


    /**
     * R1C1 ONLY...
     * get a reference as a table(CellRange)
     * @return the range, or null if data is no R1C1 reference
     * @throws Exception
     */
    public CellRange getTableReferenceR1C1style(String data, ExcelDocument doc, ExcelWorksheet workingSheet, ExcelWorksheet tempSheet, int currentRow, int col) throws Exception {

        CellRange responseRange = null;
        // The checks run in this order and the first pattern that accepts the data decides how it
        // is parsed; moving a branch can change which parser handles a given string.
        if(Is2DCellReferenceR1C1style(data)) {
            //get cell ...
            int[] pos = get2DCellElementsR1C1style(data,currentRow, col);
            // The element array lists the column before the row (pos[1] is the row, pos[0] the
            // column), and so do the two flags, while CellRange takes row before column. A single
            // cell becomes a range whose two corners are the same.
            responseRange =  new CellRange(doc,workingSheet,currentRow,col,tempSheet,pos[1],pos[0],pos[1],pos[0],(pos[3]==1),(pos[2]==1), (pos[3]==1), (pos[2]==1));
        } else if(Is2DRangeR1C1style(data)) {
            //get range ...
            int elements[] = get2DRangeElementsR1C1style(data,currentRow, col);
            // Same swap as for a single cell: elements hold column, row pairs for each corner,
            // then column and row flags for each corner. Flags are 1 for set and anything else for
            // clear.
            responseRange =  new CellRange(doc,workingSheet,currentRow,col,tempSheet,elements[1],elements[0],elements[3],elements[2], (elements[5]==1), (elements[4]==1),(elements[7]==1), (elements[6]==1));
        } else if(Is2DRowRangeR1C1style(data)) {
            int elements[] = get2DRowRangeElementsR1C1style(data,currentRow, col);
            responseRange = new CellRange(doc,workingSheet,currentRow,col,tempSheet,elements[1],elements[0],elements[3],elements[2],(elements[5]==1), (elements[4]==1),(elements[7]==1), (elements[6]==1));
        } else if(Is2DColumnRangeR1C1style(data)) {
            int elements[] = get2DColumnRangeElementsR1C1style(data,currentRow, col);
            responseRange = new CellRange(doc,workingSheet,currentRow,col,tempSheet,elements[1],elements[0],elements[3],elements[2],(elements[5]==1), (elements[4]==1),(elements[7]==1), (elements[6]==1));
        } else if(Is3DCellReferenceR1C1style(data)) {
            Object full[] =  get3DCellElementsR1C1style(data,currentRow, col);
            // A 3D reference whose first element is not a resolved worksheet leaves the result
            // null, just like input that matches no pattern.
            if(full[0] instanceof ExcelWorksheet) {
                int row = Integer.parseInt(full[2].toString());
                int column = Integer.parseInt(full[1].toString());
                // Row and column come back as objects and go through toString and parseInt, so
                // each must print as a plain integer or parseInt throws.
                responseRange = new CellRange(doc,workingSheet,currentRow,col,(ExcelWorksheet)full[0],row,column,row,column,(Integer.parseInt(full[4].toString())==1),(Integer.parseInt(full[3].toString())==1),(Integer.parseInt(full[4].toString())==1),(Integer.parseInt(full[3].toString())==1));
            }
        }  else if(Is3DRangeR1C1style(data)) {
            Object full[] =  get3DRangeElementsR1C1style(data,currentRow, col);
            if(full[0] instanceof ExcelWorksheet) {
                int topRow = Integer.parseInt(full[2].toString());
                int leftCol = Integer.parseInt(full[1].toString());
                int bottomRow = Integer.parseInt(full[4].toString());
                int rightCol = Integer.parseInt(full[3].toString());
                responseRange = new CellRange(doc,workingSheet,currentRow,col,(ExcelWorksheet)full[0],topRow,leftCol,bottomRow,rightCol,(Integer.parseInt(full[6].toString())==1),(Integer.parseInt(full[5].toString())==1),(Integer.parseInt(full[8].toString())==1),(Integer.parseInt(full[7].toString())==1));
            }
        } else if(Is3DRowRangeR1C1style(data)) {
            Object full[] = get3DRowRangeElementsR1C1style(data,currentRow, col);
            if(full[0] instanceof ExcelWorksheet) {
                int topRow = Integer.parseInt(full[2].toString());
                int leftCol = Integer.parseInt(full[1].toString());
                int bottomRow = Integer.parseInt(full[4].toString());
                int rightCol = Integer.parseInt(full[3].toString());
                responseRange = new CellRange(doc,workingSheet,currentRow,col,(ExcelWorksheet)full[0],topRow,leftCol,bottomRow,rightCol,(Integer.parseInt(full[6].toString())==1),(Integer.parseInt(full[5].toString())==1),(Integer.parseInt(full[8].toString())==1),(Integer.parseInt(full[7].toString())==1));
            }
        } else if(Is3DColumnRangeR1C1style(data)) {
            Object full[] = get3DColumnRangeElementsR1C1style(data,currentRow, col);
            if(full[0] instanceof ExcelWorksheet) {
                int topRow = Integer.parseInt(full[2].toString());
                int leftCol = Integer.parseInt(full[1].toString());
                int bottomRow = Integer.parseInt(full[4].toString());
                int rightCol = Integer.parseInt(full[3].toString());
                responseRange = new CellRange(doc,workingSheet,currentRow,col,(ExcelWorksheet)full[0],topRow,leftCol,bottomRow,rightCol,(Integer.parseInt(full[6].toString())==1),(Integer.parseInt(full[5].toString())==1),(Integer.parseInt(full[8].toString())==1),(Integer.parseInt(full[7].toString())==1));
            }
        }
        return responseRange;
    }

}
