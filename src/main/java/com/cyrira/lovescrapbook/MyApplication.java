/*
 * Application class that only runs MultiDexApplication's startup and adds nothing of its own.
 */
package com.cyrira.lovescrapbook;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
