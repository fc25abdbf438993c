/*
 * Process-wide uncaught exception handler that shows the crash on an error screen and then ends
 * the process. install must run first: it keeps the previous default handler and puts this object
 * in its place. On a crash, handleCrash builds a report from the app version info and the stack
 * traces. It then starts a thread that opens the error activity, and uncaughtException waits two
 * seconds and kills the process.
 */
package app.ads

import android.content.Intent
import android.os.Looper
import android.os.Process
import com.blankj.utilcode.util.AppUtils
import yz.app.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.fennovel.xsbrowser.ErrorInfoActivity
import java.io.PrintWriter
import java.io.StringWriter

object CrashHandler : Thread.UncaughtExceptionHandler {

    private var defaultHandler :Thread.UncaughtExceptionHandler?  = null

    fun getStackTraceString(e :Throwable) :String{
        val writer = StringWriter()
        val pw = PrintWriter(writer)
        e.printStackTrace(pw)

        var cause: Throwable? = e.getCause()
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw)
            cause = cause.getCause()
        }
        pw.close() // 记得关闭
        return writer.toString();
    }


    fun getAppInfo() :String {
        // Any failure while reading the version info gives an empty string, so the report is still
        // built.
        try {

            val info: MutableMap<String, Any> = HashMap()
            val versionName = AppUtils.getAppVersionName()
            info["versionName"] = versionName
            val versionCode = AppUtils.getAppVersionCode()
            info["versionCode"] = versionCode
            return GsonUtils.toJson(info)
        } catch (e: Exception) {
        }
        return ""
    }

    fun handleCrash(e :Throwable ?) :Boolean {
        // Only a null throwable returns false here. uncaughtException always passes a non-null
        // one, so from there the error screen and process kill always follow.
        if (e == null) {
            return false;
        }
        val appInfo = getAppInfo();
        val errorStackTrace = getStackTraceString(e);
        val errorReport = StringBuffer();
        errorReport.append("抱歉，程序发生了异常，请将此界面截图给开发人员\n");
        errorReport.append(appInfo).append("\n").append(errorStackTrace);
        ErrorActivityLauncher(errorReport).start();
        return true;
    }

    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (!handleCrash(e) && defaultHandler != null) {
            if (defaultHandler != null) {
                defaultHandler!!.uncaughtException(t, e);
            }
        } else {
            try {
                // The pause gives the launcher thread time to start the error activity before the
                // process is killed.
                Thread.sleep(2000);
            } catch (e1: InterruptedException) {

            } finally {
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }
    }

    internal class ErrorActivityLauncher(private val buffer: StringBuffer) :
        Thread() {
        override fun run() {
            // A Looper is prepared on this worker thread before the activity is started. loop then
            // keeps the thread running until the process is killed.
            Looper.prepare()
            val intent = Intent(Utils.getApp(), ErrorInfoActivity::class.java)
            intent.putExtra("error", buffer.toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Utils.getApp().startActivity(intent)
            Looper.loop()
        }
    }
}
