/*
 * Bean with an app id readable from outside but set only inside the class.
 */
package com.dorromex.novel

import com.dorromex.baselib.base.bean.BaseBean

class NovelConfig : BaseBean() {

    /**
     * AppId
     */
    var YmAppId: String? = null
        private set
}
