package TelnoLor;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;

/**
 * Checks and converts R1C1 references. The static Is... checks return false on bad text instead of
 * throwing. The get... methods assume text those checks accepted, and they return 0-based
 * coordinates with a flag per coordinate: 1 for an absolute number, 0 for a bracketed offset.
 */
public class Formula {
 /**
  * Reported by isR1C1ReferenceStyle; false at construction.
  */
 private boolean initialized = false;
 /**
  * Workbook used by the 3D getters to find sheets by name.
  */
 protected ExcelDocument excel;
 /**
  * Reported by existsSubtotal; false at construction.
  */
 private boolean inFunction = false;

/**
 * Method determines if the String is a cell reference in format R1C1 without
 * sheet name or workbook prefix. The first letter is R, followed by the row
 * part, the letter C and the column part; each part is either a number or a
 * relative offset in brackets, e.g. R1C1, R[1]C[1] or R[1]C1.
 *
 * @param s chosen String
 * @return true if the String has format R1C1.
 */
 public static boolean Is2DCellReferenceR1C1style(String s)
 {
  if (s.length() == 0) {
         return false;
  }
  if (s.indexOf("!") >= 0) {
         return false;
  }
  if (s.indexOf(":") >= 0) {
         return false;
  }
  String chosenRange = s.toUpperCase();
  if (chosenRange.startsWith("R") == false) {
         return false;
  }
  if (chosenRange.indexOf("C") < 0) {
         return false;
  }

  // The row part is the text between the leading R and the first C, and the column part is
  // everything after that C. Because of the upper-casing, lower-case input such as r2c3 is also
  // accepted.
  String lastNumberString = (chosenRange.substring(0, 0 + chosenRange.indexOf(
          "C"))).substring(1);
  String firstNumberString = chosenRange.substring(
          chosenRange.indexOf("C") + 1);

  boolean column_wrap_allowed = false;
  boolean row_wrap_allowed = false;

  // Brackets are stripped only when both are present, so R[2C3 is rejected.
  if (lastNumberString.startsWith("[")) {
         if (!lastNumberString.endsWith("]")) {
                 return false;
         }
         lastNumberString = lastNumberString.substring(1,
                 1 + lastNumberString.length() - 2);
         row_wrap_allowed = true;
  }

  if (firstNumberString.startsWith("[")) {
         if (!firstNumberString.endsWith("]")) {
                 return false;
         }
         firstNumberString = firstNumberString.substring(1,
                 1 + firstNumberString.length() - 2);
         column_wrap_allowed = true;
  }
  // An empty part stands for the current row or column, so RC, R2C, RC[1] and R[]C[] are all
  // valid; such a part is checked as 0.
  if (lastNumberString.length() == 0) {
         lastNumberString = "0";
  }
  if (firstNumberString.length() == 0) {
         firstNumberString = "0";
  }
  try {
         // if either number is not integer, the range is not valid
         if (!IsInteger(lastNumberString)) {
                 return false;
         }
         if (!IsInteger(firstNumberString)) {
                 return false;
         }
         // relative offsets must stay below the limit, absolute numbers may reach it
         if (row_wrap_allowed) {
                 if (Math.abs(Integer.parseInt(lastNumberString)) >= CellRange.MAX_ROWS) {
                         return false;
                 }
         } else {
                 if (Math.abs(Integer.parseInt(lastNumberString)) > CellRange.MAX_ROWS) {
                         return false;
                 }
         }
         if (column_wrap_allowed) {
                 if (Math.abs(Integer.parseInt(firstNumberString)) >= CellRange.MAX_COLUMNS) {
                         return false;
                 }
         } else {
                 if (Math.abs(Integer.parseInt(firstNumberString)) > CellRange.MAX_COLUMNS) {
                         return false;
                 }
         }
  } catch (Exception e) {
         // Any exception, such as a number too large for Integer.parseInt, makes the text invalid
         // instead of propagating.
         return false;
  }

  return true;

 }
 /**
  * Method determines if the String is range expression in R1C1 form, without
  * sheet name or workbook prefix.
  *
  * @param s String that should be checked
  * @return true if String is range expression in specified form
  */
 public static boolean Is2DRangeR1C1style (String s)
 {
  if (s.indexOf(":") == -1) {
         return false;
  }
  // The split is at the first colon. A second colon stays in the last part, which the cell check
  // rejects, so R1C1:R2C2:R3C3 is not a range.
  int colon_index = s.indexOf(":");
  String firstPart = s.substring(0, 0 + colon_index);
  String lastPart = s.substring(colon_index + 1);

  if (!Is2DCellReferenceR1C1style(firstPart)) {
         return false;
  }
  if (!Is2DCellReferenceR1C1style(lastPart)) {
         return false;
  }
  return true;
 }
 private static boolean isRowCellReferenceR1C1style(String s)
 {
  if (s.length() == 0) {
         return false;
  }
  if (s.indexOf("!") >= 0) {
         return false;
  }
  if (s.indexOf(":") >= 0) {
         return false;
  }
  String chosenRange = s.toUpperCase();
  if (chosenRange.startsWith("R") == false) {
         return false;
  }
  // The text starts with R, so any C is found past index 0 and rejects it. R3 and R[-1] pass; R3C1
  // does not.
  if (chosenRange.indexOf("C") > 0) {
         return false;
  }
  String lastNumberString = chosenRange.substring(1);
  boolean row_wrap_allowed = false;

  if (lastNumberString.startsWith("[")) {
         if (!lastNumberString.endsWith("]")) {
                 return false;
         }
         lastNumberString = lastNumberString.substring(1,
                 1 + lastNumberString.length() - 2);
         row_wrap_allowed = true;
  }

  // Unlike the cell check, an empty row part is invalid here, so R and R[] are rejected.
  if (lastNumberString.length() == 0) {
         return false;
  }
  try {
         // if the number is not integer, the range is not valid
         if (!IsInteger(lastNumberString)) {
                 return false;
         }
         // relative offsets must stay below the limit, absolute numbers may reach it
         if (row_wrap_allowed) {
                 if (Math.abs(Integer.parseInt(lastNumberString)) >= CellRange.MAX_ROWS) {
                         return false;
                 }
         } else {
                 if (Math.abs(Integer.parseInt(lastNumberString)) > CellRange.MAX_ROWS) {
                         return false;
                 }
         }
  } catch (Exception e) {
         return false;
  }

  return true;

 }
 /**
  * Method determines if the String is range expression in R1C1 form, without
  * sheet name or workbook prefix and complies with Excel requirements to row
  * range expression.
  *
  * @param s String that should be checked
  * @return true if String is row range expression in specified form
  */
 public static boolean Is2DRowRangeR1C1style (String s)
 {
  // Without a colon, a single row such as R3 counts as a row range.
  if (s.indexOf(":") == -1) {
         return isRowCellReferenceR1C1style(s);
  }
  int colon_index = s.indexOf(":");
  String firstPart = s.substring(0, 0 + colon_index);
  String lastPart = s.substring(colon_index + 1);

  if (!isRowCellReferenceR1C1style(firstPart)) {
         return false;
  }
  if (!isRowCellReferenceR1C1style(lastPart)) {
         return false;
  }

  return true;
 }
 private static boolean isColumnCellReferenceR1C1style(String s)
 {
  if (s.length() == 0) {
         return false;
  }
  if (s.indexOf("!") >= 0) {
         return false;
  }
  if (s.indexOf(":") >= 0) {
         return false;
  }
  String chosenRange = s.toUpperCase();
  if (chosenRange.startsWith("C") == false) {
         return false;
  }
  // The text starts with C, so any R rejects it. C4 and C[2] pass; C4R1 does not.
  if (chosenRange.indexOf("R") > 0) {
         return false;
  }
  String lastNumberString = chosenRange.substring(1);
  boolean column_wrap_allowed = false;

  if (lastNumberString.startsWith("[")) {
         if (!lastNumberString.endsWith("]")) {
                 return false;
         }
         lastNumberString = lastNumberString.substring(1,
                 1 + lastNumberString.length() - 2);
         column_wrap_allowed = true;
  }

  // An empty column part is invalid, so C and C[] are rejected.
  if (lastNumberString.length() == 0) {
         return false;
  }
  try {
         // if the number is not integer, the range is not valid
         if (!IsInteger(lastNumberString)) {
                 return false;
         }
         // relative offsets must stay below the limit, absolute numbers may reach it
         if (column_wrap_allowed) {
                 if (Math.abs(Integer.parseInt(lastNumberString)) >= CellRange.MAX_COLUMNS) {
                         return false;
                 }
         } else {
                 if (Math.abs(Integer.parseInt(lastNumberString)) > CellRange.MAX_COLUMNS) {
                         return false;
                 }
         }
  } catch (Exception e) {
         return false;
  }

  return true;

 }
 /**
  * Method determines if the String is range expression in R1C1 form, without
  * sheet name or workbook prefix and complies with Excel requirements to
  * column range expression.
  *
  * @param s String that should be checked
  * @return true if String is column range expression in specified form
  */
 public static boolean Is2DColumnRangeR1C1style (String s)
 {
  // Without a colon, a single column such as C2 counts as a column range.
  if (s.indexOf(":") == -1) {
         return isColumnCellReferenceR1C1style(s);
  }
  int colon_index = s.indexOf(":");
  String firstPart = s.substring(0, 0 + colon_index);
  String lastPart = s.substring(colon_index + 1);

  if (!isColumnCellReferenceR1C1style(firstPart)) {
         return false;
  }
  if (!isColumnCellReferenceR1C1style(lastPart)) {
         return false;
  }

  return true;
 }
 /**
  * Method determines if the String is cell reference in format R1C1.
  * References should have Sheet! prefix.
  *
  * @param s chosen String
  * @return true if the String has format Name!R1C1.
  */
 public static boolean Is3DCellReferenceR1C1style(String s)
 {
  if (s.indexOf("!") == -1) {
         return false;
  }
  // The sheet name is everything before the last '!', so a name containing '!' stays whole; only
  // its being non-empty is checked here.
  String sheetNameString = s.substring(0, 0 + s.lastIndexOf("!"));

  if (sheetNameString.length() == 0) {
         return false;
  }
  String chosenRange = s.substring(s.lastIndexOf("!") + 1);
  if (!Is2DCellReferenceR1C1style(chosenRange)) {
         return false;
  }
  return true;
 }
 /**
  * Method determines if the String is range signature with Sheet name prefix.
  *
  * @param s String that should be checked
  * @return true if String is range signature
  */
 public static boolean Is3DRangeR1C1style(String s)
 {
  if (s.indexOf(":") == -1) {
         return false;
  }

  if (s.indexOf("!") == -1) {
         return false;
  }

  // Same sheet rule as Is3DCellReferenceR1C1style; the colon must be present somewhere in the
  // whole text.
  String sheetNameString = s.substring(0, 0 + s.lastIndexOf("!"));

  if (sheetNameString.length() == 0) {
         return false;
  }

  String chosenRange = s.substring(s.lastIndexOf("!") + 1);

  return Is2DRangeR1C1style(chosenRange);
 }
 /**
  * Method determines if the String is row range signature with Sheet name
  * prefix.
  *
  * @param s String that should be checked
  * @return true if String is row range signature
  */
 public static boolean Is3DRowRangeR1C1style(String s)
 {
  // The colon test covers the whole text, so a colon inside the sheet name also satisfies it.
  // Without any colon, a single row such as Sheet1!R3 is rejected here, although
  // Is2DRowRangeR1C1style accepts R3 alone.
  if (s.indexOf(":") == -1) {
         return false;
  }

  if (s.indexOf("!") == -1) {
         return false;
  }

  String sheetNameString = s.substring(0, 0 + s.lastIndexOf("!"));

  if (sheetNameString.length() == 0) {
         return false;
  }

  String chosenRange = s.substring(s.lastIndexOf("!") + 1);

  return Is2DRowRangeR1C1style(chosenRange);
 }
 /**
  * Method determines if the String is column range signature with Sheet name
  * prefix.
  *
  * @param s String that should be checked
  * @return true if String is column range signature
  */
 public static boolean Is3DColumnRangeR1C1style(String s)
 {
  // Same rule as for rows: a single column such as Sheet1!C2 is rejected here, and a colon in the
  // sheet name also counts.
  if (s.indexOf(":") == -1) {
         return false;
  }

  if (s.indexOf("!") == -1) {
         return false;
  }

  String sheetNameString = s.substring(0, 0 + s.lastIndexOf("!"));

  if (sheetNameString.length() == 0) {
         return false;
  }

  String chosenRange = s.substring(s.lastIndexOf("!") + 1);

  return Is2DColumnRangeR1C1style(chosenRange);
 }
 /**
  * Method returns the integer array that specifies range boundary cell in
  * numeric format.
  *
  * @param s             Signature of Range
  * @param row_offset    Row difference between specified cell and current
  *                      position
  * @param colum_offset  Column difference between specified cell and current
  *                      position
  * @return int Array of range boundary specification with structure:
  *         [0]- column,[1]-line,[2]-first_column_wrap,[3]-first_line_wrap.
  */
 public static int[] get2DCellElementsR1C1style(String s, int row_offset, int colum_offset) {
         int[] range_elements = new int[4];
  // Expects upper-case text already accepted by Is2DCellReferenceR1C1style. The search for C is
  // case-sensitive, so text without an upper-case C makes substring throw, and a malformed number
  // makes Integer.parseInt throw. Nothing is caught here.
  String lastNumberString = (s.substring(0, 0 + s.indexOf("C"))).
          substring(1);
  String firstNumberString = s.substring(s.indexOf("C") +
                                1);

  // An empty part becomes a zero offset, so RC resolves to the current cell itself; the validator
  // checks the same text as 0.
  if (lastNumberString.length() == 0) {
         lastNumberString = "[0]";
  }

  if (firstNumberString.length() == 0) {
         firstNumberString = "[0]";
  }

  if (lastNumberString.startsWith("[")) { // relative offset in brackets
         range_elements[1] = Integer.parseInt(lastNumberString.substring(
                 1, 1 + lastNumberString.length() - 2));
         range_elements[3] = 0;
  } else {
         range_elements[1] = Integer.parseInt(lastNumberString);
         range_elements[3] = 1;
  }
  if (firstNumberString.startsWith("[")) { // relative offset in brackets
         range_elements[0] = Integer.parseInt(firstNumberString.substring(
                 1, 1 + firstNumberString.length() - 2));
         range_elements[2] = 0;
  } else {
         range_elements[0] = Integer.parseInt(firstNumberString);
         range_elements[2] = 1;
  }
  // An offset of -1 is read as no current position and becomes 0, so an actual offset of -1 cannot
  // be passed through. The row and column getters below follow the same rule.
  if (row_offset == -1) {
         row_offset = 0;
  }

  if (colum_offset == -1) {
         colum_offset = 0;
  }
  // checking column
  if (range_elements[2] == 1) { // absolute number, made zero-based
         range_elements[0]--;
  } else {
         range_elements[0] += colum_offset;
         if (range_elements[0] < 0) {
                 range_elements[0] = CellRange.MAX_COLUMNS +
                                     range_elements[0];
         } else {
                 if (range_elements[0] >= CellRange.MAX_COLUMNS) {
                         range_elements[0] = range_elements[0] - CellRange.MAX_COLUMNS;
                 }
         }
  }
  // checking row
  if (range_elements[3] == 1) { // absolute number, made zero-based
         range_elements[1]--;
  } else {
         range_elements[1] += row_offset;
         if (range_elements[1] < 0) {
                 range_elements[1] = CellRange.MAX_ROWS +
                                     range_elements[1];
         } else {
                 if (range_elements[1] >= CellRange.MAX_ROWS) {
                         range_elements[1] = range_elements[1] - CellRange.MAX_ROWS;
                 }

         }
  }

  return range_elements;
 }
 /**
  * Method returns the integer array that specifies range boundaries in
  * numeric format.
  *
  * @param s          signature of Range
  * @param row_offset Row difference between specified cell and current
  *                   position
  * @param column_off Column difference between specified cell and current
  *                   position
  * @return int Array of range boundary specification with structure: {
  *         [0]-first column,[1]-first line,[2]-last column,[3]-last line,
  *         [4]-first_column_wrap,[5]-first_line_wrap,
  *         [6]-last_column_wrap, [7]-last_line_wrap}
  */
 public static int[] get2DRangeElementsR1C1style(String s, int row_offset, int column_off) {
         int[] range_elements = new int[8];
  // The split is at the first colon, so a colon must be present; otherwise substring throws.
  String firstCellString = s.substring(0, 0 + s.indexOf(":"));
  String lastCellString = s.substring(s.indexOf(":") + 1);

  int[] firstCellElements = get2DCellElementsR1C1style(firstCellString,
          row_offset, column_off);
  int[] lastCellElements = get2DCellElementsR1C1style(lastCellString, row_offset,
          column_off);

  range_elements[0] = firstCellElements[0];
  range_elements[1] = firstCellElements[1];

  range_elements[2] = lastCellElements[0];
  range_elements[3] = lastCellElements[1];

  range_elements[4] = firstCellElements[2];
  range_elements[5] = firstCellElements[3];
  range_elements[6] = lastCellElements[2];
  range_elements[7] = lastCellElements[3];

  // checking if some positions are not in rightful order
  int firstColumnRelativePosition = range_elements[0] ;
  int firstLineRelativePosition = range_elements[1] ;
  int secondColumnRelativePosition = range_elements[2] ;
  int secondLineRelativePosition = range_elements[3];
  int straightOrder = 0;
  // Ordering uses the resolved, wrapped positions, and each flag moves with its coordinate, so
  // first is never after last afterwards. For example, R1C5:R3C2 becomes columns 1 and 4 and rows
  // 0 and 2, with the flag of C2 now first. The positions were copied before either swap, so the
  // row test is not affected by the column swap.
  if (firstColumnRelativePosition > secondColumnRelativePosition) {
         straightOrder = range_elements[0];
         range_elements[0] = range_elements[2];
         range_elements[2] = straightOrder;
         straightOrder = range_elements[4];
         range_elements[4] = range_elements[6];
         range_elements[6] = straightOrder;
  }
  if (firstLineRelativePosition > secondLineRelativePosition) {
         straightOrder = range_elements[1];
         range_elements[1] = range_elements[3];
         range_elements[3] = straightOrder;
         straightOrder = range_elements[5];
         range_elements[5] = range_elements[7];
         range_elements[7] = straightOrder;
  }
         return range_elements;
 }
 /**
  * Method returns the integer array that specifies row range boundary cell in
  * numeric format.
  *
  * @param s           Signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return int Array of range boundary specification with structure:
  *         [0]- column,[1]-line,[2]-first_column_wrap,[3]-first_line_wrap.
  */
 public static int[] get2DRowCellElementsR1C1style(String s, int row_offset, int column_off) {
         int[] range_elements = new int[4];
  // The leading R is skipped. The number must be non-empty here, because R or R[] makes
  // Integer.parseInt throw.
  String lastNumberString = s.substring(1);

  if (lastNumberString.startsWith("[")) { // relative offset in brackets
         range_elements[1] = Integer.parseInt(lastNumberString.substring(
                 1, 1 + lastNumberString.length() - 2));
         range_elements[3] = 0;
  } else {
         range_elements[1] = Integer.parseInt(lastNumberString);
         range_elements[3] = 1;
  }

  // A row reference covers every column, so the column is fixed at 0 and marked absolute.
  range_elements[0] = 0;
  range_elements[2] = 1;
  if (row_offset == -1) {
         row_offset = 0;
  }

  // checking row
  if (range_elements[3] == 1) { // absolute number, made zero-based
         range_elements[1] -= 1;
  } else {
         range_elements[1] += row_offset;
         if (range_elements[1] < 0) {
                 range_elements[1] = CellRange.MAX_ROWS +
                                     range_elements[1];
         } else {
                 if (range_elements[1] >= CellRange.MAX_ROWS) {
                         range_elements[1] = range_elements[1] - CellRange.MAX_ROWS;
                 }

         }
  }

  return range_elements;
 }
 /**
  * Method returns the integer array that specifies column range boundary cell
  * in numeric format.
  *
  * @param s           Signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return int Array of range boundary specification with structure:
  *         [0]- column,[1]-line,[2]-first_column_wrap,[3]-first_line_wrap.
  */
 public static int[] get2DColumnCellElementsR1C1style (String s, int row_offset, int column_off) {
         int[] range_elements = new int[4];
  // The leading C is skipped; C or C[] makes Integer.parseInt throw.
  String firstNumberString = s.substring(1);

  // A column reference covers every row, so the row is fixed at 0 and marked absolute.
  range_elements[1] = 0;
  range_elements[3] = 1;

  if (firstNumberString.startsWith("[")) {
         range_elements[0] = Integer.parseInt(firstNumberString.substring(
                 1, 1 + firstNumberString.length() - 2));
         range_elements[2] = 0;
  } else {
         range_elements[0] = Integer.parseInt(firstNumberString);
         range_elements[2] = 1;
  }

  if (column_off == -1) {
         column_off = 0;
  }

  // checking column
  if (range_elements[2] == 1) { // absolute number, made zero-based
         range_elements[0]--;
  } else {
         range_elements[0] += column_off;
         if (range_elements[0] < 0) {
                 range_elements[0] = CellRange.MAX_COLUMNS +
                                     range_elements[0];
         } else {
                 if (range_elements[0] >= CellRange.MAX_COLUMNS) {
                         range_elements[0] = range_elements[0] - CellRange.MAX_COLUMNS;
                 }
         }
  }

  return range_elements;
 }
 /**
  * Method returns the integer array that specifies row range boundaries in
  * numeric format.
  *
  * @param s           signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return int Array of range boundary specification with structure: {
  *         [0]-first column,[1]-first line,[2]-last column,[3]-last line,
  *         [4]-first_column_wrap,[5]-first_line_wrap,
  *         [6]-last_column_wrap, [7]-last_line_wrap}
  */
 public static int[] get2DRowRangeElementsR1C1style (String s, int row_offset, int column_off) {
         int[] range_elements = new int[8];
         int[] firstCellElements;
         int[] lastCellElements;

         String firstCellString = "";
         String lastCellString = "";
         // Without a colon, the single row is used for both ends, so R3 gives rows 2 to 2.
         if (s.indexOf(":") > 0) {
                 firstCellString = s.substring(0, 0 + s.indexOf(":"));
                 lastCellString = s.substring(s.indexOf(":") + 1);
                 firstCellElements = get2DRowCellElementsR1C1style(firstCellString,
                         row_offset, column_off);
                 lastCellElements = get2DRowCellElementsR1C1style(
                         lastCellString, row_offset, column_off);
         }
         else
         {
                 lastCellElements = get2DRowCellElementsR1C1style(s,
                         row_offset, column_off);
                 firstCellElements = lastCellElements;
         }
         // Columns always span 0 to MAX_COLUMNS - 1 whatever the cells held, so only rows need
         // ordering below.
         range_elements[0] = 0;
         range_elements[1] = firstCellElements[1];

         range_elements[2] = CellRange.MAX_COLUMNS-1;
         range_elements[3] = lastCellElements[1];

         range_elements[4] = firstCellElements[2];
         range_elements[5] = firstCellElements[3];
         range_elements[6] = lastCellElements[2];
         range_elements[7] = lastCellElements[3];


         // checking if some positions are not in rightful order
         int firstLineRelativePosition = range_elements[1] ;
         int secondLineRelativePosition = range_elements[3];
         int straightOrder = 0;

         if (firstLineRelativePosition > secondLineRelativePosition) {
                 straightOrder = range_elements[1];
                 range_elements[1] = range_elements[3];
                 range_elements[3] = straightOrder;
                 straightOrder = range_elements[5];
                 range_elements[5] = range_elements[7];
                 range_elements[7] = straightOrder;
         }
         return range_elements;
 }
 /**
  * Method returns the integer array that specifies column range boundaries in
  * numeric format.
  *
  * @param s           signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return int Array of range boundary specification with structure: {
  *         [0]-first column,[1]-first line,[2]-last column,[3]-last line,
  *         [4]-first_column_wrap,[5]-first_line_wrap,
  *         [6]-last_column_wrap, [7]-last_line_wrap}
  */
 public static int[] get2DColumnRangeElementsR1C1style (String s, int row_offset, int column_off) {
         int[] range_elements = new int[8];
         int[] firstCellElements;
         int[] lastCellElements;

         String firstCellString = "";
         String lastCellString = "";
         // Without a colon, the single column is used for both ends, so C3 gives columns 2 to 2.
         if (s.indexOf(":") > 0) {
                 firstCellString = s.substring(0, 0 + s.indexOf(":"));
                 lastCellString = s.substring(s.indexOf(":") + 1);
                 firstCellElements = get2DColumnCellElementsR1C1style(firstCellString,
                         row_offset, column_off);
                 lastCellElements = get2DColumnCellElementsR1C1style(
                         lastCellString, row_offset, column_off);
         }
         else
         {
                 lastCellElements = get2DColumnCellElementsR1C1style(s,
                         row_offset, column_off);
                 firstCellElements = lastCellElements;
         }
         // Rows always span 0 to MAX_ROWS - 1, so only columns need ordering below.
         range_elements[0] = firstCellElements[0];
         range_elements[1] = 0;

         range_elements[2] = lastCellElements[0];
         range_elements[3] = CellRange.MAX_ROWS-1;

         range_elements[4] = firstCellElements[2];
         range_elements[5] = firstCellElements[3];
         range_elements[6] = lastCellElements[2];
         range_elements[7] = lastCellElements[3];


         // checking if some positions are not in rightful order
         int firstColumnRelativePosition = range_elements[0] ;
         int secondColumnRelativePosition = range_elements[2] ;

         int straightOrder = 0;
         if (firstColumnRelativePosition > secondColumnRelativePosition) {
                 straightOrder = range_elements[0];
                 range_elements[0] = range_elements[2];
                 range_elements[2] = straightOrder;
                 straightOrder = range_elements[4];
                 range_elements[4] = range_elements[6];
                 range_elements[6] = straightOrder;
         }
         return range_elements;
 }
 /**
  * Method returns the array that specifies range boundary cell in numeric
  * format.
  *
  * @param s           Signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return Array of range boundary specification with structure: [0]-
  *         Sheet,[1]-column,[2]-line,[3]- first_column_wrap,[4]-first_line_wrap,
  *         Sheet is ExcelWorksheet object, or a reference error value if the
  *         sheet is not found.
  */
 public Object[] get3DCellElementsR1C1style(String s, int row_offset, int column_off) {
         Object[] range_elements = new Object[5];
         String sheetNameString;

  int sheetNameIndex = s.lastIndexOf("!");
  sheetNameString = (s.substring(0, 0 + sheetNameIndex));
  // The sheet name is the text before the last '!' and is passed through
  // SheetNameFromCanonicalExpression before the lookup. Text without '!' makes substring throw.
  sheetNameString = SheetNameFromCanonicalExpression(
          sheetNameString);

  String reference = s.substring(sheetNameIndex + 1);
  int[] cellElements = get2DCellElementsR1C1style(reference, row_offset,
          column_off);

  // Any exception from the lookup, from the cast to ExcelWorksheet, or from a null excel leaves
  // the REF_STRING error value in slot 0 instead of throwing. The coordinates were parsed before
  // this, so malformed reference text still throws.
  try {
         ExcelWorksheet sheet = (ExcelWorksheet) excel.esd_getSheetAt(excel.esd_getSheetPosition(
                 sheetNameString));
         range_elements[0] = sheet;
  } catch (Exception ex) {
         range_elements[0] = new ErrorValue(ErrorValue.REF_STRING);
  }
  // Coordinates and flags are returned as decimal strings, e.g. "0" for the row of R1C1, so
  // callers must parse them back.
  range_elements[1] = new String("" + cellElements[0]);
  range_elements[2] = new String("" + cellElements[1]);
  range_elements[3] = new String("" + cellElements[2]);
  range_elements[4] = new String("" + cellElements[3]);
  return range_elements;
 }
 /**
  * Method returns the array that specifies range boundaries in numeric format.
  *
  * @param s           signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return Array of range boundary specification with structure: {
  *         [0]-Sheet,[1]-first column,[2]-first line,[3]-last column,[4]-last line,
  *         [5]-first_column_wrap,[6]-first_line_wrap,
  *         [7]-last_column_wrap, [8]-last_line_wrap}. Sheet is ExcelWorksheet
  *         object, or a reference error value if the sheet is not found.
  */
 public Object[] get3DRangeElementsR1C1style(String s, int row_offset, int column_off) {
         Object[] range_elements = new Object[9];
         Object sheetObject;

  String sheetNameString;
  // Same sheet handling as get3DCellElementsR1C1style. Slots 1 to 8 carry the ordered 2D range
  // result as decimal strings.
  int sheetNameIndex = s.lastIndexOf("!");
  sheetNameString = (s.substring(0, 0 + sheetNameIndex));
  sheetNameString = SheetNameFromCanonicalExpression(
          sheetNameString);

  String reference = s.substring(sheetNameIndex + 1);
  int[] rangeElements = get2DRangeElementsR1C1style(reference, row_offset,
          column_off);

  try {
         ExcelWorksheet sheet = (ExcelWorksheet) excel.esd_getSheetAt(excel.esd_getSheetPosition(
                 sheetNameString));
         range_elements[0] = sheet;
  } catch (Exception ex) {
         range_elements[0] = new ErrorValue(ErrorValue.REF_STRING);
  }
  range_elements[1] = new String("" + rangeElements[0]);
  range_elements[2] = new String("" + rangeElements[1]);
  range_elements[3] = new String("" + rangeElements[2]);
  range_elements[4] = new String("" + rangeElements[3]);
  range_elements[5] = new String("" + rangeElements[4]);
  range_elements[6] = new String("" + rangeElements[5]);
  range_elements[7] = new String("" + rangeElements[6]);
  range_elements[8] = new String("" + rangeElements[7]);
  sheetObject = null;
  return range_elements;
 }
 /**
  * Method returns the array that specifies row-range boundaries in numeric
  * format.
  *
  * @param reference   Signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return Array of range boundary specification with structure: {
  *         [0]-Sheet,[1]-first column,[2]-first line,[3]-last column,[4]-last line,
  *         [5]-first_column_wrap,[6]-first_line_wrap,
  *         [7]-last_column_wrap, [8]-last_line_wrap}. Sheet is ExcelWorksheet
  *         object, or a reference error value if the sheet is not found.
  */
 public Object[] get3DRowRangeElementsR1C1style(String reference, int row_offset, int column_off) {
         Object[] range_elements = new Object[9];
         Object sheetObject;

  String s = reference;
  String sheetNameString;
  // Same sheet handling as get3DCellElementsR1C1style, with slots 1 to 8 taken from the row range,
  // whose columns span the whole sheet.
  int sheetNameIndex = s.lastIndexOf("!");
  sheetNameString = (s.substring(0, 0 + sheetNameIndex));
  sheetNameString = SheetNameFromCanonicalExpression(
          sheetNameString);

  String rangeReference = s.substring(sheetNameIndex + 1);
  int[] rangeElements = get2DRowRangeElementsR1C1style(rangeReference, row_offset,
          column_off);

  try {
         ExcelWorksheet sheet = (ExcelWorksheet) excel.esd_getSheetAt(excel.esd_getSheetPosition(
                 sheetNameString));
         range_elements[0] = sheet;
  } catch (Exception ex) {
         range_elements[0] = new ErrorValue(ErrorValue.REF_STRING);
  }
  range_elements[1] = new String("" + rangeElements[0]);
  range_elements[2] = new String("" + rangeElements[1]);
  range_elements[3] = new String("" + rangeElements[2]);
  range_elements[4] = new String("" + rangeElements[3]);
  range_elements[5] = new String("" + rangeElements[4]);
  range_elements[6] = new String("" + rangeElements[5]);
  range_elements[7] = new String("" + rangeElements[6]);
  range_elements[8] = new String("" + rangeElements[7]);
  sheetObject = null;
  return range_elements;
 }
 /**
  * Method returns the array that specifies column-range boundaries in numeric
  * format.
  *
  * @param reference   Signature of Range
  * @param row_offset  Row difference between specified cell and current
  *                    position
  * @param column_off  Column difference between specified cell and current
  *                    position
  * @return Array of range boundary specification with structure: {
  *         [0]-Sheet,[1]-first column,[2]-first line,[3]-last column,[4]-last line,
  *         [5]-first_column_wrap,[6]-first_line_wrap,
  *         [7]-last_column_wrap, [8]-last_line_wrap}. Sheet is ExcelWorksheet
  *         object, or a reference error value if the sheet is not found.
  */
 public Object[] get3DColumnRangeElementsR1C1style(String reference, int row_offset, int column_off) {
         Object[] range_elements = new Object[9];
         Object sheetObject;

  String sheetNameString;
  // Same sheet handling as get3DCellElementsR1C1style, with slots 1 to 8 taken from the column
  // range, whose rows span the whole sheet.
  int sheetNameIndex = reference.lastIndexOf("!");
  sheetNameString = (reference.substring(0, 0 + sheetNameIndex));
  sheetNameString = SheetNameFromCanonicalExpression(
          sheetNameString);

  String rangeReference = reference.substring(sheetNameIndex + 1);
  int[] rangeElements = get2DColumnRangeElementsR1C1style(rangeReference, row_offset,
          column_off);

  try {
         ExcelWorksheet sheet = (ExcelWorksheet) excel.esd_getSheetAt(excel.esd_getSheetPosition(
                 sheetNameString));
         range_elements[0] = sheet;
  } catch (Exception ex) {
         range_elements[0] = new ErrorValue(ErrorValue.REF_STRING);
  }
  range_elements[1] = new String("" + rangeElements[0]);
  range_elements[2] = new String("" + rangeElements[1]);
  range_elements[3] = new String("" + rangeElements[2]);
  range_elements[4] = new String("" + rangeElements[3]);
  range_elements[5] = new String("" + rangeElements[4]);
  range_elements[6] = new String("" + rangeElements[5]);
  range_elements[7] = new String("" + rangeElements[6]);
  range_elements[8] = new String("" + rangeElements[7]);
  sheetObject = null;
  return range_elements;
 }
 /**
  * Method returns sign if formula parsing encountered SUBTOTAL function
  *
  * @return true if formula has Subtotal in it, false otherwise
  */
 public boolean existsSubtotal() {
         // Returns the inFunction field as it stands.
         return inFunction;
 }
 /**
  * Method returns whether the formula uses R1C1 reference style
  *
  * @return true if the R1C1 reference style is set, false otherwise
  */
 public boolean isR1C1ReferenceStyle()
 {
  // Returns the initialized field as it stands.
  return initialized;
 }

}
