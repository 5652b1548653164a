package TelnoLor;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Parser.StringTokenizer;
import TelnoLor.Parser.TreeNode;
import TelnoLor.Util.List;
import TelnoLor.Util.IndexedHashtable;

/**
 * Formula parsing: splits formula text into tokens and builds trees of ptg operator nodes.
 */
public class Formula
{
	private boolean initialized = false;
	/**
	 * Shared by all instances and maps ptg names to their codes.
	 */
	protected static IndexedHashtable ptg;
	private List tokens = new List();
	private List extraTokens = new List();

	private ExcelWorksheet worksheet;

	private static boolean containsOperators(String sheetName)
	{
		// Any of these characters, including quote, space and "!", means the name must be quoted.
		if (sheetName.indexOf("+") < 0 &&
			sheetName.indexOf("-") < 0 &&
			sheetName.indexOf("&") < 0 &&
			sheetName.indexOf("=") < 0 &&
			sheetName.indexOf(">") < 0 &&
			sheetName.indexOf("<") < 0 &&
			sheetName.indexOf("^") < 0 &&
			sheetName.indexOf(")") < 0 &&
			sheetName.indexOf("(") < 0 &&
			sheetName.indexOf(",") < 0 &&
			sheetName.indexOf("|") < 0 &&
			sheetName.indexOf("}") < 0 &&
			sheetName.indexOf("{") < 0 &&
			sheetName.indexOf("%") < 0 &&
			sheetName.indexOf("~") < 0 &&
			sheetName.indexOf(";") < 0 &&
			sheetName.indexOf("!") < 0 &&
			sheetName.indexOf("'") < 0 &&
			sheetName.indexOf(" ") < 0)
		{ //NO OPERATORS
			return false;
		}
		return true;
	}


	/**
	 * Encloses a sheet name in single quotes and doubles any single quotes
	 * already present in it, when the name contains operator or special
	 * characters; otherwise the name is returned unchanged.
	 *
	 * @param value     sheet name
	 * @return String containing the canonical representation of the sheet name
	 */
	public static String SheetNameToCanonicalExpression(String value)
	{
		if (containsOperators(value))
		{
			String output = "";
			char inp[] = value.toCharArray();
			for (int i = 0; i < inp.length;i++)
			{
				output += inp[i];
				// Quotes inside the name are doubled, so Bob's becomes 'Bob''s'.
				if (inp[i] == '\'') {output += '\'';}
			}
			return '\''+output+'\'';
		}
		else
			return value;
	}

	private void reset()
	{
		tokens = new List();
		extraTokens = new List();
		initPtgCodes();
	}

