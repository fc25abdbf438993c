/*
 * Returns the running Application, as held by BaseApplication's static getInstance.
 */
package app.base.utils;

import android.app.Application;

import app.base.BaseApplication;

/**
 * Gives the running Application.
 */
public class AppHelper {

    public static Application getApplication() {
        return BaseApplication.getInstance();
    }
}
