/*
 * Load-more accessors that all throw NullPointerException. None of them is open, so a subclass
 * cannot replace them even though the class itself is open.
 */
package app.touch

import app.loadmore.LoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class LoadMoreModule {

    fun convertLoadMore(holder: BaseViewHolder) {
        throw NullPointerException()
    }

    /**
     * 获取加载更多视图
     */
    fun getLoadMoreView(): LoadMoreView {
        throw NullPointerException()
    }

    fun getLoadMoreStatus(): LoadMoreStatus {
        throw NullPointerException()
    }

    fun setLoadMoreStatus(loadMoreStatus: Int) {
        throw NullPointerException()
    }

    fun isLoadMoreEnabled(): Boolean {
        throw NullPointerException()
    }
}
