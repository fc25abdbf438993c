package app.base.utils;

import com.blankj.utilcode.util.Utils;

import app.base.BaseApplication;

/**
 * What every start needs before the first screen: the utility library's application.
 */
public class AppInitializer {

    public static void init() {
        Utils.init(BaseApplication.getInstance());
    }
}
