/*
 * Holds one NovelManager, created on first access and then reused.
 */
package com.dorromex.novel

import yz.novel.NovelManager

object NovelSDK {

    val instance: NovelManager by lazy {
        NovelManager()
    }
}
