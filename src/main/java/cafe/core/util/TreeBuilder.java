/*
 * Builds a JDSL tree from a flat collection of Recursable records linked by id and parent id. A
 * record whose parent is already in the main tree is inserted under it in sequence order.
 * Otherwise the record goes into a dangling tree keyed by the missing parent id; that tree's root
 * holds the id as a String until the parent record arrives and grafts the tree beneath itself.
 * After all records are placed, the public build grafts each remaining dangling tree onto its
 * parent wherever that parent is found, and hangs the rest under new null-element children of the
 * root. The tree and the dangling map are instance fields that are never reset, so a second call
 * adds to the same tree.
 */
package cafe.core.util;

import cafe.core.bean.Recursable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jdsl.core.api.Position;
import jdsl.core.api.PositionIterator;
import jdsl.core.api.Tree;
import jdsl.core.ref.NodeTree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

/**
 * 
 * TreeBuilder 
 *  introduce: 树（可当成是非正规Tree） 构造器, 通过一个Recursable 集合来创建树
 *      【根据原始数据创建树】
 */
public class TreeBuilder {
    private static final Log log = LogFactory.getLog(TreeBuilder.class);

    /**
     * A record with no parent id replaces the element at this root, so the last such record
     * becomes the root.
     */
    private Tree tree = new NodeTree();
    /**
     * Trees waiting for a parent that has not been placed yet, keyed by that parent's id.
     */
    private Map<String, Tree> danglingTrees = new HashMap<String, Tree>();

    public Tree build(Collection<Recursable> data) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        Iterator<Recursable> iter = data.iterator();
        Recursable element = null;
        while (iter.hasNext()) {
            element = iter.next();
            try {
                // A record that throws is logged and skipped; the remaining records are still
                // placed.
                build(element);
            } catch (Exception e) {
                log.debug("building tree node is failed at " + element.getId()
                        + ":" + e, e);
            }
        }
        // Example: records C (parent B), B (parent A) and A (no parent), arriving in that order,
        // leave A as the root and one dangling tree "A" holding B over C. This is because B's
        // arrival grafted C's tree under B. This pass then finds A in the main tree and moves B,
        // with C beneath it, under A.
        if (!CollectionUtils.isEmpty(danglingTrees)) {
            Iterator<String> keys = danglingTrees.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Position pos = TreeBuilder.findNode(this.tree, tree.root(),
                            key);
                    Tree danglingTree = danglingTrees.get(key);
                    if (pos != null) {
                        replaceSubTree(danglingTree, this.tree, pos);
                        keys.remove();
                    } else {
                        // 组合danglingTrees中的树
                        Position p = null;
                        Tree childTree = null;
                        // Skips the tree whose root is the placeholder for this same key, so the
                        // search does not match that tree's own root.
                        Iterator<Tree> subTrees = danglingTrees.values()
                                .iterator();
                        while (subTrees.hasNext()) {
                            childTree = subTrees.next();
                            Position childRoot = childTree.root();
                            if (childRoot.element() != null
                                    && childRoot.element().equals(key)) {
                                continue;
                            }
                            p = TreeBuilder.findNode(childTree, childRoot, key);
                            if (p != null) {
                                replaceSubTree(danglingTree, childTree, p);
                                keys.remove();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    log.debug("building tree node is failed at " + key + ":"
                            + e, e);
                }
            }
            // 把danglingTrees中剩余的树作为root的子树
            if (!CollectionUtils.isEmpty(danglingTrees)) {
                Iterator<Tree> subTrees = danglingTrees.values().iterator();
                Tree childTree = null;
                while (subTrees.hasNext()) {
                    childTree = subTrees.next();
                    try {
                        // Each leftover tree gets a new null-element child of the root. Only its
                        // root's children move there, so the placeholder id is dropped.
                        Position childPos = this.tree.insertLastChild(this.tree
                                .root(), null);
                        replaceSubTree(childTree, this.tree, childPos);
                    } catch (Exception e) {
                        log.debug("building tree node is failed:" + e, e);
                    }
                }
            }
        }
        return this.tree;
    }

    /**
     * Moves each child subtree of subTree's root under targetPosition. Each child is cut out, a
     * node with the same Recursable element is inserted in sequence order, and that node is then
     * replaced by the cut subtree; subTree's own root is never copied.
     */
    private void replaceSubTree(Tree subTree, Tree targetTree,
            Position targetPosition) throws Exception {
        Position subTreeRoot = subTree.root();
        PositionIterator children = subTree.children(subTreeRoot);
        Position childNode = null;
        while (children.hasNext()) {
            childNode = children.nextPosition();
            Tree nodeTree = subTree.cut(childNode);
            Position childPos = TreeBuilder.addNode(targetTree, targetPosition,
                    (Recursable) childNode.element());
            targetTree.replaceSubtree(childPos, nodeTree);
        }
    }