	private void initPtgCodes()
	{
		// The table is static and filled only once. Every reset after the first reuses it.
		if (ptg != null)
		{
			return;
		}
		ptg = new IndexedHashtable();
		ptg.put("ptgExp", new Integer(0x01));
		ptg.put("ptgTbl", new Integer(0x02));
		ptg.put("ptgAdd", new Integer(0x03));
		ptg.put("ptgSub", new Integer(0x04));
		ptg.put("ptgMul", new Integer(0x05));
		ptg.put("ptgDiv", new Integer(0x06));
		ptg.put("ptgPower", new Integer(0x07));
		ptg.put("ptgConcat", new Integer(0x08));
		ptg.put("ptgLT", new Integer(0x09));
		ptg.put("ptgLE", new Integer(0x0a));
		ptg.put("ptgEQ", new Integer(0x0b));
		ptg.put("ptgGE", new Integer(0x0c));
		ptg.put("ptgGT", new Integer(0x0d));
		ptg.put("ptgNE", new Integer(0x0e));
		ptg.put("ptgIsect", new Integer(0x0f));
		ptg.put("ptgUnion", new Integer(0x10));
		ptg.put("ptgRange", new Integer(0x11));
		ptg.put("ptgUplus", new Integer(0x12));
		ptg.put("ptgUminus", new Integer(0x13));
		ptg.put("ptgPercent", new Integer(0x14));
		ptg.put("ptgParen", new Integer(0x15));
		ptg.put("ptgMissArg", new Integer(0x16));
		ptg.put("ptgStr", new Integer(0x17));
		ptg.put("ptgAttr", new Integer(0x19));
		ptg.put("ptgSheet", new Integer(0x1a));
		ptg.put("ptgEndSheet", new Integer(0x1b));
		ptg.put("ptgErr", new Integer(0x1c));
		ptg.put("ptgBool", new Integer(0x1d));
		ptg.put("ptgInt", new Integer(0x1e));
		ptg.put("ptgNum", new Integer(0x1f));
		ptg.put("ptgArray", new Integer(0x20));
		ptg.put("ptgFunc", new Integer(0x21));
		ptg.put("ptgFuncVar", new Integer(0x22));
		ptg.put("ptgName", new Integer(0x23));
		ptg.put("ptgRef", new Integer(0x24));
		ptg.put("ptgArea", new Integer(0x25));
		ptg.put("ptgMemArea", new Integer(0x26));
		ptg.put("ptgMemErr", new Integer(0x27));
		ptg.put("ptgMemNoMem", new Integer(0x28));
		ptg.put("ptgMemFunc", new Integer(0x29));
		ptg.put("ptgRefErr", new Integer(0x2a));
		ptg.put("ptgAreaErr", new Integer(0x2b));
		ptg.put("ptgRefN", new Integer(0x2c));
		ptg.put("ptgAreaN", new Integer(0x2d));
		ptg.put("ptgMemAreaN", new Integer(0x2e));
		ptg.put("ptgMemNoMemN", new Integer(0x2f));
		ptg.put("ptgNameX", new Integer(0x39));
		ptg.put("ptgRef3d", new Integer(0x3a));
		ptg.put("ptgArea3d", new Integer(0x3b));
		ptg.put("ptgRefErr3d", new Integer(0x3c));
		ptg.put("ptgAreaErr3d", new Integer(0x3d));
		ptg.put("ptgArrayV", new Integer(0x40));
		ptg.put("ptgFuncV", new Integer(0x41));
		ptg.put("ptgFuncVarV", new Integer(0x42));
		ptg.put("ptgNameV", new Integer(0x43));
		ptg.put("ptgRefV", new Integer(0x44));
		ptg.put("ptgAreaV", new Integer(0x45));
		ptg.put("ptgMemAreaV", new Integer(0x46));
		ptg.put("ptgMemErrV", new Integer(0x47));
		ptg.put("ptgMemNoMemV", new Integer(0x48));
		ptg.put("ptgMemFuncV", new Integer(0x49));
		ptg.put("ptgRefErrV", new Integer(0x4a));
		ptg.put("ptgAreaErrV", new Integer(0x4b));
		ptg.put("ptgRefNV", new Integer(0x4c));
		ptg.put("ptgAreaNV", new Integer(0x4d));
		ptg.put("ptgMemAreaNV", new Integer(0x4e));
		ptg.put("ptgMemNoMemNV", new Integer(0x4f));
		ptg.put("ptgFuncCEV", new Integer(0x58));
		ptg.put("ptgNameXV", new Integer(0x59));
		ptg.put("ptgRef3dV", new Integer(0x5a));
		ptg.put("ptgArea3dV", new Integer(0x5b));
		ptg.put("ptgRefErr3dV", new Integer(0x5c));
		ptg.put("ptgAreaErr3dV", new Integer(0x5d));
		ptg.put("ptgArrayA", new Integer(0x60));
		ptg.put("ptgFuncA", new Integer(0x61));
		ptg.put("ptgFuncVarA", new Integer(0x62));
		ptg.put("ptgNameA", new Integer(0x63));
		ptg.put("ptgRefA", new Integer(0x64));
		ptg.put("ptgAreaA", new Integer(0x65));
		ptg.put("ptgMemAreaA", new Integer(0x66));
		ptg.put("ptgMemErrA", new Integer(0x67));
		ptg.put("ptgMemNoMemA", new Integer(0x68));
		ptg.put("ptgMemFuncA", new Integer(0x69));
		ptg.put("ptgRefErrA", new Integer(0x6a));
		ptg.put("ptgAreaErrA", new Integer(0x6b));
		ptg.put("ptgRefNA", new Integer(0x6c));
		ptg.put("ptgAreaNA", new Integer(0x6d));
		ptg.put("ptgMemAreaNA", new Integer(0x6e));
		ptg.put("ptgMemNoMemNA", new Integer(0x6f));
		ptg.put("ptgFuncCEA", new Integer(0x78));
		ptg.put("ptgNameXA", new Integer(0x79));
		ptg.put("ptgRef3dA", new Integer(0x7a));
		ptg.put("ptgArea3dA", new Integer(0x7b));
		ptg.put("ptgRefErr3dA", new Integer(0x7c));
		ptg.put("ptgAreaErr3dA", new Integer(0x7d));
	}

