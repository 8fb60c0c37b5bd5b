/*
 * A single instance, created eagerly, that keeps the game's application context for the resource
 * and account helpers. The version getters return constants.
 */
package com.ss.union.game.sdk;

import android.content.Context;

/**
 * The SDK's singleton: keeps the context that the game hands it.
 */
public class GameSdkManager {
    private static final String SDK_VERSION = "1.0.0";
    private static final int VERSION_CODE = 1;
    private static final GameSdkManager INSTANCE = new GameSdkManager();

    private Context context;

    private GameSdkManager() {
    }

    public static GameSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context _context) {
        // Storing the application context instead of the caller means no Activity is held.
        // getContext returns null until this runs, and a null argument throws here.
        context = _context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }
}
