/*
 * Application subclass that reads the channel settings from the APK assets at process start and
 * stores them in the U8SDK singleton.
 */
package com.u8.sdk;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads the channel settings into U8SDK before any activity starts, so they are there when
 * U8Platform.init builds the plug-ins.
 */
public class U8Application extends Application {

    private static final String TAG = "U8SDK";
    private static final String PARAMS_FILE = "u8_params.properties";

    @Override
    public void onCreate() {
        super.onCreate();
        U8SDK.getInstance().setSDKParams(new SDKParams(loadParams()));
    }

    private Properties loadParams() {
        Properties props = new Properties();
        // The UTF-8 Reader lets values hold non-Latin text, which Properties.load(InputStream)
        // would read as ISO-8859-1; try-with-resources closes the asset stream on success and on
        // failure.
        try (Reader in = new InputStreamReader(getAssets().open(PARAMS_FILE), StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException e) {
            // The params stay empty; the SDK init then reports its own failure.
            Log.e(TAG, "cannot read assets/" + PARAMS_FILE + ": " + e);
        }
        // On failure the empty table is still stored, so every key gives null or 0.
        return props;
    }
}