	private List tokenize(String formula)
	{
		StringTokenizer stringTokenizer = new StringTokenizer
		(
			new char[]{'+', '-', '&', '=', '>', '<', '*', '/', '^', ')', '(', ',', '|', '{', '}', '%', '~', ';'}
		);
		String[] toks = stringTokenizer.getTokens(formula, true);
		List tokList = new List();
		String buf = "";
		boolean inStr = false;
		for (String tok : toks)
		{
			if (!inStr)
			{
				// A string literal containing delimiters, such as "a+b", is split into "a, + and
				// b". Tokens are accumulated from an opening quote to a token ending in a quote.
				if (tok.trim().startsWith("\"") && !tok.trim().endsWith("\"") || tok.trim().equals("\"")) //TRY TO HANDLE "STR"STR
				{
					inStr = true;
					buf = tok;
				}
				else
				{
					tokList.addElement(tok);
				}
			}
			else
			{
				buf += tok;
				if (tok.trim().endsWith("\"")) //TRY TO HANDLE STR"STR"
				{
					tokList.addElement(buf);
					inStr = false;
					buf = "";
				}
			}
		}
		List tokList2 = new List();
		boolean inArr = false;
		buf = "";
		for (int i = 0, len = tokList.size(); i < len; i++)
		{
			String s = tokList.elementAt(i).toString();
			if (!inArr)
			{
				// Array constants are rejoined the same way: "{", "1", ",", "2", "}" become
				// "{1,2}".
				if (s.trim().startsWith("{") && !s.trim().endsWith("}") || s.trim().equals("{")) //TRY TO HANDLE "{"STR
				{
					inArr = true;
					buf = s;
				}
				else
				{
					tokList2.addElement(s);
				}
			}
			else
			{
				buf += s;
				if (s.trim().endsWith("}")) //TRY TO HANDLE STR"}"
				{
					tokList2.addElement(buf);
					inArr = false;
					buf = "";
				}
			}
		}
		List tokens = new List();
		for (int i = 0, len = tokList2.size(); i < len; i++)
		{
			// Error values split on "/" are rejoined into one token, "#N/A" or "#DIV/0!". The
			// index skips the two consumed tokens.
			if (i < len - 1 && (tokList2.elementAt(i).toString().trim().equals("#N") && tokList2.elementAt(i + 1).toString().trim().equals("/") && tokList2.elementAt(i + 2).toString().trim().equals("A") || tokList2.elementAt(i).toString().trim().equals("#DIV") && tokList2.elementAt(i + 1).toString().trim().equals("/") && tokList2.elementAt(i + 2).toString().trim().equals("0!")))
			{
				buf = tokList2.elementAt(i).toString().trim();
				buf += tokList2.elementAt(i + 1).toString().trim();
				buf += tokList2.elementAt(i + 2).toString().trim();
				tokens.addElement(buf);
				i = i + 2;
			}
			else
			{
				tokens.addElement(tokList2.elementAt(i));
			}
		}
		// join bracketed parts "[...]" into the token that opens them
		boolean inExt = false;
		int fromExt = 0;
		for (int i = 0; i < tokens.size(); i++)
		{
			if (inExt)
			{
				String s = tokens.elementAt(i).toString();
				tokens.setElementAt("" + tokens.elementAt(fromExt) + s, fromExt);
				tokens.removeElementAt(i);
				i--;
				if (s.toString().trim().indexOf("]") >= 0)
				{
					// The extra step back makes the loop recheck the joined token, so one that
					// again ends in "[" starts a new join.
					i--;
					inExt = false;
				}
			}
			else
			{
				if (tokens.elementAt(i).toString().trim().endsWith("["))
				{
					inExt = true;
					fromExt = i;
				}
			}
		}
		List secondaryTokens = new List();
		boolean inSheetRef = false;
		buf = "";
		for (int i = 0, len = tokens.size(); i < len; i++)
		{
			String s = tokens.elementAt(i).toString();
			if (!inSheetRef)
			{
				// A quoted sheet name containing delimiters, like 'My-Sheet'!A1, arrives split as
				// "'My", "-", "Sheet'!A1". It is rejoined up to the token holding "'!", and a
				// token that already holds "'!" is complete.
				if (s.trim().startsWith("'") && (s.trim().indexOf("'!") < 0)) // start of a quoted sheet name
				{
					inSheetRef = true;
					buf = s;
				}
				else
				{
					secondaryTokens.addElement(s);
				}
			}
			else
			{ // while in sheet ref
				buf += s;
				if (s.trim().indexOf("'!") >= 0) // end of the quoted sheet name
				{
					secondaryTokens.addElement(buf);
					inSheetRef = false;
					buf = "";
				}
			}
		}
		// The intermediate lists are emptied once the final list has been built.
		tokList.clear();
		tokList2.clear();
		tokens.clear();
		return secondaryTokens;
	}

