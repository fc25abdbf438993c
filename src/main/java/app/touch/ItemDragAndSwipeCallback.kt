/*
 * Drag and swipe hooks for RecyclerView items; as written, every method throws
 * NullPointerException. Subclasses can override the open hooks to give them behavior. The
 * enablement checks, startDrag and attachToRecyclerView are final, so a call to any of them throws
 * whatever the subclass.
 */
package app.touch

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 处理拖动和滑动的辅助类
 */
open class ItemDragAndSwipeCallback {


    /**
     * 开始拖动
     */
    open fun onItemDragStart(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 拖动移动位置
     */
    open fun onItemDragMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 结束拖动
     */
    open fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 开始滑动
     */
    open fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 滑动清除
     */
    open fun onItemSwipeClear(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 结束滑动
     */
    open fun onItemSwipeEnd(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 用于在滑动中绘制Canvas
     */
    open fun onChildDraw(
        canvas: Canvas, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, isCurrentlyActive: Boolean
    ) {
        throw NullPointerException()
    }


    /**
     * 是否可以长按拖动item
     */
    fun isLongPressDragEnabled(): Boolean {
        // Being final, this check cannot be changed by a subclass; callers always get the
        // exception instead of a Boolean.
        throw  NullPointerException()

    }

    /**
     * 是否启用swipe
     */
    fun isSwipeEnabled(): Boolean {
        throw NullPointerException()
    }

    /**
     * 主动开启拖动功能
     */
    fun startDrag(holder: BaseViewHolder) {
        throw NullPointerException()
    }



    /**
     * 依附RecyclerView
     */
    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Throws for a null recyclerView as well, since the argument is never read.
        throw NullPointerException()
    }

    /**
     * 判断拖动事件是否被支持
     */
    open fun isDragEnabled(): Boolean {
        // Unlike the two checks above, this one is open, so a subclass override is the only way
        // for it to return a value.
        throw NullPointerException()
    }
}
