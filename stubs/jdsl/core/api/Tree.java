/*
 * Stand-in for the JDSL library's jdsl.core.api.Tree (JDSL is served by no package registry).
 * Only the members that cafe.core calls.
 */
package jdsl.core.api;

/**
 * An ordered tree of positions, each holding an element. Misuse (a position of another tree, a
 * sibling of the root) throws an unchecked exception.
 */
public interface Tree {

	Position root();

	boolean contains(Position node);

	boolean isRoot(Position node);

	/** true when the node has no children */
	boolean isExternal(Position node);

	/** the children in their order, as they are when called */
	PositionIterator children(Position node);

	Position insertFirstChild(Position parent, Object element);

	Position insertLastChild(Position parent, Object element);

	Position insertBeforeSibling(Position sibling, Object element);

	Position insertAfterSibling(Position sibling, Object element);

	/** @return the element replaced */
	Object replaceElement(Position node, Object element);

	/**
	 * Detaches the subtree at node and leaves a new leaf holding null in its place.
	 * @return a tree whose root is node
	 */
	Tree cut(Position node);

	/**
	 * Puts the root and subtree of the given tree where node was; that tree is left with a single
	 * root holding null.
	 * @return a tree whose root is node, with its former subtree
	 */
	Tree replaceSubtree(Position node, Tree subtree);
}
