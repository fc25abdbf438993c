package com.fennovel.xsbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.shadows.ShadowStatFs;

import app.api.ServerAddress;
import browser.tabs.TabManager;
import stubs.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app under Robolectric: the stand-in server runs and every server address points at it,
 * and ARouter's route cache is filled (its dex scan finds nothing here) before BrowserApp starts.
 */
public class TestBrowserApp extends BrowserApp {

    @Override
    public void onCreate() {
        try {
            // One stand-in server for the whole JVM: Robolectric loads this class once per sandbox.
            if (System.getProperty(ServerAddress.PROPERTY) == null) {
                System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + StandInServer.start(0));
            }
            // The window count keeps the listeners of earlier tests' home screens.
            TabManager.instance = null;
            // Robolectric's StatFs reports no space at all: give downloads the host's free space.
            File storage = Environment.getExternalStorageDirectory();
            ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
            // Crash reporting would reach out to its own servers.
            CrashReport.enableBugly(false);
            seedRouteCache();
            // Blankj's SPUtils keeps its preferences objects in a static map, which would carry
            // one test's values into the next: start each app with fresh ones.
            Utils.init(this);
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // ARouter inits once per process and keeps that first app and its main-thread handler.
            Field arouterInit = ARouter.class.getDeclaredField("hasInit");
            arouterInit.setAccessible(true);
            arouterInit.set(null, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private void seedRouteCache() throws Exception {
        Set<String> names = new TreeSet<>();
        Enumeration<URL> dirs = getClass().getClassLoader().getResources("com/alibaba/android/arouter/routes");
        while (dirs.hasMoreElements()) {
            for (File f : new File(dirs.nextElement().toURI()).listFiles()) {
                String n = f.getName();
                if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$") || n.startsWith("ARouter$$Interceptors$$")) {
                    names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6));
                }
            }
        }
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit().putStringSet("ROUTER_MAP", names).putString("LAST_VERSION_NAME", pi.versionName)
                .putInt("LAST_VERSION_CODE", pi.versionCode).commit();
    }
}
