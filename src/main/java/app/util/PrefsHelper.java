/*
 * Reads and writes single values in the private SharedPreferences file main.pdb, reached through
 * the context stored in AppContext. Each put opens its own editor and commits synchronously, so
 * the value is written when the call returns; the lint suppression covers that use of commit.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"ApplySharedPref"})
public final class PrefsHelper {

    public static final PrefsHelper INSTANCE = new PrefsHelper();

    private PrefsHelper() {
    }

    public final SharedPreferences getDefaultPrefs() {
        return getPrefs("main.pdb");
    }

    public final SharedPreferences getPrefs(String name) {
        // AppContext.setAppContext must have run first, because the stored context is dereferenced
        // here without a null check.
        Context context = AppContext.INSTANCE.getAppContext();

        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    // The boxed value is unboxed, so passing null throws NullPointerException; the same holds for
    // the defaults passed to getInt and getLong.
    public final void putInt(String name, Integer value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();

        editor.putInt(name, value).commit();
    }

    public final void putLong(String name, Long value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();

        editor.putLong(name, value).commit();
    }

    public final void putBoolean(String name, Boolean value) {
        getDefaultPrefs().edit().putBoolean(name, value).commit();
    }

    public final void putString(String name, String string) {
        getDefaultPrefs().edit().putString(name, string).commit();
    }

    public final int getInt(String name, Integer value) {
        SharedPreferences preferences = getDefaultPrefs();

        return preferences.getInt(name, value);
    }

    public final long getLong(String name, Long value) {
        SharedPreferences preferences = getDefaultPrefs();

        return preferences.getLong(name, value);
    }

    // Falls back to an empty string when the key is absent.
    public final String getString(String string) {
        String value = getDefaultPrefs().getString(string, "");

        return value;
    }

    public final String getString(String name, String defaultValue) {
        String value = getDefaultPrefs().getString(name, defaultValue);

        return value;
    }
}
