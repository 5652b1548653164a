package TelnoLor;

import TelnoLor.BIFF_Records.DefinedNameRecord;
import TelnoLor.BIFF_Records.ExternSheetRecord;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.List;

public class Formula {

	protected ExcelDocument excel;

	private List tokens = new List();

	/**
	 * Builds the printed expression of a parsed formula token stream
	 */
	protected Object load_formula(String formula, String extra,
			List names, Object dim, int rrow, int rcol, String sName) {
		initPtgCodes();
		char[] ptgCodes = formula.toCharArray();
		char[] array_ptgCodes = null;
		if (extra != null) {
			array_ptgCodes = extra.toCharArray();
		}
		//initialise area dimensions
		int min_row = 0;
		int max_row = 0;
		int min_col = 0;
		int max_col = 0;
		if (dim != null) {
			min_row = ((int[]) dim)[0];
			max_row = ((int[]) dim)[1];
			min_col = ((int[]) dim)[2];
			max_col = ((int[]) dim)[3];
		}
		List tokenList = new List();

		int index1 = 0;
		int index2 = 0;
		while (index1 < ptgCodes.length) {
			switch (ptgCodes[index1]) {
			case (char) 0x01: //ptgExp
			{
				index1 += 5;
				return null;
			}
				//binary operators
			case (char) 0x03:
				index1++;
				tokenList.addElement(new String[] { "+", "operator" });
				continue;
			case (char) 0x04:
				index1++;
				tokenList.addElement(new String[] { "-", "operator" });
				continue;
			case (char) 0x05:
				index1++;
				tokenList.addElement(new String[] { "*", "operator" });
				continue;
			case (char) 0x06:
				index1++;
				tokenList.addElement(new String[] { "/", "operator" });
				continue;
			case (char) 0x07:
				index1++;
				tokenList.addElement(new String[] { "^", "operator" });
				continue;
			case (char) 0x08:
				index1++;
				tokenList.addElement(new String[] { "&", "operator" });
				continue;
			case (char) 0x09:
				index1++;
				tokenList.addElement(new String[] { "<", "operator" });
				continue;
			case (char) 0x0A:
				index1++;
				tokenList.addElement(new String[] { "<=", "operator" });
				continue;
			case (char) 0x0B:
				index1++;
				tokenList.addElement(new String[] { "=", "operator" });
				continue;
			case (char) 0x0C:
				index1++;
				tokenList.addElement(new String[] { ">=", "operator" });
				continue;
			case (char) 0x0D:
				index1++;
				tokenList.addElement(new String[] { ">", "operator" });
				continue;
			case (char) 0x0E:
				index1++;
				tokenList.addElement(new String[] { "<>", "operator" });
				continue;
			case (char) 0x0F:
				index1++;
				tokenList.addElement(new String[] { "|", "operator" });
				continue;
			case (char) 0x10:
				index1++;
				tokenList.addElement(new String[] { ",", "operator" });
				continue;
			case (char) 0x11:
				index1++;
				tokenList.addElement(new String[] { "~", "operator" });
				continue;
				//end binary operators

				//unary operators
			case (char) 0x12: //ptgUplus
				index1++;
				tokenList.addElement(new String[] { "+", "unary operator" });
				continue;
			case (char) 0x13:
				index1++;
				tokenList.addElement(new String[] { "-", "unary operator" });
				continue;
			case (char) 0x14:
				index1++;
				tokenList.addElement(new String[] { "%", "unary operator" });
				continue;
			case (char) 0x15:
				index1++;
				tokenList
						.addElement(new String[] { "()", "parenthesis" });
				continue;
			case (char) 0x16: //ptgMissArg
				index1++;
				tokenList.addElement(new String[] { "", "element" });
				continue;
			case (char) 0x17:
				short stringLength = (short) ptgCodes[index1 + 1];
				//flag 1 means two bytes per character
				int compressed = (short) ptgCodes[index1 + 2] == 1 ? 0 : 1;
				index1 += 3;
				String string = "";
				for (int j = 0; j < stringLength; j++) {
					if (compressed != 0) {
						string += ptgCodes[index1 + j];
					} else {
						short[] shortArray = new short[2];
						shortArray[0] = (short) ptgCodes[index1 + 2 * j];
						shortArray[1] = (short) ptgCodes[index1 + 2 * j + 1];
						string += (char) ByteConversion.getInteger(shortArray);
					}
				}
				if (compressed != 0) {
					index1 += stringLength;
				} else {
					index1 += stringLength * 2;
				}

				tokenList.addElement(new String[] { "\"" + string
						+ "\"", "element" });
				continue;

			case (char) 0x20: //ptgArray
			case (char) 0x40: //ptgArray
			case (char) 0x60: //ptgArray
			{
				if (array_ptgCodes == null) {
					String location = rrow != -1 ? "sheet: " + sName
							+ ", row: " + rrow + ", column: " + rcol : "";
					System.out.println("Unknown formula!" + location);
					throw new RuntimeException("Unknown formula!" + location);
				}
				int array_columns = ptgCodes[index1 + 1] + 1;
				int array_rows = ByteConversion
						.getInteger(new short[] {
								(short) ptgCodes[index1 + 2],
								(short) ptgCodes[index1 + 3] })
						+ 1;
				index1 += 8;

				int array_columns2 = array_ptgCodes[index2] + 1;
				int array_rows2 = ByteConversion.getInteger(new short[] {
						(short) array_ptgCodes[index2 + 1],
						(short) array_ptgCodes[index2 + 2] }) + 1;

				index2 += 3;
				String valueString2 = "{";
				String valueString3 = "";
				if (array_columns == array_columns2
						&& array_rows == array_rows2) {
					for (int i = 0; i < array_rows2; i++) {
						valueString3 = "";
						for (int n = 0; n < array_columns2; n++) {
							switch (array_ptgCodes[index2]) {
							case (char) 0x01: //ptgNum
							{
								long constant = ByteConversion
										.getLong(new short[] {
												(short) array_ptgCodes[index2 + 1],
												(short) array_ptgCodes[index2 + 2],
												(short) array_ptgCodes[index2 + 3],
												(short) array_ptgCodes[index2 + 4],
												(short) array_ptgCodes[index2 + 5],
												(short) array_ptgCodes[index2 + 6],
												(short) array_ptgCodes[index2 + 7],
												(short) array_ptgCodes[index2 + 8] });
								valueString3 += Double
										.longBitsToDouble(constant)
										+ ",";
								index2 += 9;
							}
								break;
							case (char) 0x02: //ptgStr
							{
								int stringLength2 = ByteConversion
										.getInteger(new short[] {
												(short) array_ptgCodes[index2 + 1],
												(short) array_ptgCodes[index2 + 2] });

								int compressed2 = (short) array_ptgCodes[index2 + 3];
								if (compressed2 == 1) {
									compressed2 = 0;
								} else {
									compressed2 = 1;
								}
								index2 += 4;
								String string2 = "";
								for (int j = 0; j < stringLength2; j++) {
									if (compressed2 != 0) {
										string2 += array_ptgCodes[index2 + j];
									} else {
										string2 += (char) ByteConversion.getInteger(new short[] {
												(short) array_ptgCodes[index2
														+ 2 * j],
												(short) array_ptgCodes[index2
														+ 2 * j + 1] });
									}
								}
								if (compressed2 != 0) {
									index2 += stringLength2;
								} else {
									index2 += stringLength2 * 2;
								}

								valueString3 += "\"" + string2 + "\"" + ",";
							}
								break;
							case (char) 0x04: //ptgBool
							{
								valueString3 += (((short) array_ptgCodes[index2 + 1]) == 1) ? "TRUE"
										: "FALSE";
								valueString3 += ",";
								index2 += 9;
							}
								break;
							case (char) 0x10: //ptgErr
							{
								switch (array_ptgCodes[index2 + 1]) {
								case 0x0:
									valueString3 += ErrorValue.NULL_STRING
											+ ",";
									break;
								case 0x7:
									valueString3 += ErrorValue.DIV0_STRING
											+ ",";
									break;
								case 0xf:
									valueString3 += ErrorValue.VALUE_STRING
											+ ",";
									break;
								case 0x17:
									valueString3 += ErrorValue.REF_STRING
											+ ",";
									break;
								case 0x1d:
									valueString3 += ErrorValue.NAME_STRING
											+ ",";
									break;
								case 0x24:
									valueString3 += ErrorValue.NUM_STRING
											+ ",";
									break;
								case 0x2A:
									valueString3 += ErrorValue.NA_STRING
											+ ",";
									break;
								}
								index2 += 9;
							}
								break;
							default:
								;
							}

						}
						//remove last , (comma)
						if (array_columns > 0) {
							valueString3 = valueString3.substring(0,
									valueString3.length() - 1);
						}
						valueString2 += valueString3 + ";"; //format: "{0,1;";
					}
					//remove last ; (semicolon)
					if (array_rows > 0) {
						valueString2 = valueString2.substring(0, valueString2
								.length() - 1);
					}
					valueString2 = valueString2 + "}";
					tokenList.addElement(new String[] { valueString2,
							"element" });
				} else {
					String location = rrow != -1 ? "sheet: " + sName
							+ ", row: " + rrow + ", column: " + rcol : "";
					System.out.println("Unknown formula!" + location);
					throw new RuntimeException("Unknown formula!" + location);
				}
			}
				break;
			case (char) 0x19: //ptgAttr
			{
				switch (ptgCodes[index1 + 1]) {
				case 0x10://ptgAttrSum
				{
					tokenList.addElement(new String[] { "SUM",
							"function", "1" });
				}
					break;
				case 0x04://ptgAttrChoose, skip the jump table
				{
					short[] shortArray = new short[2];
					shortArray[0] = (short) ptgCodes[index1 + 2];
					shortArray[1] = (short) ptgCodes[index1 + 3];
					int length = ByteConversion.getInteger(shortArray);
					index1 += 2 * (length + 1);
				}
					break;
				case 0x01:
				case 0x02:
				case 0x08:
				case 0x40:
				case 0x41:
				case 0x80:
					break;
				default:
				{
					String location = rrow != -1 ? "sheet: " + sName
							+ ", row: " + rrow + ", column: " + rcol : "";
					System.out.println("Unknown formula!" + location);
					throw new RuntimeException("Unknown formula!" + location);
				}
				}
				index1 += 4;
			}
				continue;
			case (char) 0x1C: //ptgErr
			{
				index1++;
				char errorType = ptgCodes[index1];
				String errorString = "";
				switch (errorType) {
				case 0x0:
					errorString = "#NULL!";
					break;
				case 0x7:
					errorString = "#DIV/0!";
					break;
				case 0xf:
					errorString = "#VALUE!";
					break;
				case 0x17:
					errorString = "#REF!";
					break;
				case 0x1d:
					errorString = "#NAME?";
					break;
				case 0x24:
					errorString = "#NUM!";
					break;
				case 0x2A:
					errorString = "#N/A";
					break;
				}
				index1++;
				tokenList.addElement(new String[] { errorString,
						"element" });
			}
				continue;
			case (char) 0x1D: //ptgBool
			{
				boolean bool = ((short) ptgCodes[index1 + 1]) == 0x0 ? false
						: true;
				index1 += 2;
				tokenList.addElement(new String[] { "" + bool,
						"element" });
			}
				continue;
			case (char) 0x1E: //ptgInt
			{
				int length = ByteConversion
						.getInteger(new short[] {
								(short) ptgCodes[index1 + 1],
								(short) ptgCodes[index1 + 2] });
				index1 += 3;
				tokenList.addElement(new String[] { "" + length,
						"element" });
			}
				continue;
			case (char) 0x1F: //ptgNum
			{
				long length = ByteConversion
						.getLong(new short[] {
								(short) ptgCodes[index1 + 1],
								(short) ptgCodes[index1 + 2],
								(short) ptgCodes[index1 + 3],
								(short) ptgCodes[index1 + 4],
								(short) ptgCodes[index1 + 5],
								(short) ptgCodes[index1 + 6],
								(short) ptgCodes[index1 + 7],
								(short) ptgCodes[index1 + 8] });
				index1 += 9;
				tokenList.addElement(new String[] { ""
						+ Double.longBitsToDouble(length), "element" });
			}
				continue;
				//end type class

				//function operands
			case (char) 0x21: //ptgFunc
			case (char) 0x41: //ptgFunc 
			case (char) 0x61: //ptgFunc
			{
				int ptg = ByteConversion.getInteger(new short[] {
						(short) ptgCodes[index1 + 1],
						(short) ptgCodes[index1 + 2] });
				String function_str = (String) FormulaFunction.namesByCode
						.get("" + ptg);
				int function_length = ((int[]) FormulaFunction.functionsByName
						.get(function_str))[1];
				index1 += 3;

				tokenList.addElement(new String[] { function_str,
						"function", "" + function_length });

			}
				continue;
			case (char) 0x22: //ptgFuncVar
			case (char) 0x42: //ptgFuncVar            
			case (char) 0x62: //ptgFuncVar
			{
				int argc = ptgCodes[index1 + 1];
				int ptg = ByteConversion.getInteger(new short[] {
						(short) ptgCodes[index1 + 2],
						(short) ptgCodes[index1 + 3] });
				String function_str = (String) FormulaFunction.namesByCode
						.get("" + ptg);
				index1 += 4;

				tokenList.addElement(new String[] { function_str,
						"function", "" + argc });
			}
				continue;

				//name operand
			case (char) 0x23: //ptgName
			case (char) 0x43: //ptgName
			case (char) 0x63: //ptgName
			{

				if (names == null) {
					String location = rrow != -1 ? "sheet: " + sName
							+ ", row: " + rrow + ", column: " + rcol : "";
					System.out.println("Unknown formula!" + location);
					throw new RuntimeException("Unknown formula!" + location);
				}

				int name_ind = ByteConversion.getInteger(new short[] {
						(short) ptgCodes[index1 + 1],
						(short) ptgCodes[index1 + 2] });
				String name_str = ((DefinedNameRecord) names
						.elementAt(name_ind - 1)).getName();
				index1 += 5;
				tokenList
						.addElement(new String[] { name_str, "element" });
			}
				continue;

				//reference operand
			case (char) 0x24: //ptgRef
			case (char) 0x2C: //ptgRefN
			case (char) 0x44: //ptgRef
			case (char) 0x4C:
			case (char) 0x64: //ptgRef
			case (char) 0x6C:
			{
				boolean row_relative = false;
				boolean column_relative = false;
				if (ptgCodes[index1 + 4] == (char) 0x0) {
					row_relative = true;
					column_relative = true;
				} else if (ptgCodes[index1 + 4] == (char) 0x40) {
					row_relative = true;
				} else if (ptgCodes[index1 + 4] == (char) 0x80) {
					column_relative = true;
				}

				String theRef = "";
				if (dim != null) {
					String[][] ref = new String[max_row - min_row + 1][max_col
							- min_col + 1];
					for (int i = 0; i < max_row - min_row + 1; i++) {
						//row
						int rowIndex;
						if (row_relative) {
							rowIndex = ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 1],
											(short) ptgCodes[index1 + 2] }) + 1;
						} else {
							rowIndex = (ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 1],
											(short) ptgCodes[index1 + 2] }) + min_row + i)
									% 65536 + 1;
						}
						for (int j = 0; j < max_col - min_col + 1; j++) {
							//column
							int columnIndex;
							if (column_relative) {
								columnIndex = ptgCodes[index1 + 3] + 1;
							} else {
								columnIndex = (ptgCodes[index1 + 3]
										+ min_col + j)
										% 256 + 1;
							}
							if (isR1C1ReferenceStyle()) {
								theRef = "R"
										+ ((row_relative) ? rowIndex + ""
												: "["
														+ (rowIndex - (i + min_row)
																- 1) + "]")
										+ "C"
										+ ((column_relative) ? columnIndex
												+ ""
												: "["
														+ (columnIndex - (j + min_col)
																- 1) + "]");
							} else {
								String column_str = Formula
										.getLettersFromColumnNumber(columnIndex);
								theRef = "" + (column_relative ? "$" : "")
										+ column_str + (row_relative ? "$" : "")
										+ rowIndex;
							}
							ref[i][j] = theRef;
						}
					}
					tokenList.addElement(new Object[] { ref, "element" });
				} else {
					int rowIndex = ByteConversion.getInteger(new short[] {
							(short) ptgCodes[index1 + 1],
							(short) ptgCodes[index1 + 2] }) + 1;
					int columnIndex = ptgCodes[index1 + 3] + 1;
					if (isR1C1ReferenceStyle()) {
						theRef = "R"
								+ ((row_relative) ? rowIndex + "" : "[" + (rowIndex - rrow - 1) + "]")
								+ "C"
								+ ((column_relative) ? columnIndex + ""
										: "[" + (columnIndex - rcol - 1)
												+ "]");
					} else {
						String column_str = Formula
								.getLettersFromColumnNumber(columnIndex);
						theRef = "" + (column_relative ? "$" : "")
								+ column_str + (row_relative ? "$" : "")
								+ rowIndex;
					}
					tokenList.addElement(new String[] { theRef,
							"element" });
				}
				index1 += 5;
			}
				continue;
			case (char) 0x25: //ptgArea
			case (char) 0x2D: //ptgAreaN
			case (char) 0x45: //ptgArea
			case (char) 0x4D:
			case (char) 0x65: //ptgArea
			case (char) 0x6D:
			{
				boolean row_relative_a = false;
				boolean column_relative_a = false;
				if (ptgCodes[index1 + 6] == (char) 0x0) {
					row_relative_a = true;
					column_relative_a = true;
				} else if (ptgCodes[index1 + 6] == (char) 0x40) {
					row_relative_a = true;
				} else if (ptgCodes[index1 + 6] == (char) 0x80) {
					column_relative_a = true;
				}
				boolean row_relative_b = false;
				boolean column_relative_b = false;
				if (ptgCodes[index1 + 8] == (char) 0x0) {
					row_relative_b = true;
					column_relative_b = true;
				} else if (ptgCodes[index1 + 8] == (char) 0x40) {
					row_relative_b = true;
				} else if (ptgCodes[index1 + 8] == (char) 0x80) {
					column_relative_b = true;
				}

				String theArea = "";
				if (dim != null) {
					String[][] ref = new String[max_row - min_row + 1][max_col
							- min_col + 1];
					for (int i = 0; i < max_row - min_row + 1; i++) {
						//row
						int rowIndex_a;
						if (row_relative_a) {
							rowIndex_a = ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 1],
											(short) ptgCodes[index1 + 2] }) + 1;
						} else {
							rowIndex_a = (ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 1],
											(short) ptgCodes[index1 + 2] }) + min_row + i)
									% 65536 + 1;
						}
						int rowIndex_b;
						if (row_relative_b) {
							rowIndex_b = ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 3],
											(short) ptgCodes[index1 + 4] }) + 1;
						} else {
							rowIndex_b = (ByteConversion
									.getInteger(new short[] {
											(short) ptgCodes[index1 + 3],
											(short) ptgCodes[index1 + 4] }) + min_row + i)
									% 65536 + 1;
						}

						for (int j = 0; j < max_col - min_col + 1; j++) {
							//column
							int columnIndex_a;
							if (column_relative_a) {
								columnIndex_a = ptgCodes[index1 + 5] + 1;
							} else {
								columnIndex_a = (ptgCodes[index1 + 5]
										+ min_col + j)
										% 256 + 1;
							}

							int columnIndex_b;
							if (column_relative_b) {
								columnIndex_b = ptgCodes[index1 + 7] + 1;
							} else {
								columnIndex_b = (ptgCodes[index1 + 7]
										+ min_col + j)
										% 256 + 1;
							}
							if (isR1C1ReferenceStyle()) {
								if (rowIndex_a == 1 && rowIndex_b == 65536) {
									//full column selection
									theArea = "C"
											+ ((column_relative_a) ? columnIndex_a
													+ ""
													: "["
															+ (columnIndex_a - (j + min_col)
																	- 1) + "]")
											+ ":"
											+ "C"
											+ ((column_relative_b) ? columnIndex_b
													+ ""
													: "["
															+ (columnIndex_b - (j + min_col)
																	- 1) + "]");
								} else if (columnIndex_a == 1
										&& columnIndex_b == 256) {
									//full row selection
									theArea = "R"
											+ ((row_relative_a) ? rowIndex_a
													+ ""
													: "["
															+ (rowIndex_a - (i + min_row)
																	- 1) + "]")
											+ ":"
											+ "R"
											+ ((row_relative_b) ? rowIndex_b
													+ ""
													: "["
															+ (rowIndex_b - (i + min_row)
																	- 1) + "]");
								} else {
									//normal selection
									theArea = "R"
											+ ((row_relative_a) ? rowIndex_a
													+ ""
													: "["
															+ (rowIndex_a - (i + min_row)
																	- 1) + "]")
											+ "C"
											+ ((column_relative_a) ? columnIndex_a
													+ ""
													: "["
															+ (columnIndex_a - (j + min_col)
																	- 1) + "]")
											+ ":"
											+ "R"
											+ ((row_relative_b) ? rowIndex_b
													+ ""
													: "["
															+ (rowIndex_b - (i + min_row)
																	- 1) + "]")
											+ "C"
											+ ((column_relative_b) ? columnIndex_b
													+ ""
													: "["
															+ (columnIndex_b - (j + min_col)
																	- 1) + "]");
								}
							} else //!R1C1ReferenceStyle
							{
								String column_str_a = Formula
										.getLettersFromColumnNumber(columnIndex_a);
								String column_str_b = Formula
										.getLettersFromColumnNumber(columnIndex_b);
								if (rowIndex_a == 1 && rowIndex_b == 65536) {
									//full column selection
									theArea = ""
											+ (column_relative_a ? "$" : "")
											+ column_str_a
											+ ":"
											+ (column_relative_b ? "$" : "")
											+ column_str_b;
								} else if (column_str_a.equals("A")
										&& column_str_b.equals("IV")) {
									//full row selection
									theArea = ""
											+ (row_relative_a ? "$" : "")
											+ rowIndex_a
											+ ":"
											+ (row_relative_b ? "$" : "")
											+ rowIndex_b;
								} else {
									//normal selection
									theArea = ""
											+ (column_relative_a ? "$" : "")
											+ column_str_a
											+ (row_relative_a ? "$" : "")
											+ rowIndex_a + ":"
											+ (column_relative_b ? "$" : "")
											+ column_str_b
											+ (row_relative_b ? "$" : "")
											+ rowIndex_b;
								}
							}
							ref[i][j] = theArea;
						}
					}
					tokenList.addElement(new Object[] { ref, "element" });
				} else {
					int rowIndex_a = ByteConversion
							.getInteger(new short[] {
									(short) ptgCodes[index1 + 1],
									(short) ptgCodes[index1 + 2] }) + 1;
					int rowIndex_b = ByteConversion
							.getInteger(new short[] {
									(short) ptgCodes[index1 + 3],
									(short) ptgCodes[index1 + 4] }) + 1;
					int columnIndex_a = ptgCodes[index1 + 5] + 1;
					int columnIndex_b = ptgCodes[index1 + 7] + 1;

					if (isR1C1ReferenceStyle()) {
						if (rowIndex_a == 1 && rowIndex_b == 65536) //row start/row end
						{
							//full column selection
							theArea = "C"
									+ ((column_relative_a) ? columnIndex_a
											+ ""
											: "["
													+ (columnIndex_a - rcol - 1)
													+ "]")
									+ ":"
									+ "C"
									+ ((column_relative_b) ? columnIndex_b
											+ ""
											: "["
													+ (columnIndex_b - rcol - 1)
													+ "]");
						} else if (columnIndex_a == 1 && columnIndex_b == 256) //column start/column end
						{
							//full row selection
							theArea = "R"
									+ ((row_relative_a) ? rowIndex_a + ""
											: "[" + (rowIndex_a - rrow - 1)
													+ "]")
									+ ":"
									+ "R"
									+ ((row_relative_b) ? rowIndex_b + ""
											: "[" + (rowIndex_b - rrow - 1)
													+ "]");
						} else {
							//normal selection
							theArea = "R"
									+ ((row_relative_a) ? rowIndex_a + ""
											: "[" + (rowIndex_a - rrow - 1)
													+ "]")
									+ "C"
									+ ((column_relative_a) ? columnIndex_a
											+ ""
											: "["
													+ (columnIndex_a - rcol - 1)
													+ "]")
									+ ":"
									+ "R"
									+ ((row_relative_b) ? rowIndex_b + ""
											: "[" + (rowIndex_b - rrow - 1)
													+ "]")
									+ "C"
									+ ((column_relative_b) ? columnIndex_b
											+ ""
											: "["
													+ (columnIndex_b - rcol - 1)
													+ "]");
						}
					} else //! R1C1reference Style
					{
						String column_str_a = Formula
								.getLettersFromColumnNumber(columnIndex_a);
						String column_str_b = Formula
								.getLettersFromColumnNumber(columnIndex_b);
						if (rowIndex_a == 1 && rowIndex_b == 65536) {
							// full column selection
							theArea = ""
									+ (column_relative_a ? "$" : "")
									+ column_str_a
									+ ":"
									+ (column_relative_b ? "$" : "")
									+ column_str_b;
						} else if (column_str_a.equals("A")
								&& column_str_b.equals("IV")) {
							// full row selection ref b is without column
							theArea = ""
									+ (row_relative_a ? "$" : "")
									+ rowIndex_a
									+ ":"
									+ (row_relative_b ? "$" : "")
									+ rowIndex_b;
						} else {
							// normal selection
							theArea = ""
									+ (column_relative_a ? "$" : "")
									+ column_str_a
									+ (row_relative_a ? "$" : "")
									+ rowIndex_a
									+ ":"
									+ (column_relative_b ? "$" : "")
									+ column_str_b
									+ (row_relative_b ? "$" : "")
									+ rowIndex_b;
						}
					} //!R1C1referenceStyle
					tokenList.addElement(new String[] { theArea,
							"element" });
				}
				index1 += 9;
			}
				continue;

				//MEM tokens, operator is superfluous
			case (char) 0x26: //ptgMemArea
			case (char) 0x46: //ptgMemArea
			case (char) 0x66: //ptgMemArea
			{
				index1 += 7;
				if (array_ptgCodes != null) {
					//skip the area list stored after the formula
					int number_of_areas = ByteConversion.getInteger(new short[] {
							(short) array_ptgCodes[index2],
							(short) array_ptgCodes[index2 + 1] });
					index2 += 2;
					for (int i = 0; i < number_of_areas; i++) {
						index2 += 8;
					}
				}
			}
				continue;
			case (char) 0x27: //ptgMemErr
			case (char) 0x28: //ptgMemNoMem
			case (char) 0x47: //ptgMemErr
			case (char) 0x48: //ptgMemNoMem
			case (char) 0x67: //ptgMemErr
			case (char) 0x68: //ptgMemNoMem
				index1 += 7;
				continue;
			case (char) 0x29: //ptgMemFunc
			case (char) 0x49: //ptgMemFunc
			case (char) 0x69: //ptgMemFunc
				index1 += 3;
				continue;
			case (char) 0x2A: //ptgRefErr
			case (char) 0x4A:
			case (char) 0x6A:
				index1 += 5;
				tokenList.addElement(new String[] { "#REF!", "element" });
				continue;

			case (char) 0x2E:
			case (char) 0x2F:
			case (char) 0x4E:
			case (char) 0x4F:
			case (char) 0x6E:
			case (char) 0x6F:
			{
				index1 += 3;
			}
				continue;

				//external reference operands
			case (char) 0x3A:
			case (char) 0x3C:
			case (char) 0x5A:
			case (char) 0x5C:
			case (char) 0x7A: //externsheet-index(2 bytes), reference(4 bytes) 
			case (char) 0x7C: //reference to a deleted cell
			{
				String ref_string2;
				if (ptgCodes[index1] != (char) 0x3A
						&& ptgCodes[index1] != (char) 0x5A
						&& ptgCodes[index1] != (char) 0x7A) {
					ref_string2 = "#REF";
				} else {
					ExternSheetRecord externSheet = (ExternSheetRecord) excel.workbook
							.biffList()
							.findRecord(23);
					int sup_index = externSheet
							.getSupBookIndex(ByteConversion.getInteger(new short[] {
									(short) ptgCodes[index1 + 1],
									(short) ptgCodes[index1 + 2] }));
					if (sup_index == 255) {
						ref_string2 = "#REF";
					} else if (sup_index != -1) {
						//index of an internal sheet
						ref_string2 = Formula
								.SheetNameToCanonicalExpression(excel
										.esd_getSheetAt(sup_index)
										.getSheetName());
					} else {
						ref_string2 = "#REF";
					}
				}

				int rowIndex = ByteConversion.getInteger(new short[] {
						(short) ptgCodes[index1 + 3],
						(short) ptgCodes[index1 + 4] }) + 1;
				int columnIndex = ptgCodes[index1 + 5] + 1;
				boolean row_relative = false;
				boolean column_relative = false;
				if (ptgCodes[index1 + 6] == (char) 0x0) {
					row_relative = true;
					column_relative = true;
				} else if (ptgCodes[index1 + 6] == (char) 0x40) {
					row_relative = true;
				} else if (ptgCodes[index1 + 6] == (char) 0x80) {
					column_relative = true;
				}
				index1 += 7;

				String theRef2 = "";
				if (isR1C1ReferenceStyle()) {
					theRef2 = ref_string2 + "!" + "R"
							+ ((row_relative) ? rowIndex + ""
									: "[" + (rowIndex - rrow - 1) + "]")
							+ "C"
							+ ((column_relative) ? columnIndex + ""
									: "[" + (columnIndex - rcol - 1) + "]");
				} else {
					String column_str2 = Formula
							.getLettersFromColumnNumber(columnIndex);
					theRef2 = ref_string2 + "!" + (column_relative ? "$" : "")
							+ column_str2 + (row_relative ? "$" : "") + rowIndex;
				}
				tokenList.addElement(new String[] { theRef2,
						"element" });
			}
				continue;
				
			case (char) 0x3B: //ptgArea3d
			case (char) 0x5B:
			case (char) 0x7B: //externsheet-index(2 bytes), 2x reference(4 bytes) 

				String ref_string3 = "#REF";
				int sup_index2 = -1;
				ExternSheetRecord externSheet2 = (ExternSheetRecord) excel.workbook.biffList().findRecord(23);
				sup_index2 = externSheet2.getSupBookIndex(ByteConversion.getInteger(new short[] {
									(short) ptgCodes[index1 + 1],
									(short) ptgCodes[index1 + 2] }));
				if (sup_index2 == 255) {
					ref_string3 = "#REF";
				} else if (sup_index2 != -1) {
					//index of an internal sheet
					ref_string3 = Formula
							.SheetNameToCanonicalExpression(excel
									.esd_getSheetAt(sup_index2)
									.getSheetName());
				}

				int rowIndex_a = ByteConversion
						.getInteger(new short[] {
								(short) ptgCodes[index1 + 3],
								(short) ptgCodes[index1 + 4] }) + 1;
				int rowIndex_b = ByteConversion
						.getInteger(new short[] {
								(short) ptgCodes[index1 + 5],
								(short) ptgCodes[index1 + 6] }) + 1;
				int columnIndex_a = ptgCodes[index1 + 7] + 1;

				boolean row_relative_a2 = false;
				boolean column_relative_a2 = false;
				if (ptgCodes[index1 + 8] == (char) 0x0) {
					row_relative_a2 = true;
					column_relative_a2 = true;
				} else if (ptgCodes[index1 + 8] == (char) 0x40) {
					row_relative_a2 = true;
				} else if (ptgCodes[index1 + 8] == (char) 0x80) {
					column_relative_a2 = true;
				}

				int columnIndex_b = ptgCodes[index1 + 9] + 1;
				boolean row_relative_b2 = false;
				boolean column_relative_b2 = false;
				if (ptgCodes[index1 + 10] == (char) 0x0) {
					row_relative_b2 = true;
					column_relative_b2 = true;
				} else if (ptgCodes[index1 + 10] == (char) 0x40) {
					row_relative_b2 = true;
				} else if (ptgCodes[index1 + 10] == (char) 0x80) {
					column_relative_b2 = true;
				}

				String theArea2 = "";
				if (isR1C1ReferenceStyle()) {
					if (rowIndex_a == 1 && rowIndex_b == 65536) //row start/row end
					{
						//full column selection
						theArea2 = "C"
								+ ((column_relative_a2) ? columnIndex_a + ""
										: "[" + (columnIndex_a - rcol - 1)
												+ "]")
								+ ":"
								+ "C"
								+ ((column_relative_b2) ? columnIndex_b + ""
										: "[" + (columnIndex_b - rcol - 1)
												+ "]");
					} else if (columnIndex_a == 1 && columnIndex_b == 256) //column start/column end
					{
						//full row selection
						theArea2 = "R"
								+ ((row_relative_a2) ? rowIndex_a + ""
										: "[" + (rowIndex_a - rrow - 1) + "]")
								+ ":"
								+ "R"
								+ ((row_relative_b2) ? rowIndex_b + ""
										: "[" + (rowIndex_b - rrow - 1) + "]");
					} else {
						//normal selection
						theArea2 = "R"
								+ ((row_relative_a2) ? rowIndex_a + ""
										: "[" + (rowIndex_a - rrow - 1) + "]")
								+ "C"
								+ ((column_relative_a2) ? columnIndex_a + ""
										: "[" + (columnIndex_a - rcol - 1)
												+ "]")
								+ ":"
								+ "R"
								+ ((row_relative_b2) ? rowIndex_b + ""
										: "[" + (rowIndex_b - rrow - 1) + "]")
								+ "C"
								+ ((column_relative_b2) ? columnIndex_b + ""
										: "[" + (columnIndex_b - rcol - 1)
												+ "]");
					}
				} else //! R1C1reference Style
				{
					String column_str_a = Formula
							.getLettersFromColumnNumber(columnIndex_a);
					String column_str_b = Formula
							.getLettersFromColumnNumber(columnIndex_b);
					if (rowIndex_a == 1 && rowIndex_b == 65536) {
						// full column selection
						theArea2 = ""
								+ (column_relative_a2 ? "$" : "")
								+ column_str_a
								+ ":"
								+ (column_relative_b2 ? "$" : "")
								+ column_str_b;
					} else if (column_str_a.equals("A")
							&& column_str_b.equals("IV")) {
						// full row selection ref b is without column
						theArea2 = ""
								+ (row_relative_a2 ? "$" : "")
								+ rowIndex_a
								+ ":"
								+ (row_relative_b2 ? "$" : "")
								+ rowIndex_b;
					} else {
						// normal selection
						theArea2 = ""
								+ (column_relative_a2 ? "$" : "")
								+ column_str_a
								+ (row_relative_a2 ? "$" : "")
								+ rowIndex_a
								+ ":"
								+ (column_relative_b2 ? "$" : "")
								+ column_str_b
								+ (row_relative_b2 ? "$" : "")
								+ rowIndex_b;
					}
				}
				theArea2 = ref_string3 + "!" + theArea2;
				tokenList.addElement(new String[] { theArea2,
						"element" });
				index1 += 11;
				continue;

			default:
			{
				String location = rrow != -1 ? "sheet: " + sName
						+ ", row: " + rrow + ", column: " + rcol : "";
				System.out.println("Unknown formula!" + location);
				throw new RuntimeException("Unknown formula!" + location);
			}

			} //end switch
		} //end loop

		int operand_count = 0;
		int operator_count = 0;
		Object operator_type = null;
		for (int i = 0; i < tokenList.size(); i++) {
			Object[] token2 = (Object[]) tokenList.elementAt(i);
			if (token2[1].equals("operator")) {
				Object operand1 = ((Object[]) tokenList.elementAt(i - 2))[0];
				Object operand2 = ((Object[]) tokenList.elementAt(i - 1))[0];
				Object str = null;
				//determine resulting array (matrices) or string 
				if (operand1 instanceof String && operand2 instanceof String) {
					//string result
					str = operand1.toString() + token2[0] + operand2.toString();
				} else if (operand1 instanceof String
						&& !(operand2 instanceof String)) {
					//result is matrix, but one String
					String[][] array_str = (String[][]) operand2;
					for (int j = 0; j < max_row - min_row + 1; j++) {
						for (int k = 0; k < max_col - min_col + 1; k++) {
							array_str[j][k] = operand1.toString() + token2[0]
									+ array_str[j][k];
						}
					}
					str = array_str;
				} else if (!(operand1 instanceof String)
						&& operand2 instanceof String) {
					String[][] array_str = (String[][]) operand1;
					for (int j = 0; j < max_row - min_row + 1; j++) {
						for (int k = 0; k < max_col - min_col + 1; k++) {
							array_str[j][k] = array_str[j][k] + token2[0]
									+ operand2.toString();
						}
					}
					str = array_str;
				} else {
					//both are matrices
					String[][] array_str = (String[][]) operand1;
					String[][] array_str2 = (String[][]) operand2;
					for (int j = 0; j < max_row - min_row + 1; j++) {
						for (int k = 0; k < max_col - min_col + 1; k++) {
							array_str[j][k] = array_str[j][k] + token2[0]
									+ array_str2[j][k];
						}
					}
					str = array_str;
				}
				//remove 2 elements from list which are included in this operator
				tokenList.removeElementAt(i);
				tokenList.removeElementAt(i - 1);
				if (str instanceof String) {
					tokenList.setElementAt(
							new String[] { str.toString(), "element" },
							i - 2);
				} else {
					tokenList.setElementAt(new Object[] {
							str, "element" }, i - 2);
				}
				i -= 2;

			}
			else if (token2[1].equals("parenthesis")) {

				tokenList.removeElementAt(i);
				Object operand1 = ((Object[]) tokenList.elementAt(i - 1))[0];
				Object str;
				if (operand1 instanceof String) {
					str = "(" + operand1 + ")";
				} else {
					String[][] array_str = (String[][]) operand1;
					for (int j = 0; j < max_row - min_row + 1; j++) {
						for (int k = 0; k < max_col - min_col + 1; k++) {
							array_str[j][k] = "(" + array_str[j][k] + ")";
						}
					}
					str = array_str;
				}
				if (str instanceof String) {
					tokenList.setElementAt(
							new String[] { str.toString(), "element" },
							i - 1);
				} else {
					tokenList.setElementAt(new Object[] { str, "element" },
							i - 1);
				}
				i--;
			} else if (token2[1].equals("unary operator")) {

				tokenList.removeElementAt(i);
				Object operand1 = ((Object[]) tokenList.elementAt(i - 1))[0];
				Object str;

				if (operand1 instanceof String) {
					if (token2[0].equals("-")) {
						str = "-" + operand1;
					} else if (token2[0].equals("%")) {
						str = operand1 + "%";
					} else {
						str = "+" + operand1;
					}
				} else {
					String[][] array_str = (String[][]) operand1;
					for (int j = 0; j < max_row - min_row + 1; j++) {
						for (int k = 0; k < max_col - min_col + 1; k++) {
							if (token2[0].equals("-")) {
								array_str[j][k] = "-" + array_str[j][k];
							} else if (token2[0].equals("%")) {
								array_str[j][k] = array_str[j][k] + "%";
							} else {
								array_str[j][k] = "+" + array_str[j][k];
							}
						}
					}
					str = array_str;
				}

				if (str instanceof String) {
					tokenList.setElementAt(
							new String[] { str.toString(), "element" },
							i - 1);
				} else {
					tokenList.setElementAt(new Object[] { str, "element" },
							i - 1);
				}

				i--; //one element to be included in the operator on next execution.
			} else if (token2[1].equals("function")) {

				int function_length = Integer.parseInt(token2[2].toString());
				Object str = token2[0] + "(";
				int j;
				for (j = 0; j < function_length; j++) {
					Object operand = ((Object[]) tokenList
							.elementAt(i - function_length))[0];
					if (operand instanceof String && str instanceof String) {
						str = str.toString() + operand.toString() + ",";
					} else if (operand instanceof String
							&& !(str instanceof String)) {
						String[][] array_str = (String[][]) str;
						for (int k = 0; k < max_row - min_row + 1; k++) {
							for (int m = 0; m < max_col - min_col + 1; m++) {
								array_str[k][m] = array_str[k][m]
										+ operand + ",";
							}
						}
						str = array_str;
					} else if (!(operand instanceof String)
							&& str instanceof String) {
						String[][] array_str = (String[][]) operand;
						for (int k = 0; k < max_row - min_row + 1; k++) {
							for (int m = 0; m < max_col - min_col + 1; m++) {
								array_str[k][m] = str + array_str[k][m] + ",";
							}
						}
						str = array_str;
					} else {
						String[][] array_str = (String[][]) operand;
						String[][] array_str2 = (String[][]) str;
						for (int k = 0; k < max_row - min_row + 1; k++) {
							for (int m = 0; m < max_col - min_col + 1; m++) {
								array_str2[k][m] = array_str2[k][m]
										+ array_str[k][m] + ",";
							}
						}
						str = array_str2;
					}

					tokenList.removeElementAt(i - function_length);

				}
				if (function_length > 0) { //remove last ,
					if (str instanceof String) {
						String temp = str.toString();
						str = temp.substring(0, temp.length() - 1);
					} else {
						String[][] array_str = (String[][]) str;
						for (int k = 0; k < max_row - min_row + 1; k++) {
							for (int m = 0; m < max_col - min_col + 1; m++) {
								array_str[k][m] = array_str[k][m].substring(0,
										array_str[k][m].length() - 1);
							}
						}
						str = array_str;
					}
				}
				i -= j;

				if (str instanceof String) {
					str = str + ")";
					tokenList.setElementAt(
							new String[] { str.toString(), "element" },
							i);
				} else {
					String[][] array_str = (String[][]) str;
					for (int k = 0; k < max_row - min_row + 1; k++) {
						for (int m = 0; m < max_col - min_col + 1; m++) {
							array_str[k][m] = array_str[k][m] + ")";
						}
					}
					tokenList.setElementAt(new Object[] { array_str, "element" }, i);
				}
			}
		} //end for loop

		if (tokenList.size() == 0) {
			return "";
		}
		return ((Object[]) tokenList.elementAt(0))[0];
	}
}