	private void trimElements(List list)
	{
		for (int i = 0; i < list.size(); i++) 
		{
			String s = list.elementAt(i).toString().trim();
			// Blank tokens are dropped and the rest are trimmed. Stepping back after a removal
			// keeps the shifted element from being skipped.
			if (s.length() == 0) 
			{
				list.removeElementAt(i);
				i--;
			}
			else 
			{
				list.setElementAt(s, i);
			}
		}
	}

	private void joinComparisonOperators(List tokens)
	{
		// "<>", "<=" and ">=" arrive as single characters and are merged here. The bound keeps i+1
		// in range.
		for (int i = 0; i < tokens.size() - 1; i++)
		{
			if (tokens.elementAt(i).equals("<") && (tokens.elementAt(i + 1).equals(">") || tokens.elementAt(i + 1).equals("=")))
			{
				tokens.setElementAt
				(
					(String) (tokens.elementAt(i)) + ((String) (tokens.elementAt(i + 1))),
					i
				);
				tokens.removeElementAt(i + 1); 
			}
			if (tokens.elementAt(i).equals(">") && tokens.elementAt(i + 1).equals("=")) //join >=
			{
				tokens.setElementAt
				(
					(String) (tokens.elementAt(i)) + ((String) (tokens.elementAt(i + 1))),
					i
				);
				tokens.removeElementAt(i + 1); 
			}
		}
	}

	/**
	 * Marks unary operators with "ptgUplus"/"ptgUminus" in the tokens List
	 */
	private void markUnaryOperators(List tokens)
	{
		// A "+" or "-" is unary at the start or after "(", ",", any binary operator or another
		// unary marker. "2*-3" becomes 2, *, ptgUminus, 3. The last token is never examined.
		for (int i = 0; i < tokens.size() - 1; i++)
		{
			if (tokens.elementAt(i).equals("+") || tokens.elementAt(i).equals("-"))
			{ //MAYBE +/- BEFORE AN EXPRESSION?
				//2*-3 AND (-x)
				if (i == 0 ||
					tokens.elementAt(i - 1).equals("(") ||
					tokens.elementAt(i - 1).equals(",") ||
					isAdditiveOperator(tokens.elementAt(i - 1).toString()) ||
					isMultiplicativeOperator(tokens.elementAt(i - 1).toString()) ||
					isPowerOperator(tokens.elementAt(i - 1).toString()) ||
					isComparisonOperator(tokens.elementAt(i - 1).toString()) ||
					isUnaryOperator(tokens.elementAt(i - 1).toString()) ||
					isIntersectionOperator(tokens.elementAt(i - 1).toString()) ||
					isUnionOperator(tokens.elementAt(i - 1).toString()) ||
					isRangeOperator(tokens.elementAt(i - 1).toString())
				)
				{
					if (tokens.elementAt(i).equals("+"))
					{
						tokens.setElementAt("ptgUplus", i);
					}
					else
					{
						tokens.setElementAt("ptgUminus", i);
					}
				}
			}
		}
	}