    /**
     * 把一个元素加入树中：找不到父结点时先放入danglingTrees，
     * 若该元素本身是某个dangling树的父结点，则把那棵树接到该元素下。
     * 
     * @param element
     * @throws Exception
     */
    private void build(Recursable element) throws Exception {
        String parentId = element.getParentId();
        // A record whose parent id fails StringUtils.hasText becomes the root element and does not
        // collect waiting dangling trees here; the second pass in build(Collection) attaches them.
        if (!StringUtils.hasText(parentId)) {
            Position root = this.tree.root();
            this.tree.replaceElement(root, element);
            return;
        }
        Position node = TreeBuilder
                .findNode(this.tree, this.tree.root(), parentId);
        if (node == null) {
            // 从dangling中搜索，或新建树
            Position p = null;
            Tree childTree = null;
            boolean isFound = false;
            // When no tree is keyed by the parent id, the parent may sit inside another dangling
            // tree. If it does, the record is added there and isFound ends the search; if not, a
            // new tree is keyed by the parent id.
            if (!danglingTrees.containsKey(parentId)) {
                Iterator<Tree> subTrees = danglingTrees.values().iterator();
                while (subTrees.hasNext() && !isFound) {
                    childTree = subTrees.next();
                    p = TreeBuilder.findNode(childTree, childTree.root(),
                            parentId);
                    if (p != null) {
                        TreeBuilder.addNode(childTree, p, element);
                        isFound = true;
                    }
                }
                if (!isFound) {
                    childTree = new NodeTree();
                    danglingTrees.put(parentId, childTree);
                }
            } else {
                childTree = danglingTrees.get(parentId);
            }
            // A new tree's root has no element yet, so this search fails and the root is set to
            // the parent id String. That String is the placeholder that findNode and the second
            // pass match.
            p = TreeBuilder.findNode(childTree, childTree.root(), parentId);
            if (p == null) {
                p = childTree.root();
                childTree.replaceElement(p, parentId);
            }
            // 在已存在树上加结点
            if (!isFound) {
                TreeBuilder.addNode(childTree, p, element);
            }
            if (danglingTrees.containsKey(element.getId())) {
                // danglingTree是临时存在的（d-树，的确是树，树中的树是实现的时候用的）
                Tree danglingTree = danglingTrees.get(element.getId());
                danglingTree
                        .replaceElement(danglingTree.root(), element);
                // The node just added is found again by id under p and replaced by the waiting
                // tree, whose root now holds this record.
                Position childPos = TreeBuilder.findNode(childTree, p, element.getId());
                childTree.replaceSubtree(childPos, danglingTree);
                danglingTrees.remove(element.getId());
            }
        } else {
            // The parent is already in the main tree: insert the record here, then graft any tree
            // waiting for this record under the new node.
            Position childNode = TreeBuilder.addNode(this.tree, node, element);
            if (danglingTrees.containsKey(element.getId())) {
                // danglingTree是临时存在的（d-树，的确是树，树中的树是实现的时候用的）
                Tree danglingTree = danglingTrees.get(element.getId());
                danglingTree
                        .replaceElement(danglingTree.root(), element);
                this.tree.replaceSubtree(childNode, danglingTree);
                danglingTrees.remove(element.getId());
            }
        }
    }

    /**
     * Inserts element under node in sequence order: before the first child with a larger
     * getSequence(), otherwise after the last child. With children of sequence 1 and 3, a new 2
     * goes before the 3 and another 3 goes after it, so equal sequences keep arrival order. A null
     * node or element inserts nothing and returns null; insertion errors are logged and rethrown.
     */
    private static Position addNode(Tree myTree, Position node,
            Recursable element) throws Exception {
        Position pos = null;
        if (node != null && element != null) {
            try {
                if (myTree.isExternal(node)) {
                    pos = myTree.insertFirstChild(node, element);
                } else {
                    PositionIterator pi = myTree.children(node);
                    if (pi != null && pi.hasNext()) {
                        boolean hasAdded = false;
                        Position target = null;
                        while (pi.hasNext()) {
                            target = pi.nextPosition();
                            if (element.getSequence() < ((Recursable) target
                                    .element()).getSequence()) {
                                hasAdded = true;
                                break;
                            }
                        }
                        pos = hasAdded ? myTree.insertBeforeSibling(target,
                                element) : myTree
                                .insertAfterSibling(target, element);
                    } else {
                        pos = myTree.insertFirstChild(node, element);
                    }
                }
            } catch (Exception e) {
                log.debug("can't add node:" + e, e);
                throw e;
            }
        }
        return pos;
    }

    /**
     * Pre-order depth-first search from pos for a node whose element is either a Recursable with
     * this id or a String equal to it, as placeholder roots are. It returns the first match, or
     * null when nothing matches or pos is not in the tree; errors are logged and rethrown.
     */
    private static Position findNode(Tree tree, Position pos, String id)
            throws Exception {
        try {
            if (tree.contains(pos)) {
                Object element = pos.element();
                if (element != null) {
                    String elementId = null;
                    if (element instanceof Recursable) {
                        elementId = ((Recursable) element).getId();
                    } else if (element instanceof String) {
                        elementId = (String) element;
                    }
                    if (elementId != null && elementId.equals(id)) { return pos; }
                }
                PositionIterator pi = tree.children(pos);
                if (pi != null && pi.hasNext()) {
                    Position target = null;
                    while (pi.hasNext()) {
                        target = TreeBuilder.findNode(tree, pi
                                .nextPosition(), id);
                        if (target != null) { return target; }
                    }
                }
            }
        } catch (Exception e) {
            log.debug("can't find node(id=" + id + "):" + e, e);
            throw e;
        }
        return null;
    }

}
