// Stand-in for Huawei AGConnect's config: reads agconnect-services.json from the app's assets (the app
// ships none, so values are null).
package com.huawei.agconnect.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private final JsonElement json;

    private AGConnectServicesConfig(JsonElement json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (Reader r = new InputStreamReader(context.getAssets().open("agconnect-services.json"), StandardCharsets.UTF_8)) {
            return new AGConnectServicesConfig(JsonParser.parseReader(r));
        } catch (Exception e) {
            return new AGConnectServicesConfig(null);
        }
    }

    /** A value by its path, e.g. "client/app_id"; null when absent. */
    public String getString(String path) {
        JsonElement e = json;
        for (String key : path.split("/")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(key);
        }
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