	private String operatorToPtgName(String s)
	{
		// Any token not listed maps to "ptgError", which is not a key of the ptg table.
		if (s.equals("=")) return "ptgEQ";
		else
			if (s.equals("<>")) return "ptgNE";
		else
			if (s.equals("<=")) return "ptgLE";
		else
			if (s.equals(">=")) return "ptgGE";
		else
			if (s.equals("<")) return "ptgLT";
		else
			if (s.equals(">")) return "ptgGT";
		else
			if (s.equals("+")) return "ptgAdd";
		else
			if (s.equals("-")) return "ptgSub";
		else
			if (s.equals("&")) return "ptgConcat";
		else
			if (s.equals("*")) return "ptgMul";
		else
			if (s.equals("/")) return "ptgDiv";
		else
			if (s.equals("^")) return "ptgPower";
		else
			if (s.equals(",")) return "ptgUnion";
		else
			if (s.equals("|")) return "ptgIsect";
		else
			if (s.equals("~")) return "ptgRange";
		else
			if (s.equals("%")) return "ptgPercent";
		else
			if (s.equals("ptgUminus")) return "ptgUminus";
		else
			if (s.equals("ptgUplus")) return "ptgUplus";
		else
			return "ptgError";
	}
	
	private boolean isComparisonOperator(String s)
	{
		if (s.equals("=")) return true;
		else
			if (s.equals("<>")) return true;
		else
			if (s.equals("<=")) return true;
		else
			if (s.equals(">=")) return true;
		else
			if (s.equals("<")) return true;
		else
			if (s.equals(">")) return true;
		return false;
	}
	
	private boolean isAdditiveOperator(String s)
	{
		// "&" counts as additive, so concatenation is split at the same level as "+" and "-".
		if (s.equals("+")) return true;
		else
			if (s.equals("-")) return true;
		else
			if (s.equals("&")) return true;
		return false;
	}

	private boolean isMultiplicativeOperator(String s)
	{
		if (s.equals("*")) return true;
		else
			if (s.equals("/")) return true;
		return false;
	}

	private boolean isPowerOperator(String s)
	{
		if (s.equals("^")) return true;
		return false;
	}

	private boolean isUnionOperator(String s)
	{
		if (s.equals(",")) return true;
		return false;
	}

	private boolean isIntersectionOperator(String s)
	{
		if (s.equals("|")) return true;
		return false;
	}

	private boolean isRangeOperator(String s)
	{
		if (s.equals("~")) return true;
		return false;
	}

	private boolean isPercentOperator(String s)
	{
		if (s.equals("%")) return true;
		return false;
	}

	private boolean isUnaryOperator(String s)
	{
		if (s.equals("ptgUplus")) return true;
		else
			if (s.equals("ptgUminus")) return true;
		return false;
	}

