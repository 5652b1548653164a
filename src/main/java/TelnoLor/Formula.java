package TelnoLor;

import TelnoLor.Parser.TreeNode;
import TelnoLor.Util.List;
import TelnoLor.Util.IndexedHashtable;

public class Formula {
    private boolean initialized = false;

	/**
	 * Static, so every Formula instance shares this table.
	 */
	protected static IndexedHashtable ptg;

	// the owning excel document
	protected ExcelDocument excel;

	// resulting tokens of the formula parser are added to this array
	private List tokens = new List();

	// additional tokens returned alongside the main token list
	private List extraTokens = new List();

	private ExcelWorksheet currentSheet;
	private ExcelWorksheet worksheet;
	private int currentRow;
	private int column;

	private boolean inFunction = false;

	public Formula() {
	}

	public Formula(ExcelDocument ed) {
		excel = ed;
		// The flag takes the document's R1C1 reference style option.
		initialized = excel.esd_getOptions().IsR1C1ReferenceStyle();

	}

	/**
	 * Lets the caller set the reference style flag instead of reading it from the document's
	 * options.
	 */
	public Formula(ExcelDocument ed, boolean referenceStyle) {
		excel = ed;
		initialized = referenceStyle;
	}

	/**
	 * The passes run in a fixed order, and each one groups its operators over whatever earlier
	 * passes produced, so reordering them changes the shape of the tree.
	 */
	protected List parse_Expression(String exp, int type) {
		reset();

		Object expressionTree = (Object) tokenize(exp);
		trimElements((List) expressionTree);
		joinComparisonOperators((List) expressionTree);
		markUnaryOperators((List) expressionTree);
		buildFunctionNodes((List) expressionTree);

		// Each pass gets the previous pass's result, which may be a List or already a TreeNode, so
		// the type check is repeated before every pass and each result is assigned back.
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Logical Operators");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree, "Replace Logical Operators");
		}
		if (expressionTree instanceof List) {
			buildFunctionAddins((List) expressionTree);
		} else {
			buildFunctionAddinsInTree((TreeNode) expressionTree);
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Addition Operators");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree, "Replace Addition Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Multiplication Operators");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree,
					"Replace Multiplication Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Power Operator");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree, "Replace Power Operator");
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Intersection Operators");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree,
					"Replace Intersection Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Union Operators");
		} else {
			expressionTree = replaceOperandsInTree(
					(TreeNode) expressionTree, "Replace Union Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = (Object) replaceOperators(expressionTree,
					"Replace Range Operators");
		} else {
			expressionTree = replaceOperandsInTree((TreeNode) expressionTree,
					"Replace Range Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = groupOperatorsInList((List) expressionTree,
					"Replace Percent Operators");
		} else {
			expressionTree = groupOperatorsInTree((TreeNode) expressionTree,
					"Replace Percent Operators");
		}
		if (expressionTree instanceof List) {
			expressionTree = groupOperatorsInList((List) expressionTree,
					"Replace Unary Operators");
		} else {
			expressionTree = groupOperatorsInTree((TreeNode) expressionTree,
					"Replace Unary Operators");
		}

		// the whole expression collapses into the first element, which becomes the root
		if (expressionTree instanceof List
				&& ((List) expressionTree).size() > 0) {
			Object firstElement = ((List) expressionTree).elementAt(0);

			if (firstElement instanceof TreeNode) {
				expressionTree = firstElement;
			} else {
				// A lone plain element is wrapped so the annotation and flattening steps below
				// always receive a TreeNode.
				expressionTree = new TreeNode(firstElement);
			}
		}
		List result = new List();

		annotateNodeTypes((TreeNode) expressionTree, type, false);

		flattenTree((TreeNode) expressionTree, result);

		if (hasVolatileFlag(result)) {
			// The volatile marker goes at index 0, ahead of every other token.
			result.insertElementAt(new Object[] { "_vol", "1" }, 0);
		}
		return result;
	}

	protected List[] parse_formula(String exp, int type, int row, int col) {
		// The returned array holds this instance's own list fields rather than new lists.
		compileTokens(parse_Expression(exp, type), row, col);
		return new List[] { tokens, extraTokens };
	}

}
