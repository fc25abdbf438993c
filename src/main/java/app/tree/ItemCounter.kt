/*
 * Single-method contract for anything that reports a count as an Int.
 */
package app.tree

interface ItemCounter {
    fun getCount(): Int
}
