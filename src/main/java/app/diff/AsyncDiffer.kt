/*
 * Holds what an asynchronous list diff needs for one adapter: a list update callback bound to that
 * adapter, a main thread executor, the config's optional executor and a thread-safe listener list.
 * The nested executor runs each command later by posting it to the main looper's handler.
 */
package app.diff

import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncDiffer internal constructor(private val adapter: BaseQuickAdapter<*, *>, private val config: DiffConfig<*>) {

    private val updateCallback = BrvahListUpdateCallback(adapter)
    private val mainThreadExecutor: Executor = MainThreadExecutor()
    private val configMainThreadExecutor: Executor? = config.mainThreadExecutor
    private val listeners = CopyOnWriteArrayList<Any>()

    /**
     * Post Runnables to the main thread.
     */
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
