package com.melnoro.mindmaster.view.custom_view.materialintro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which intros (by usage id) were shown, so each shows once.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "material_intro_preferences";

    private final SharedPreferences sharedPreferences;

    public PreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Opens the store early so the first intro doesn't wait on the disk read. */
    public static void initPrefs(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getAll();
    }

    public boolean isShown(String id) {
        return sharedPreferences.getBoolean(id, false);
    }

    public void markShown(String id) {
        sharedPreferences.edit().putBoolean(id, true).apply();
    }
}
