package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 根据加载更多的状态显示数据
 */
abstract class LoadMoreView {
    /**
     * 初始化View
     */
    abstract fun onCreateView(parent: ViewGroup): View

    /**
     * 刷新加载更多状态
     */
    abstract fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus)
}
