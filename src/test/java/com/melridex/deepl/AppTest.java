/*
 * Robolectric tests that drive the app through its real entry points. They cover application start
 * with a stored dark mode, and text forwarded from the text-selection activity into MainActivity's
 * WebView URL. They also cover the settings menu item, the settings screen's toolbar and up
 * button, and the settings fragment reading and writing the shared "config" preferences.
 */
package com.melridex.deepl;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.melridex.deepl.SettingsActivity.SettingsFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app reads, so values written here are seen by the code under
     * test.
     */
    private final SharedPreferences config = app.getSharedPreferences("config", 0);

    @Test
    public void startAppliesStoredDarkModeAndRemovesThemeShortcut() {
        config.edit().putString("dark_mode", "2").commit();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // A dynamic shortcut with id "theme" is added first so that its removal by onCreate can be
        // seen.
        shortcuts.addDynamicShortcuts(List.of(new ShortcutInfo.Builder(app, "theme").setShortLabel("Theme").setIntent(new Intent(Intent.ACTION_VIEW)).build()));

        // Called by hand because Robolectric created the application before the stored value and
        // the shortcut existed.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
    }

    @Test
    public void selectedTextReachesTheTranslator() {
        // The test locale's language is en, and the space is encoded as %20.
        assertEquals("https://www.deepl.com/translator#auto/en/Guten%20Morgen", select("Guten Morgen"));
        // A null extra is forwarded as null, and MainActivity then loads the bare page.
        assertEquals("https://www.deepl.com/translator", select(null));
    }

    /** Sends text as a text-selection menu does and returns the page that MainActivity loads. */
    private static String select(String text) {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        FloatingTextSelection selection = Robolectric.buildActivity(FloatingTextSelection.class, intent).setup().get();
        // The selection activity must finish after forwarding, leaving MainActivity as the next
        // started activity.
        assertTrue(selection.isFinishing());
        Intent started = shadowOf(selection).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(text, started.getStringExtra("FLOATING_TEXT"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // MainActivity's content view is the WebView itself, so it is the content frame's only
        // child.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The single item's title comes from R.string.settings.
        assertEquals("Settings", menu.getItem(0).getTitle());

        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenWithToolbarAsActionBarAndUpCloses() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.settingsToolbar);
        assertEquals("Settings", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(0xFF1565C0, activity.getWindow().getNavigationBarColor());

        // Up is delivered as android.R.id.home and must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowStoredValuesAndSaveChoices() {
        config.edit().putString("dark_mode", "2").putBoolean("switch_lang_button", false).commit();
        SettingsFragment fragment = settingsFragment();
        ListPreference darkMode = fragment.findPreference("dark_mode");
        SwitchPreference switchLang = fragment.findPreference("switch_lang_button");
        // The fragment shows the values stored before it was created.
        assertEquals("2", darkMode.getValue());
        assertFalse(switchLang.isChecked());

        // As the list's dialog does when "Light" is chosen
        assertTrue(darkMode.callChangeListener("1"));
        darkMode.setValue("1");
        assertEquals("1", config.getString("dark_mode", null));
        // Right after setValue the night mode has not changed yet; it takes effect only once the
        // main looper runs its pending work.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // A click toggles the switch from the stored false to true and writes it back.
        switchLang.performClick();
        assertTrue(config.getBoolean("switch_lang_button", false));
    }

    @Test
    public void settingsRefuseRootKeyThatNamesNoScreen() {
        SettingsFragment fragment = settingsFragment();
        // A root key naming a preference that is not a screen is refused with an
        // IllegalArgumentException.
        Exception e = assertThrows(IllegalArgumentException.class, () -> fragment.onCreatePreferences(null, "dark_mode"));
        assertEquals("Preference object with key dark_mode is not a PreferenceScreen", e.getMessage());
    }

    private static SettingsFragment settingsFragment() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment sits in the R.id.settings container of a fully set-up SettingsActivity.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }
}
