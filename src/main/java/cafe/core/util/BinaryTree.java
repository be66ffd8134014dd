package cafe.core.util;

/**
 * Unbalanced binary search tree keyed by K, where each node keeps a parent link. Keys inserted in
 * sorted order form a single chain, so the tree's depth, and the recursion in every method, grows
 * with the node count.
 */
public class BinaryTree<K, E> {

	/**
	 * 指向binary search tree的根節點
	 */
	private BTNode<K, E> root;

	/**
	 * 將節點加入binary search tree中
	 * 
	 * @param key
	 * @param element
	 */
	public void addNode(K key, E element) throws Exception {

		// A null key is ignored: nothing is stored and no error is raised.
		if (key == null)
			return;

		BTNode<K, E> newNode = new BTNode<K, E>(key, element);

		root = this.addNode(root, newNode);
	}

	/**
	 * 將指定的節點，加入binary search tree中
	 * 
	 * @param rootNode
	 * @param newNode
	 * @return
	 */
	protected BTNode<K, E> addNode(BTNode<K, E> rootNode, BTNode<K, E> newNode) throws Exception {

		// Returns the subtree root so the caller can relink it. An empty subtree becomes the new
		// node itself.
		if (rootNode == null) {

			rootNode = newNode;

		} else if (newNode.compareTo(rootNode) < 0) {

			rootNode.leftChild = this.addNode(rootNode.leftChild, newNode);
			// The parent link is reset after each return, which also sets it on a node just
			// attached.
			rootNode.leftChild.setParent(rootNode);

		} else {

			// Equal keys go right, so duplicates are kept as separate nodes and search finds the
			// one nearest the root, the earliest inserted.
			rootNode.rightChild = this.addNode(rootNode.rightChild, newNode);
			rootNode.rightChild.setParent(rootNode);
		}

		return rootNode;
	}

	/**
	 * 將指定的鍵值搜尋到的節點內容，替換成指定的內容
	 * 
	 * @param key
	 * @param element
	 */
	public void replaceNode(K key, E element) throws Exception {

		if (key == null)
			return;

		BTNode<K, E> newNode = new BTNode<K, E>(key, element);

		root = this.replaceNode(root, newNode);
	}

	/**
	 * 將指定的鍵值搜尋到的節點內容，替換成指定的內容
	 * 
	 * @param rootNode
	 * @param newNode
	 * @return
	 */
	protected BTNode<K, E> replaceNode(BTNode<K, E> rootNode, BTNode<K, E> newNode) throws Exception {

		// Insert-or-update. An existing key keeps its node, key and children and only takes the
		// new element. A missing key is added as a leaf.
		if (rootNode == null) {

			rootNode = newNode;

		} else {

			int result = newNode.compareTo(rootNode);

			if (result == 0) {

				rootNode.setElement(newNode.getElement());

			} else if (result < 0) {

				rootNode.leftChild = this.replaceNode(rootNode.leftChild, newNode);
				rootNode.leftChild.setParent(rootNode);

			} else {

				rootNode.rightChild = this.replaceNode(rootNode.rightChild, newNode);
				rootNode.rightChild.setParent(rootNode);
			}
		}

		return rootNode;
	}

	/**
	 * <p>
	 * search binary search tree, and find the nearest element before the
	 * specified key.
	 * </p>
	 * <p>
	 * 在binary search tree中搜尋比指定的鍵值還要小的最近內容者
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public E searchNearestBefore(K key) throws Exception {

		if (key == null)
			return null;

		BTNode<K, E> searchBaseNode = new BTNode<K, E>(key, null);
		BTNode<K, E> candidate = null;

		// search node
		candidate = this.searchNearestBefore(root, searchBaseNode, candidate);
		if (candidate == null)
			return null;
		return candidate.getElement();
	}

	/**
	 * <p>
	 * search binary search tree, and find the nearest element before the
	 * specified key (this is a recursive function).
	 * </p>
	 * <p>
	 * 在binary search tree中搜尋比指定的鍵值還要小的最近內容者 (recursive function)
	 * </p>
	 * 
	 * @param rootNode
	 * @param searchBaseNode
	 * @param candidate
	 * @return
	 */
	protected BTNode<K, E> searchNearestBefore(BTNode<K, E> rootNode, BTNode<K, E> searchBaseNode,
			BTNode<K, E> candidate) throws Exception {

		// Returns the node with the exact key if present, else the one with the largest smaller
		// key. With keys 10, 20 and 30, 25 gives 20, 20 gives 20 and 5 gives null.
		if (rootNode == null) {

			return candidate;
		}

		// The node is compared to the target, so a positive result means the node's key is larger
		// and the search goes left.
		int result = rootNode.compareTo(searchBaseNode);

		if (result == 0) {

			return rootNode;

		} else if (result > 0) {

			return this.searchNearestBefore(rootNode.leftChild, searchBaseNode, candidate);

		} else {

			// Going right means this node is smaller than the key, so it is the best candidate so
			// far.
			candidate = rootNode;

			return this.searchNearestBefore(rootNode.rightChild, searchBaseNode, candidate);
		}
	}

