/*
 * Tree node with a mutable expanded flag that starts as true, so new items begin expanded.
 */
package app.tree.node

abstract class ExpandableItem : TreeNode() {
    var expanded = true
}
