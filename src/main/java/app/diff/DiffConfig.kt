/*
 * Diff settings, created only through the nested Builder. build fills a missing background
 * executor with one two-thread pool that all builders share. That pool is created lazily, under a
 * lock, the first time it is needed.
 */
package app.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DiffConfig<T> private constructor(
    @RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
    backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {

        private var mainThreadExecutor: Executor? = null
        private var backgroundExecutor: Executor? = null

        fun build(): DiffConfig<T> {
            if (backgroundExecutor == null) {
                // The null check is inside the lock, so two builds that arrive at the same time
                // still create only one pool.
                synchronized(executorLock) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundExecutor = defaultExecutor
            }
            return DiffConfig(
                mainThreadExecutor,
                backgroundExecutor!!,
                mDiffCallback
            )
        }

        companion object {
            private var defaultExecutor: Executor? = null
            private val executorLock = Any()
        }
    }
}