	/**
	 * search binary search tree, and find the nearest element after the
	 * specified key.
	 * <p>
	 * 在binary search tree中搜尋比指定的鍵值還要大的最近內容者
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public E searchNearestAfter(K key) throws Exception {

		if (key == null)
			return null;

		BTNode<K, E> searchBaseNode = new BTNode<K, E>(key, null);
		BTNode<K, E> candidate = null;

		// search node
		candidate = this.searchNearestAfter(root, searchBaseNode, candidate);
		if (candidate == null)
			return null;
		return candidate.getElement();
	}

	/**
	 * <p>
	 * search binary search tree, and find the nearest element after the
	 * specified key.
	 * </p>
	 * <p>
	 * 在binary search tree中搜尋比指定的鍵值還要大的最近內容者 (recursive function)
	 * </p>
	 * 
	 * @param rootNode
	 * @param searchBaseNode
	 * @param candidate
	 * @return
	 */
	protected BTNode<K, E> searchNearestAfter(BTNode<K, E> rootNode, BTNode<K, E> searchBaseNode,
			BTNode<K, E> candidate) throws Exception {

		// Mirror of searchNearestBefore: exact key, else the smallest larger key. With keys 10, 20
		// and 30, 25 gives 30 and 35 gives null.
		if (rootNode == null) {

			return candidate;
		}

		int result = rootNode.compareTo(searchBaseNode);

		if (result == 0) {

			return rootNode;

		} else if (result < 0) {

			return this.searchNearestAfter(rootNode.rightChild, searchBaseNode, candidate);

		} else {

			candidate = rootNode;

			return this.searchNearestAfter(rootNode.leftChild, searchBaseNode, candidate);
		}
	}

	/**
	 * <p>
	 * search binary search tree, and find the element of the specified key.
	 * </p>
	 * <p>
	 * 在binary search tree中搜尋與指定的鍵值相同者
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public E search(K key) throws Exception {

		if (key == null)
			return null;

		BTNode<K, E> searchBaseNode = new BTNode<K, E>(key, null);

		// A null result means either no such key or a stored null element; callers cannot tell
		// these apart.
		BTNode<K, E> result = this.search(root, searchBaseNode);
		if (result == null)
			return null;
		return result.getElement();
	}

	/**
	 * <p>
	 * search binary search tree, and find the element of the specified key.
	 * </p>
	 * <p>
	 * 在binary search tree中搜尋與指定的鍵值相同者 (recursive function)
	 * </p>
	 * 
	 * @param rootNode
	 * @param searchBaseNode
	 * @return
	 */
	protected BTNode<K, E> search(BTNode<K, E> rootNode, BTNode<K, E> searchBaseNode) throws Exception {

		if (rootNode == null) {

			return null;
		}

		int result = rootNode.compareTo(searchBaseNode);

		if (result == 0) {

			return rootNode;

		} else if (result > 0) {

			return this.search(rootNode.leftChild, searchBaseNode);

		} else {

			return this.search(rootNode.rightChild, searchBaseNode);
		}
	}

	/**
	 * tree node
	 */
	class BTNode<K, E> implements Comparable<BTNode<K, E>> {

		K key;
		E element;

		BTNode<K, E> parent;
		BTNode<K, E> leftChild;
		BTNode<K, E> rightChild;

		BTNode(K key, E element) {
			super();
			this.key = key;
			this.element = element;
		}

		public K getKey() {
			return key;
		}

		public void setKey(K key) {
			this.key = key;
		}

		public E getElement() {
			return element;
		}

		public void setElement(E element) {
			this.element = element;
		}

		public BTNode<K, E> getParent() {
			return parent;
		}

		public void setParent(BTNode<K, E> parent) {
			this.parent = parent;
		}

		public BTNode<K, E> getLeftChild() {
			return leftChild;
		}

		public void setLeftChild(BTNode<K, E> leftChild) {
			this.leftChild = leftChild;
		}

		public BTNode<K, E> getRightChild() {
			return rightChild;
		}

		public void setRightChild(BTNode<K, E> rightChild) {
			this.rightChild = rightChild;
		}

		@Override
		public int compareTo(BTNode<K, E> otherNode) {
			// equals is checked first, so keys that are equal but compare non-zero still match.
			// Keys that are not Comparable are ordered by their toString text, where "10" sorts
			// before "9".
			if (key.equals(otherNode.getKey())) {
				return 0;
			} else if (key instanceof Comparable<?>) {

				Comparable<K> keyComparable = (Comparable<K>) key;
				return keyComparable.compareTo(otherNode.getKey());

			} else {

				String keyStr = key.toString();
				String otherKeyStr = otherNode.getKey().toString();
				return keyStr.compareTo(otherKeyStr);
			}
		}

	}

	/**
	 * clear the tree.
	 */
	public void clear() {
		// Drops all nodes at once; the tree is empty afterwards.
		this.root = null;
	}
}
