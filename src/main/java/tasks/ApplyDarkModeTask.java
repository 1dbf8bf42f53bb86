/*
 * Reads the dark-mode choice stored under the fragment's key and sets it as AppCompat's default
 * night mode, taking "-1" when nothing is stored.
 */
package tasks;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.melridex.deepl.SettingsActivity.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ApplyDarkModeTask implements Runnable {
    private final SettingsFragment fragment;

    public ApplyDarkModeTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String darkMode = fragment.getPreferenceManager().getSharedPreferences().getString(fragment.getDarkModeKey(), "-1");
        // Before Android 10 the "-1" setting is replaced by mode 3, as at startup
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Intrinsics.areEqual(darkMode, "-1")) {
            darkMode = "3";
        }
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(darkMode));
    }
}
