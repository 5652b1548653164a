package TelnoLor;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Parser.TreeNode;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.List;
import TelnoLor.Util.IndexedHashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class contains the data for a cell formula. The compiled tokens are in {@link #tokens Formula.tokens}. */
public class Formula {

    private boolean initialized = false;

    /** Static table of ptg names -> codes shared by all instances. */
    protected static IndexedHashtable ptg;

    protected ExcelDocument excel;

    /** Tokens list for storing instructions */
    private List tokens = new List();

    private List extraTokens = new List();

    private ExcelWorksheet worksheet;

    /** Applies replaceOperators to the list objects of the tree's nodes, then walks the children.
     * @param node
     * @param operator name of the replacement pass
     * @return node changed */
    private TreeNode replaceOperandsInTree(TreeNode node, String operator) {
        Object nodeObject = node.getUserObject();
        if (nodeObject instanceof List) {
            nodeObject = replaceOperators(nodeObject, operator);
            node.setUserObject(nodeObject);
        }

        if (nodeObject instanceof List) {
            node.setUserObject(nodeObject);
        } else if (nodeObject instanceof TreeNode) {
            // As in groupOperatorsInTree, a list replaced by a subtree makes that subtree the node
            // returned to the parent.
            node = (TreeNode) nodeObject;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            // The parent stores whatever node the recursive call returns, since a child may be
            // swapped for a new subtree.
            node.setChildAt(i, replaceOperandsInTree((TreeNode) node.getChildAt(i), operator));
        }

        return node;
    }

    /** Finds the first matching operator in the list, splits the list at it and builds a tree node named after the
     * operator's ptg, with the parts before and after it as children.
     * @param nodeObject list to replace
     * @param operator (Replace Percent Operators | Replace Unary Operators) The Replace Percent Operators pass walks
     *        the list from its end
     * @return the new tree node, or the list if no operator was found */
    private Object groupOperatorsInList(Object nodeObject, String operator) {
        List elist = (List) nodeObject;
        // The percent pass scans from the end, so the rightmost percent operator splits first and
        // earlier ones end up nested in its left operand. The unary pass scans from the start, so
        // the leftmost unary operator becomes the outermost node.
        for (int i = operator.equals("Replace Percent Operators") ? elist.size() - 1 : 0; operator.equals("Replace Percent Operators") ? i >= 0
                : i < elist.size(); i = operator.equals("Replace Percent Operators") ? i - 1 : i + 1) {

            if (elist.elementAt(i) instanceof TreeNode) {

                elist.setElementAt(groupOperatorsInTree((TreeNode) elist.elementAt(i), operator), i);

            } else {
                // An element that is neither a TreeNode nor a String, or a null, throws inside
                // this block and is silently skipped.
                try {
                    String temp = (String) elist.elementAt(i);
                    // Strings starting with "ptg" are already operators and are skipped, unless
                    // isUnaryOperator accepts them.
                    if (!temp.startsWith("ptg") || isUnaryOperator(temp)) {
                        if (operator.equals("Replace Percent Operators") && isPercentOperator(temp)
                                || operator.equals("Replace Unary Operators") && isUnaryOperator(temp)) {
                            List left = new List();
                            for (int j = 0; j < i; j++) {
                                left.addElement(elist.elementAt(j));
                            }
                            List right = new List();
                            for (int j = i + 1; j < elist.size(); j++) {
                                right.addElement(elist.elementAt(j));
                            }

                            // clear the elist to rebuild it
                            elist.clear();

                            // The list was just emptied in place, so the caller must use the
                            // returned node. The original list object no longer holds the
                            // operands.
                            DefaultMutableTreeNode mutableTreeNode = new TreeNode(operatorToPtgName(temp));
                            // A side holding one element is unwrapped, so a lone token becomes a
                            // leaf instead of a one-element list.
                            Object op1 = left.size() == 1 ? left.elementAt(0) : left;
                            if (op1 instanceof List && ((List) op1).size() != 0) {
                                op1 = groupOperatorsInList(op1, operator);
                            } else if (op1 instanceof TreeNode) {
                                // The returned node is discarded. The grouped tree stays reachable
                                // because groupOperatorsInTree stores it as op1's user object, and
                                // later passes follow a TreeNode user object.
                                groupOperatorsInTree((TreeNode) op1, operator);
                            }

                            Object op2 = right.size() == 1 ? right.elementAt(0) : right;
                            if (op2 instanceof List && ((List) op2).size() != 0) {
                                op2 = groupOperatorsInList(op2, operator);
                            } else if (op2 instanceof TreeNode) {
                                groupOperatorsInTree((TreeNode) op2, operator);
                            }

                            // An empty side adds no child. A prefix operator at index 0 therefore
                            // gets only its right operand, and a trailing percent gets only its
                            // left one. For example, ["-", "3"] in the unary pass gives one node
                            // with the single child "3".
                            if (op1 instanceof TreeNode) {
                                mutableTreeNode.add((TreeNode) op1);
                            } else if (!(op1 instanceof List) || ((List) op1).size() != 0) {
                                mutableTreeNode.add(new TreeNode(op1));
                            }
                            if (op2 instanceof TreeNode) {
                                mutableTreeNode.add((TreeNode) op2);
                            } else if (!(op2 instanceof List) || ((List) op2).size() != 0) {
                                mutableTreeNode.add(new TreeNode(op2));
                            }
                            nodeObject = mutableTreeNode;
                            // Only the first match at this level is split here. Any further
                            // matches sit in the left or right part and are grouped by the
                            // recursive calls above.
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return nodeObject;
    }

    /** @param node
     * @param operator (Replace Percent Operators | Replace Unary Operators)
     * @return node changed */
    private TreeNode groupOperatorsInTree(TreeNode node, String operator) {
        Object nodeObject = node.getUserObject();

        if (nodeObject instanceof List) {
            nodeObject = groupOperatorsInList(nodeObject, operator);
            node.setUserObject(nodeObject);
        }

        if (nodeObject instanceof List) {
            node.setUserObject(nodeObject);
        } else if (nodeObject instanceof TreeNode) {
            // When the list became a new subtree, that subtree is returned in place of this node.
            // Children of the original node are not carried over to it.
            node = (TreeNode) nodeObject;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            // The child is stored again because the recursive call may return a different node
            // than the one passed in.
            node.setChildAt(i, groupOperatorsInTree((TreeNode) node.getChildAt(i), operator));
        }
        return node;
    }

    /** Resolves function names in a list: entries ending in "()" that name a function are replaced by their entry in
     * the function table.
     * @param list list to replace */
    private void resolveFunctionNames(List list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) instanceof TreeNode) {
                resolveFunctions((TreeNode) list.elementAt(i));
            } else {
                // Every non-tree entry must be a String at this stage. An int[] here would throw,
                // so this pass has to run before entries are replaced by function info.
                String text = (String) list.elementAt(i);
                // Only entries written with an empty argument list are resolved here. For example,
                // "now()" is looked up under the upper-cased key "NOW".
                if (text.endsWith("()")) {
                    String functionname = text.substring(0, text.length() - 2);
                    if (IsFunction(functionname)) {
                        list.setElementAt(FormulaFunction.functionsByName.get(functionname.toUpperCase()), i);
                    }

                }

            }
        }
    }

    /** Resolves function names in the tree and replaces them with their entries in the function table.
     * @param node function name is the nodeObject */
    private void resolveFunctions(TreeNode node) {
        Object nodeObject = node.getUserObject();

        if (nodeObject instanceof List) {
            resolveFunctionNames((List) nodeObject);
        } else if (IsFunction((String) nodeObject)) {
            node.setUserObject(FormulaFunction.functionsByName.get(((String) nodeObject).toUpperCase()));
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            resolveFunctions((TreeNode) node.getChildAt(i));
        }
    }

    /** Replaces each node's object with a pair of the object and its operand class, walking the whole tree.
     * @param node */
    private void annotateNodeTypes(TreeNode node, int type, boolean inarray) {
        boolean isop = false;
        int[] info = null;
        if (node.getUserObject() instanceof int[]) {
            // annotate function
            try {
                info = (int[]) node.getUserObject();

                // Types 0 to 2 and 3 and up are two ranges. Below 3 the function's own class
                // info[2] is used as is; otherwise it is shifted by 3. For example, type 4 with
                // info[2] = 1 gives 4.
                if (type <= 2) {
                    type = info[2];
                } else {
                    type = 3 + info[2];
                }

                int numchildren;
                // When a function node has one child holding a list, the argument count is that
                // list's size, so a list of three entries gives 3. Otherwise each child counts as
                // one argument.
                if (node.getChildCount() == 1 && ((TreeNode) node.getChildAt(0)).getUserObject() instanceof List) {
                    numchildren = ((List) ((TreeNode) node.getChildAt(0)).getUserObject()).size();
                } else {
                    numchildren = node.getChildCount();
                }

                // function info plus the number of arguments
                int[] newinfo = { info[0], info[1], info[2], info[3], numchildren };
                // The computed type is stored only for a function already inside another function.
                // A function that is not nested stores "-1".
                if (inarray) {
                    node.setUserObject(new Object[] { newinfo, "" + type });
                } else {
                    node.setUserObject(new Object[] { newinfo, "" + -1 });
                }
                // Everything below a function is treated as nested, which lets array literals
                // there take class 2.
                inarray = true;

                isop = true;
            } catch (Exception e) {
            }

        } else if (node.getUserObject() instanceof List) {
            // annotate any functions/operators in lists
            List nl = (List) node.getUserObject();
            for (int i = 0; i < nl.size(); i++) {
                if (nl.elementAt(i) instanceof TreeNode) {
                    annotateNodeTypes((TreeNode) nl.elementAt(i), type, inarray);
                } else if (nl.elementAt(i) instanceof int[]) {
                    try {
                        info = (int[]) nl.elementAt(i);
                        if (type <= 2) {
                            type = info[2];
                        } else {
                            type = 3 + info[2];
                        }

                        // Type and inarray are changed for the rest of this list. Entries after a
                        // function, and this node's own pair, see the updated values.
                        inarray = true;
                        // Functions found directly in a list get an argument count of 0.
                        nl.setElementAt(new int[] { info[0], info[1], info[2], info[3], 0 }, i);
                    } catch (Exception e) {
                    }
                }
            }
        } else if (node.getUserObject() instanceof TreeNode) {
            annotateNodeTypes((TreeNode) node.getUserObject(), type, inarray);
        } else if (node.getUserObject() instanceof String) {
            // Union, intersection and range operators keep the inherited class. Every other
            // operator forces class 1, or 4 in the shifted range.
            if (isOperator(node.getUserObject().toString()) && !node.getUserObject().toString().equals("ptgUnion")
                    && !node.getUserObject().toString().equals("ptgIsect") && !node.getUserObject().toString().equals("ptgRange")) {
                if (type <= 2) {
                    type = 1;
                } else {
                    type = 4;
                }
            } else if (IsArray(node.getUserObject().toString()) && inarray) {
                type = 2;
            }
        }

        // After this pass every node's user object is an Object[] of {object, type string}.
        // flattenTree casts to Object[] and depends on it, so this pass must run only once per
        // tree.
        if (!isop) {
            node.setUserObject(new Object[] { node.getUserObject(), "" + type });
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            if (isop) {
                // Each argument gets a class chosen by the function code and its zero-based
                // position. info is always set here because isop is only true after info was read.
                annotateNodeTypes((TreeNode) node.getChildAt(i), operandClass(info[0], i, type), inarray);
            } else {
                annotateNodeTypes((TreeNode) node.getChildAt(i), type, inarray);
            }
        }
    }

    /** Returns the operand class of an argument of a function.
     * @param p1 function code
     * @param p2 position of the argument
     * @param type1 class used when the function has no special rule
     * @return the operand class */
    private int operandClass(int p1, int p2, int type1) {
        // Functions without a rule below keep the class passed in. Where a rule exists, p2 is the
        // zero-based argument index. For example, code 1 gives argument 0 class 1 and all later
        // arguments class 0.
        int ret = type1;
        if (p1 == 1) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 11) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 28) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 29) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 36) {
            ret = 0;
        } else if (p1 == 36) {
            ret = 0;
        } else if (p1 == 49) {
            if (p2 == 0 || p2 == 1) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 50) {
            if (p2 == 3) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 51) {
            if (p2 == 0 || p2 == 1) {
                ret = 0;
            } else {
                ret = 1;
            }

        } else if (p1 == 52) {
            if (p2 == 3) {
                ret = 1;
            } else {
                ret = 0;
            }

        } else if (p1 == 61) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 62) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 64) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 78) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 83) {
            ret = 2;
        } else if (p1 == 100) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 101) {
            if (p2 == 0 || p2 == 3) {
                ret = 1;
            } else {
                ret = 0;
            }

        } else if (p1 == 102) {
            if (p2 == 0 || p2 == 3) {
                ret = 1;
            } else {
                ret = 0;
            }

        } else if (p1 == 125) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 148) {
            ret = 1;
        } else if (p1 == 163) {
            ret = 2;
        } else if (p1 == 216) {
            if (p2 == 1) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 252) {
            ret = 0;
        } else if (p1 == 308) {
            ret = 2;
        } else if (p1 == 308) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 2;
            }
        } else if (p1 == 316) {
            if (p2 == 0 || p2 == 1) {
                ret = 2;
            } else {
                ret = 1;
            }
        } else if (p1 == 317) {
            if (p2 == 0 || p2 == 1) {
                ret = 2;
            } else {
                ret = 1;
            }
        } else if (p1 == 324) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 325) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 326) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 327) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 328) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 329) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 331) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 344) {
            if (p2 == 0) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 345) {
            if (p2 == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (p1 == 346) {
            if (p2 == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (p1 == 350) {
            ret = 1;
        } else if (p1 == 359) {
            ret = 1;
        }

        // keep old value
        return ret;
    }

    /** Flattens the annotated tree into a list of (object, type) pairs, children first.
     * @param node node to flatten
     * @param flat the list receiving the pairs */
    private void flattenTree(TreeNode node, List flat) {
        // Children are emitted before the node itself, so operands precede their operator in the
        // flat list.
        for (int i = 0; i < node.getChildCount(); i++) {
            flattenTree((TreeNode) node.getChildAt(i), flat);
        }

        Object[] nobj = (Object[]) node.getUserObject();
        if (nobj[0] instanceof List) {
            List children = (List) nobj[0];
            for (int i = 0; i < children.size(); i++) {
                if (children.elementAt(i) instanceof TreeNode) {
                    flattenTree((TreeNode) children.elementAt(i), flat);
                } else {
                    // Entries inside a list inherit the type of the node that holds the list.
                    int type = Integer.parseInt("" + nobj[1]);
                    flat.addElement(new Object[] { children.elementAt(i), "" + type });
                }
            }
        } else if (nobj[0] instanceof TreeNode) {
            flattenTree((TreeNode) nobj[0], flat);
        } else {
            flat.addElement(nobj);
        }
    }

    /** Checks to see if the list has a function token whose info array has value 1 in position 3.
     * @param flat list to check
     * @return true if such a token is found */
    private boolean hasVolatileFlag(List flat) {
        for (int i = 0; i < flat.size(); i++) {
            try {
                Object[] nobj = (Object[]) flat.elementAt(i);
                // Entries that are not Object[], or info arrays shorter than four, throw and are
                // skipped by the catch.
                if (nobj[0] instanceof int[] && ((int[]) nobj[0])[3] == 1) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /** Compiles the flattened list of (object, type) pairs and appends the resulting ptg tokens to the tokens list.
     * The type value is used to choose the appropriate ptg instruction.
     * @param flat list to compile */
    private void compileTokens(List flat, int cellRow, int cellCol) {
        for (int i = 0; i < flat.size(); i++) {

            Object[] nobj = (Object[]) flat.elementAt(i);
            try {
                if (nobj[0] instanceof String) {
                    String s = (String) nobj[0];
                    int type = Integer.parseInt("" + nobj[1]);
                    if (s.startsWith("ptg")) {
                        // Tokens are kept as decimal strings, whether they are ptg codes or data
                        // bytes.
                        tokens.addElement("" + ptg.get(s));
                    } else if (Formula.isUnsignedInteger(s)) {
                        emitIntPtg(s);
                    } else if (Formula.IsDouble(s)) {
                        emitDoublePtg(s);
                    } else if (Formula.IsBoolean(s)) {
                        emitBoolPtg(s);
                    } else if (!isR1C1ReferenceStyle() && Formula.Is2DRange(s)) {
                        encodeArea(s, type, cellRow, cellCol);
                    } else if (!isR1C1ReferenceStyle() && Formula.Is3DRange(s)) {
                        encode3DArea(s, type);
                    } else if (!isR1C1ReferenceStyle() && Formula.Is2DCellReference(s)) {
                        addRefTokens(s, type, cellRow, cellCol);
                    } else if (!isR1C1ReferenceStyle() && Formula.Is3DCellReference(s)) {
                        addRef3dTokens(s, type);
                    } else if (IsName(s)) {
                        emitNamePtg(s);
                    } else if (Formula.IsString(s)) {
                        emitStringPtg(s);
                    } else if (IsArray(s)) {
                        emitArrayPtg(s, type);
                    } else if (isVolatile(s)) {
                        emitVolatilePtg();
                    } else if (isError(s)) {
                        emitErrorPtg(s);
                    } else if (isR1C1ReferenceStyle() && Is2DRangeR1C1style(s)) {
                        encodeRange(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is2DRowRangeR1C1style(s)) {
                        encodeRowRange(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is2DColumnRangeR1C1style(s)) {
                        encodeColumnRange(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is3DRangeR1C1style(s)) {
                        addArea3dRangeTokens(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is3DRowRangeR1C1style(s)) {
                        addArea3dRowRangeTokens(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is3DColumnRangeR1C1style(s)) {
                        addArea3dColumnRangeTokens(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is2DCellReferenceR1C1style(s)) {
                        addCellRefTokens(s, type, cellRow, cellCol);
                    } else if (isR1C1ReferenceStyle() && Is3DCellReferenceR1C1style(s)) {
                        addRef3dCellTokens(s, type, cellRow, cellCol);
                    } else {
                        // Text that matches no other form is written as a string with a space
                        // added on each side.
                        emitStringPtg(" " + s + " ");
                    }

                } else {
                    // Any non-String entry is taken to be a function info array.
                    emitFunctionPtg((int[]) nobj[0], Integer.parseInt("" + nobj[1]));
                }
            } catch (Exception e) {
            }

        }

    }

    /* *********************************************** Check Formula Clauses ****************************************** */

    /** @return true if the string is an integer that is not negative */
    private static boolean isUnsignedInteger(String s) {
        try {
            if (!ByteConversion.IsInteger(s)) {
                return false;
            }
            int i = Integer.parseInt(s);
            if (i < 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** @return true if the string is an integer */
    public static boolean IsInteger(String n) {
        try {
            if (!ByteConversion.IsInteger(n)) {
                return false;
            }
            Integer.parseInt(n);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /** @return true if the string is a number */
    public static boolean IsDouble(String n) {
        return ByteConversion.IsDouble(n);
    }

    /** Determines if string represents a boolean.
     * @param s string to test
     * @return true if a string is either "TRUE" or "FALSE" in either upper or lower case. */

    public static boolean IsBoolean(String s) {

        // Mixed case such as "True" also matches, since the text is lower-cased before comparing.
        if (!s.toLowerCase().equals("true") && !s.toLowerCase().equals("false")) {
            return false;
        }
        return true;
    }

    /** Checks whether a string is a 2d cell reference.
     * @param s string to check
     * @return true if string refers to a single cell, like A1, $A1, A$1 or $A$1, in upper or lower case, with a column
     *         of at most 255 and a row from 1 to 65536 */
    public static boolean Is2DCellReference(String s) {
        // Only a "!" after the first character rejects the string here. Three-dimensional
        // references are handled by Is3DCellReference.
        if (s.indexOf("!") > 0) {
            return false;
        } // 3DCell ref

        s = s.toUpperCase();
        if (s.startsWith("$")) {
            s = s.substring(1);
        }
        if (s.length() == 0) {
            return false;
        }

        String letters = "";
        String numbers = "";
        for (int z = 0; z < s.length(); z++) {
            // Every character before that split must be an uppercase letter from 'A' to 'Z'.
            if (!isUnsignedInteger(s.toCharArray()[z] + "") && s.toCharArray()[z] != '$') {
                if (65 <= (short) s.toCharArray()[z] && (short) s.toCharArray()[z] <= 90) { // uppercase
                    // letter
                    continue;
                } else {
                    return false;
                }
            }
            // The text is split at the first digit or '$'. For example, "$A$1" loses its leading
            // '$' to become "A$1", then splits into letters "A" and numbers "$1", which becomes
            // "1".
            if (isUnsignedInteger(s.toCharArray()[z] + "") || s.toCharArray()[z] == '$') {
                letters = s.substring(0, z);
                numbers = s.substring(z);

                break;
            }

        }
        if (numbers.startsWith("$")) {
            numbers = numbers.substring(1);
        }

        // A string of only letters, such as "AB", or one starting with a digit, such as "1A", has
        // an empty part and is rejected.
        if (numbers.length() == 0 || letters.length() == 0) {
            return false;
        } else if (getColumnNumberFromLetters(letters) > 0xff) {
            return false;
        }

        try {
            if (!ByteConversion.IsInteger(numbers) || Integer.parseInt(numbers) < 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // Rows must lie from 1 to 65536.
        if (Integer.parseInt(numbers) < 1 || Integer.parseInt(numbers) > 65536) {
            return false;
        }

        return true;
    }

    /** Checks whether a string is a valid 2d range.
     * @param s string to check
     * @return true if both ends are 2D cell references, or both ends are of the same column or row form */

    public static boolean Is2DRange(String s) {
        if (s.indexOf(":") == -1) {
            return false;
        }

        // The string is split at the first ':'. Mixing a cell end with a row or column end is
        // rejected below.
        String t = s.substring(0, s.indexOf(":"));
        String r = s.substring(s.indexOf(":") + 1);

        if (Formula.Is2DCellReference(t) && Formula.Is2DCellReference(r)) {
            return true;
        }
        // if a mix of cell ref and column-row default ref
        else if ((Formula.Is2DCellReference(t) && !Formula.Is2DCellReference(r)) || (!Formula.Is2DCellReference(t) && Formula.Is2DCellReference(r))) {
            return false;
        } else if (!Formula.Is2DCellReference(t) && !Formula.Is2DCellReference(r))

        {
            // One leading '$' is dropped before the check, so "$A:$C" and "1:3" are accepted.
            if (t.startsWith("$")) {
                t = t.substring(1);
            }
            if (r.startsWith("$")) {
                r = r.substring(1);
            }

            if (isColumnReference(t) && isColumnReference(r)) {
                return true;
            } else if (isRowReference(t) && isRowReference(r)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /** Checks whether a string is a 3d cell reference.
     * @param s string to check
     * @return true if a string is a 3d cell reference, such as TEST!$E$9 */
    public static boolean Is3DCellReference(String s) {
        if (s.indexOf("!") == -1) {
            return false;
        }
        // The string is split at the last '!', so a sheet part holding '!' keeps it. The sheet
        // part must be non-empty but is not otherwise checked.
        String beforeexclamation = s.substring(0, s.lastIndexOf("!"));
        String afterexclamation = s.substring(s.lastIndexOf("!") + 1);

        if (beforeexclamation.length() == 0) {
            return false;
        }

        return Formula.Is2DCellReference(afterexclamation);

    }

    /** Checks whether a string is a 3d range
     * @param s string to check
     * @return true if a string is a 3d range, such as TEST!$E$9:$E$20 */
    public static boolean Is3DRange(String s) {
        if (s.indexOf(":") == -1 || s.indexOf("!") == -1) {
            return false;
        }

        String beforeexclamation = s.substring(0, s.lastIndexOf("!"));
        String afterexclamation = s.substring(s.lastIndexOf("!") + 1);

        if (beforeexclamation.length() == 0) {
            return false;
        }

        return Formula.Is2DRange(afterexclamation);

    }

    /** Determines if a string is a defined name.
     * @param s name to check
     * @return true if a worksheet of the document has a name with this text, ignoring case. */
    public boolean IsName(String s) {
        Object nam = null;
        for (int i = 0; i < excel.ExcelTabs.size(); i++) {
            ExcelSheet ws = excel.esd_getSheetAt(i);
            if (ws instanceof ExcelWorksheet) {
                ExcelWorksheet w = (ExcelWorksheet) ws;
                for (int j = 0; j < w.NameCount(); j++) {
                    // The comparison ignores case and covers every worksheet in the document.
                    // Other sheet types are skipped. excel must be set before this is called.
                    if (w.esd_getNameAt(j).getNameText().toLowerCase().equals(s.toLowerCase())) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /** @param s string to check
     * @return true if a string between double quotes */
    public static boolean IsString(String s) {
        // A single double-quote character also passes, because it both starts and ends with '"'.
        if (s.startsWith("\"") && s.endsWith("\"")) {
            return true;
        }
        return false;

    }

    /** Determines if a string is an array.
     * @param s string to check
     * @return true if a string is between {} brackets */
    public boolean IsArray(String s) {
        if (s.startsWith("{") && s.endsWith("}")) {
            return true;
        }
        return false;

    }

    /** Determines if a string is the volatile marker.
     * @param s string to check
     * @return true if a string _vol */
    private boolean isVolatile(String s) {
        if (s.equals("_vol")) {
            return true;
        } else {
            return false;
        }
    }

    /** Adds an integer to the formula, in the form of the ptgInt plus two bytes.
     * @param s integer string to add to the ptg list */
    private void emitIntPtg(String s) {
        tokens.addElement("" + ptg.get("ptgInt"));
        // Two bytes are written after ptgInt.
        short[] ba = ByteConversion.getBytes(Integer.parseInt(s), 2);

        tokens.addElement("" + ba[0]);
        tokens.addElement("" + ba[1]);
    }

    /** Adds a double to the formula, in the form of the ptgNum plus eight bytes.
     * @param s double string to add to the ptg list */
    private void emitDoublePtg(String s) {
        tokens.addElement("" + ptg.get("ptgNum"));
        // The eight bytes are the IEEE 754 bit pattern of the parsed double.
        short[] ba = ByteConversion.getBytes(Double.doubleToLongBits(Double.parseDouble(s)), 8);
        tokens.addElement("" + ba[0]);
        tokens.addElement("" + ba[1]);
        tokens.addElement("" + ba[2]);
        tokens.addElement("" + ba[3]);
        tokens.addElement("" + ba[4]);
        tokens.addElement("" + ba[5]);
        tokens.addElement("" + ba[6]);
        tokens.addElement("" + ba[7]);
        Object instruction = null;
    }

    /** Adds a boolean to the formula, in the form of the ptgBool plus a one or zero.
     * @param s boolean string to add to the formula */
    private void emitBoolPtg(String s) {
        tokens.addElement("" + ptg.get("ptgBool"));
        // Anything other than "false" writes 1. Callers pass only strings accepted by IsBoolean.
        if (s.toLowerCase().equals("false")) {
            tokens.addElement("0");
        } else {
            tokens.addElement("1");
        }

    }

}
