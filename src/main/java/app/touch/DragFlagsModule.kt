/*
 * Open class whose only setter ignores its argument and always throws NullPointerException.
 */
package app.touch

open class DragFlagsModule {
    fun setDragMoveFlags(dragMoveFlags: Int) {
        throw NullPointerException()
    }

}
