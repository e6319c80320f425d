package com.melnoro.mindmaster.biz.settings;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.MutableLiveData;

public class ThemeManager {
    private static MutableLiveData<Integer> currentTheme = new MutableLiveData<>(AppCompatDelegate.getDefaultNightMode());

    /**
     * The stored value and setDefaultNightMode are touched only when the requested mode differs
     * from the current default night mode.
     */
    public static void applyTheme(int theme) {
        if (AppCompatDelegate.getDefaultNightMode() != theme) {
            currentTheme.postValue(theme);
            AppCompatDelegate.setDefaultNightMode(theme);
        }
    }

}
