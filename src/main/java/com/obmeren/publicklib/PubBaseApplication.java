package com.obmeren.publicklib;

import android.app.Application;

import com.obmeren.publicklib.model.PubDevice;

import java.io.File;

/**
 * Application base of the library layer. The running instance is kept in a static field, which
 * the code uses as its application context. The app's data folder is the external files folder
 * when there is one, else the internal one.
 */
public class PubBaseApplication extends Application {
    public static PubBaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File dir = getExternalFilesDir(null);
        PubDevice.dataPath = (dir != null ? dir : getFilesDir()).getAbsolutePath() + "/";
    }
}
