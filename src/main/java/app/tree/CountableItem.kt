/*
 * Interface that adds nothing to ItemCounter, so implementers supply only getCount.
 */
package app.tree

interface CountableItem : ItemCounter
