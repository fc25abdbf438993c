/*
 * Runnable base holding a differ and two lists, each of which must be set before it is read.
 */
package app.diff

internal abstract class DiffRunnable : Runnable {
    lateinit var differ: AsyncDiffer

    lateinit var oldList: List<*>
    lateinit var newList: List<*>
}
