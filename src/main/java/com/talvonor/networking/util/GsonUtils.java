package com.talvonor.networking.util;

import com.google.gson.Gson;

/**
 * The one Gson instance the library serialises its models with.
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {}

    public static Gson getGson() {
        return GSON;
    }
}
