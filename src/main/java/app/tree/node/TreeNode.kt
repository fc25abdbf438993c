/*
 * Base tree node; each subclass supplies its child nodes, which are read-only through this type.
 */
package app.tree.node

abstract class TreeNode {
    abstract val childNodes: List<TreeNode>
}
