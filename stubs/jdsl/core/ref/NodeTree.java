/*
 * Stand-in for the JDSL library's jdsl.core.ref.NodeTree (JDSL is served by no package registry):
 * a linked tree implementing the members of jdsl.core.api.Tree that cafe.core calls.
 */
package jdsl.core.ref;

import java.util.ArrayList;
import java.util.List;

import jdsl.core.api.Position;
import jdsl.core.api.PositionIterator;
import jdsl.core.api.Tree;

/**
 * A tree of linked nodes. A new tree has a root holding null.
 */
public class NodeTree implements Tree {

	private Node root;

	public NodeTree() {
		this.root = new Node(this, null, null);
	}

	public Position root() {
		return root;
	}

	public boolean contains(Position node) {
		return node instanceof Node && ((Node) node).owner == this;
	}

	public boolean isRoot(Position node) {
		return node(node) == root;
	}

	public boolean isExternal(Position node) {
		return node(node).children.isEmpty();
	}

	public PositionIterator children(Position node) {
		final List<Node> snapshot = new ArrayList<Node>(node(node).children);
		return new PositionIterator() {
			private int index = 0;

			public boolean hasNext() {
				return index < snapshot.size();
			}

			public Position nextPosition() {
				if (!hasNext()) {
					throw new IllegalStateException("no more positions");
				}
				return snapshot.get(index++);
			}
		};
	}

	public Position insertFirstChild(Position parent, Object element) {
		return insert(node(parent), 0, element);
	}

	public Position insertLastChild(Position parent, Object element) {
		Node p = node(parent);
		return insert(p, p.children.size(), element);
	}

	public Position insertBeforeSibling(Position sibling, Object element) {
		Node s = nonRoot(sibling);
		return insert(s.parent, s.parent.children.indexOf(s), element);
	}

	public Position insertAfterSibling(Position sibling, Object element) {
		Node s = nonRoot(sibling);
		return insert(s.parent, s.parent.children.indexOf(s) + 1, element);
	}

	public Object replaceElement(Position node, Object element) {
		Node n = node(node);
		Object old = n.element;
		n.element = element;
		return old;
	}

	public Tree cut(Position node) {
		Node n = nonRoot(node);
		Node leaf = new Node(this, n.parent, null);
		n.parent.children.set(n.parent.children.indexOf(n), leaf);
		return adopt(n);
	}

	public Tree replaceSubtree(Position node, Tree subtree) {
		Node n = node(node);
		NodeTree other = (NodeTree) subtree;
		Node newNode = other.root;
		other.root = new Node(other, null, null);
		newNode.parent = n.parent;
		setOwner(newNode, this);
		if (n == root) {
			root = newNode;
		} else {
			n.parent.children.set(n.parent.children.indexOf(n), newNode);
		}
		return adopt(n);
	}

	private Position insert(Node parent, int index, Object element) {
		Node child = new Node(this, parent, element);
		parent.children.add(index, child);
		return child;
	}

	private static NodeTree adopt(Node n) {
		NodeTree tree = new NodeTree();
		n.parent = null;
		tree.root = n;
		setOwner(n, tree);
		return tree;
	}

	private static void setOwner(Node n, NodeTree owner) {
		n.owner = owner;
		for (Node child : n.children) {
			setOwner(child, owner);
		}
	}

	/**
	 * A position of another tree throws IllegalArgumentException in this stub, whereas JDSL throws
	 * its own InvalidAccessorException.
	 */
	private Node node(Position position) {
		if (!contains(position)) {
			throw new IllegalArgumentException("position not in this tree: " + position);
		}
		return (Node) position;
	}

	/**
	 * The root given as a sibling or cut throws IllegalArgumentException here, whereas JDSL throws
	 * BoundaryViolationException.
	 */
	private Node nonRoot(Position position) {
		Node n = node(position);
		if (n == root) {
			throw new IllegalArgumentException("the root has no parent");
		}
		return n;
	}

	private static class Node implements Position {
		private NodeTree owner;
		private Node parent;
		private Object element;
		private List<Node> children = new ArrayList<Node>();

		Node(NodeTree owner, Node parent, Object element) {
			this.owner = owner;
			this.parent = parent;
			this.element = element;
		}

		public Object element() {
			return element;
		}

		public String toString() {
			return String.valueOf(element);
		}
	}
}
