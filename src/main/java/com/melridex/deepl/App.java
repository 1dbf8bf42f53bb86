/*
 * Applies the saved dark-mode choice from the private "config" preferences as the app-wide default
 * night mode at process start, then removes any dynamic launcher shortcut with id "theme" on API
 * 25 and above.
 */
package com.melridex.deepl;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);

        String darkMode = sharedPref.getString(getString(R.string.key_dark_mode), "-1");
        Intrinsics.checkNotNull(darkMode);
        // Before Android 10 the "-1" setting is replaced by mode 3
        if (Build.VERSION.SDK_INT < 29 && Intrinsics.areEqual(darkMode, "-1")) {
            darkMode = "3";
        }

        // parseInt throws if the stored string is not an integer; "-1" is used when the key is
        // absent.
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(darkMode));

        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.removeDynamicShortcuts(CollectionsKt.listOf("theme"));
        }
    }
}
