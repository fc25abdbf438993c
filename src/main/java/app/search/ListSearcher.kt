/*
 * Base for finding an insert index in a list; findIndex throws NullPointerException on every call.
 */
package app.search

abstract class ListSearcher<T> {
    abstract fun findInsertIndex(coll: List<T>, position: Int): Int

    fun findIndex(position: Int): Int{
        throw NullPointerException()
    }
}
