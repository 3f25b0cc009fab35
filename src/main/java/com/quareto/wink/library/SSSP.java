package com.quareto.wink.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, reached through one instance.
 */
public class SSSP {
    private static SSSP instance;
    private Context context;
    private SharedPreferences sp;

    private SSSP(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("SSSP", Context.MODE_PRIVATE);
    }

    // The instance follows the application context, so a new application gets its own file.
    public static SSSP getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new SSSP(app);
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
