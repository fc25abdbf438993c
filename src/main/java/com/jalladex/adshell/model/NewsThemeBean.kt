/*
 * Holds color resource ids for news tip text and background, plus more color ids; unset values
 * default to zero or an empty array.
 */
package com.jalladex.adshell.model

import androidx.annotation.ColorRes
import com.dorromex.baselib.base.bean.BaseBean

data class NewsThemeBean(
    @ColorRes var tvNewsTipsColor: Int = 0,
    @ColorRes var tvNewsTipsBgColor: Int = 0,
    var colorIds: IntArray = IntArray(0)
) : BaseBean()
