package app.base.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Delivers request results on the main thread.
 */
object AppExecutors {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun executor(): Executor = Executor { main.post(it) }
}
