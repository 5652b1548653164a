package TelnoLor.Parser;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the formula parse tree. The user object holds a token, a List of tokens or a function.
 */
public class TreeNode extends DefaultMutableTreeNode {

	public TreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Replaces the child at the given index. The old child loses its parent, and the new child is
	 * first detached from any parent it had.
	 */
	public void setChildAt(int index, TreeNode newChild) {
		remove(index);
		insert(newChild, index);
	}
}
