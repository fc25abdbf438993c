/*
 * Contract for objects that can return a TreeNode when asked.
 */
package app.tree.node

interface NodeProvider {
    fun getNode(): TreeNode
}