	private void buildFunctionNodes(List tokens)
	{
		for (int i = 0; i < tokens.size(); i++)
		{
			if (((String) tokens.elementAt(i)).equals("("))
			{ // BUILD FUNCTION
				int op = i;
				int cp = -1;
				int p = 0;
				for (int j = op + 1; j < tokens.size(); j++)
				{
					if (tokens.elementAt(j).equals(")"))
					{
						if (p == 0)
						{
							cp = j;
							break;
						}
						else
						{
							p--;
						}
					}
					if (tokens.elementAt(j).equals("("))
					{
						p++;
					}
				}
				// If no matching ")" is found, the "(" and what follows are left untouched.
				if (cp >= 0)
				{
					List args = new List();
					for (int j = 0, jlen = cp - op - 1; j < jlen; j++)
					{
						args.addElement(tokens.elementAt(op + 1));
						tokens.removeElementAt(op + 1);
					}
					tokens.removeElementAt(op + 1); //REMOVE ")"
					// "(" at the start, or after a token that is not a known function name, is
					// grouping. Otherwise the preceding token names the called function.
					if (op == 0 || op > 0 && !IsFunction((String) tokens.elementAt(op - 1)))
					{ //EXPRESSION INSIDE PARENTHESES
						TreeNode n = new TreeNode("ptgParen");
						// A single argument is unwrapped. If it is a TreeNode, only its user
						// object is carried into the new child.
						Object children = args.size() == 1 ? args.elementAt(0) : args;
						if (children instanceof TreeNode)
						{
							children = ((TreeNode) children).getUserObject();
						}
						n.add(new TreeNode(children));
						tokens.setElementAt(n, op);
						buildFunctionNodes(args);
					}
					else
					{ //FUNCTION CALL
						if (args.size() > 0)
						{
							Object children = args.size() == 1 ? args.elementAt(0) : args;
							TreeNode n = new TreeNode(tokens.elementAt(op - 1));

							if (children instanceof TreeNode)
							{
								Object o = ((TreeNode) children).getUserObject();
								n.add(new TreeNode(o));
								buildFunctionNodes(args);
							}
							else
								if (children instanceof List && hasTopLevelComma((List) children))
								{ //f1(a, f3(f4(a)), xx(1, 2))
									//* process args that are separated by comma (at top level)
									List list = (List) children;
									List sub = new List();
									//* parse children (find commas and build nodes exclusive)
									for (int ix = 0, parenc = 0; ix < list.size(); ix++)
									{
										if (list.elementAt(ix).equals("("))
										{
											parenc++;
										}
										else
											if (list.elementAt(ix).equals(")"))
										{
											parenc--;
										}
										// A comma outside nested parentheses ends the current
										// argument, and an empty argument becomes ptgMissArg.
										// "f(a,,b)" gives a, ptgMissArg, b, and "f(,a)" gives
										// ptgMissArg, a.
										if (list.elementAt(ix).equals(",") && parenc == 0)
										{ //FOUND COMMA AT TOP LEVEL
											//* now process stored sub
											if (sub.size() == 1)
											{
												n.add(new TreeNode(sub.elementAt(0)));
											}
											else
												if (sub.size() == 0)
											{
												n.add(new TreeNode("ptgMissArg"));
											}
											else
											{ //* now do recursive add to current node
												n.add(new TreeNode(sub));
												buildFunctionNodes(sub);
											}

											// A trailing comma adds one more missing argument:
											// "f(a,)" gives a, ptgMissArg.
											if (ix == list.size() - 1)
											{ //* end processing (last elem == comma)
												n.add(new TreeNode("ptgMissArg"));
											}
											//* continue..
											sub = new List();
											parenc = 0;
										}
										else
										if (ix == list.size() - 1)
										{
											//* add last remaining elements
											if (sub.size() == 0)
											{
												// A final element right after a comma is added on
												// its own, not wrapped in a list.
												n.add(new TreeNode(list.elementAt(ix)));
											}
											else
											{
												sub.addElement(list.elementAt(ix));
												n.add(new TreeNode(sub));
												//* do recursive add to current node
												buildFunctionNodes(sub);
											}
										}
										else
										{ //* build sub list continue
											sub.addElement(list.elementAt(ix));
										}
									}
								}
								else
										if (children instanceof String && children.equals(","))
								{
									n.add(new TreeNode("ptgMissArg"));
									n.add(new TreeNode("ptgMissArg"));
								}
								else
								{
									n.add(new TreeNode(children));
									buildFunctionNodes(args);
								}
							tokens.setElementAt(n, op - 1);
						}
						else
						{ //NO ARGUMENTS: APPEND "()" TO THE FUNCTION NAME
							// A call with no arguments becomes the plain string NAME(), for
							// example "PI()".
							tokens.setElementAt("" + tokens.elementAt(op - 1) + "()", op - 1);
						}
						tokens.removeElementAt(op); // REMOVE "("
						// The "(" was removed and the node now sits at op-1, so stepping back
						// keeps the next token from being skipped.
						i--;
					}
				}
			}
		}
	}

