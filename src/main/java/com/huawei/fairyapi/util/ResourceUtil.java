/*
 * Resolves resource ids from names at run time in the context's own package, with one method per
 * resource type; a misspelled name only shows up as a returned 0.
 */
package com.huawei.fairyapi.util;

import android.content.Context;

/**
 * Looks up a resource id by its name in the app's package; 0 when there is none.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getDrawableId(Context context, String name) {
        // The name carries no type prefix or file extension: getDrawableId(context, "icon") finds
        // the drawable named icon.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
