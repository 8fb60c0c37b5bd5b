/*
 * One shared lookup that turns a resource type and name into an id, using the stored SDK context.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

import com.ss.union.game.sdk.GameSdkManager;

/**
 * Finds the SDK's resources by name in the app's package.
 */
public final class ResourceHelper {
    private static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    public int getId(String type, String name) {
        Context context = GameSdkManager.getInstance().getContext();
        // getIdentifier returns 0 when no such resource exists. Before GameSdkManager.init the
        // context is null, and this throws.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