	/**
	 * Only a comma outside nested parentheses counts. ["a", ",", "b"] is true, but ["(", "a", ",",
	 * "b", ")"] is false.
	 */
	private boolean hasTopLevelComma(List list)
	{ // a,b | , | 1,2,3 
		if (list.contains(","))
		{
			for (int ix = 0, parenc = 0; ix < list.size(); ix++)
			{
				if (list.elementAt(ix).equals("("))
				{
					parenc++;
				}
				else
					if (list.elementAt(ix).equals(")"))
				{
					parenc--;
				}
				else
					if (list.elementAt(ix).equals(",") && parenc == 0)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean IsFunction(String elem)
	{
		// The lookup is case-insensitive, since the name is upper-cased before the check.
		return FormulaFunction.functionsByName.containsKey(elem.toUpperCase());
	}

	private Object replaceOperators(Object list, String action)
	{
		// Scanning from the right makes the rightmost operator of the requested kind the root,
		// with everything before it as the left operand. Operators of the same level therefore
		// group left to right: "1-2-3" becomes ptgSub(["1","-","2"], "3").
		for (int i = ((List) list).size() - 1; i >= 0; i--)
		{
			if (!(((List) list).elementAt(i) instanceof TreeNode))
			{
				try
				{
					String s = (String) ((List) list).elementAt(i);
					// Tokens already renamed to "ptg..." (unary markers, ptgMissArg) are treated
					// as operands, never split on.
					if (!s.startsWith("ptg"))
					{
						if (
							action.equals("Replace Logical Operators") && isComparisonOperator(s) ||
							action.equals("Replace Power Operator") && isPowerOperator(s) ||
							action.equals("Replace Addition Operators") && isAdditiveOperator(s) ||
							action.equals("Replace Multiplication Operators") && isMultiplicativeOperator(s) ||
							action.equals("Replace Intersection Operators") && isIntersectionOperator(s) ||
							action.equals("Replace Union Operators") && isUnionOperator(s) ||
							action.equals("Replace Range Operators") && isRangeOperator(s)
						)
						{
							List tmp1 = new List();
							for (int j = 0; j < i; j++)
							{
								tmp1.addElement(((List) list).elementAt(j));
							}
							List tmp2 = new List();
							for (int j = i + 1; j < ((List) list).size(); j++)
							{
								tmp2.addElement(((List) list).elementAt(j));
							}
							((List) list).clear();
							TreeNode tn = new TreeNode(operatorToPtgName(s));
							// A side with one element is unwrapped, so the operand is that token
							// or node rather than a one-item list.
							Object operand1 = tmp1.size() == 1 ? tmp1.elementAt(0) : tmp1;
							if (operand1 instanceof TreeNode)
							{
								tn.add(((TreeNode) operand1));
							}
							else
							{
								tn.add(new TreeNode(operand1));
							}
							Object operand2 = tmp2.size() == 1 ? tmp2.elementAt(0) : tmp2;
							if (operand2 instanceof TreeNode)
							{
								tn.add(((TreeNode) operand2));//case for functions
							}
							else
							{
								tn.add(new TreeNode(operand2));
							}
							// From here the result is a TreeNode, not the List passed in. Callers
							// must use the returned object.
							list = tn;
							//RE-PARSE OPERATORS INSIDE TREE OPERANDS
							if (operand2 instanceof List)
							{
								Object o = replaceOperators(operand2, action);

								((TreeNode) (tn.getChildAt(1))).setUserObject(o);
							}
							else
								if (operand2 instanceof TreeNode)// case for functions
							{
								replaceOperandsInTree((TreeNode) operand2, action);
							}
							if (operand1 instanceof List)
							{
								Object o = replaceOperators(operand1, action);
								((TreeNode) (tn.getChildAt(0))).setUserObject(o);
							}
							else
								if (operand1 instanceof TreeNode)
							{
								replaceOperandsInTree((TreeNode) operand1, action);
							}
							// The list was cleared above, so the remaining indices are stale. Both
							// operands are handled by the recursive calls instead.
							break;
						}
					}
				}
				catch (Exception ex)
				{ //IGNORED
				}
			}
			else
			{
				((List) list).setElementAt(replaceOperandsInTree((TreeNode) ((List) list).elementAt(i), action), i);
			}
		}
		return list;
	}
}
