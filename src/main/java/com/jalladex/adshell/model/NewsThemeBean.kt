package com.jalladex.adshell.model

import androidx.annotation.ColorRes
import com.dorromex.baselib.base.bean.BaseBean

/**
 * Both tips fields hold color resource ids, not resolved ARGB values.
 */
data class NewsThemeBean(
    @ColorRes val mTvNewsTipsColor: Int,
    @ColorRes val mTvNewsTipsBgColor: Int,
    val colorIds: List<Int>
) : BaseBean()
