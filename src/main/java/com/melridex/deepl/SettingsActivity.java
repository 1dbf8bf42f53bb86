/*
 * Hosts the settings screen. The activity sets up a toolbar whose up arrow closes it and, on API
 * 27 and above, tints the navigation bar from the theme's trackColor attribute. The nested
 * fragment inflates root_preferences by hand, optionally narrows it to a sub-screen named by
 * rootKey, and swaps that screen in. Stored values come from the same "config" preferences file
 * that App reads at start-up, and picking a new dark mode schedules ApplyDarkModeTask on the main
 * thread.
 */
package com.melridex.deepl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import inflation.PreferenceXmlInflater;
import kotlin.jvm.internal.Intrinsics;
import tasks.ApplyDarkModeTask;
import text.Strings;

public final class SettingsActivity extends AppCompatActivity {
    public final TypedValue typedValue = new TypedValue();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.settingsToolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Window window = getWindow();

            Context context = this;

            int color = 0;

            TypedArray arr = context.obtainStyledAttributes(this.typedValue.data, new int[]{R.attr.trackColor});
            // If the attribute resolves to no colour, 0 is kept as the default. The array must be
            // recycled once it has been read.
            color = arr.getColor(0, color);
            arr.recycle();

            window.setNavigationBarColor(color);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public static final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            PreferenceManager preferenceManager = getPreferenceManager();
            // This points the manager at the "config" file that App reads. The two loads below
            // copy the stored values into the widgets, with "-1" and true as defaults when nothing
            // is stored yet.
            preferenceManager.setSharedPreferencesName("config");
            SharedPreferences sharedPref = preferenceManager.getSharedPreferences();

            ListPreference listPref = (ListPreference) findPreference(getDarkModeKey());
            if (listPref != null) {
                listPref.setValue(sharedPref.getString(getDarkModeKey(), "-1"));
            }

            SwitchPreference switchLang = (SwitchPreference) findPreference(getString(R.string.key_switch_lang_button));
            if (switchLang != null) {
                switchLang.setChecked(sharedPref.getBoolean(getString(R.string.key_switch_lang_button), true));
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only the dark-mode list gets this listener, which is registered in
            // onCreatePreferences. Posting runs the task after this callback returns true and the
            // change has been accepted.
            if (Intrinsics.areEqual(preference.getKey(), getDarkModeKey())) {
                new Handler(Looper.getMainLooper()).postDelayed(new ApplyDarkModeTask(this), 100);
            }

            return true;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceManager preferenceManager = getPreferenceManager();
            // The manager is only available once the fragment has been created.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            } else {
                // Inflate the preference XML and attach it to the manager
                Context context = getContext();
                PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, preferenceManager);
                XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
                Preference inflated;
                try {
                    // The finally block closes the parser even when inflation throws. The cast
                    // below throws ClassCastException if the XML root is not a PreferenceScreen.
                    inflated = inflater.inflate(xml, null);
                } finally {
                    xml.close();
                }
                PreferenceScreen inflate = (PreferenceScreen) inflated;

                PreferenceScreen preferenceScreen = inflate;
                // A rootKey selects a nested screen. If the key is missing, findPreference gives
                // null, which fails instanceof, so the same IllegalArgumentException is thrown.
                if (rootKey != null) {
                    Preference preference = inflate.findPreference(rootKey);
                    if (!(preference instanceof PreferenceScreen)) {
                        throw new IllegalArgumentException(Strings.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                    }
                    preferenceScreen = (PreferenceScreen) preference;
                }

                // Replace the current screen and schedule binding of the preferences
                boolean result;
                PreferenceManager manager = getPreferenceManager();
                PreferenceGroup g = manager.getPreferenceScreen();
                // The old screen is detached only when it is a different object. For example,
                // re-inflating never gives the same instance, so result is true, while an
                // identical screen leaves everything untouched.
                if (preferenceScreen != g) {
                    if (g != null) {
                        g.onDetached();
                    }

                    result = true;
                } else {
                    result = false;
                }

                if (result && preferenceScreen != null) {
                    setPreferenceScreen(preferenceScreen);
                }

                // The lookup runs after the new screen has been set, so the listener is attached
                // to the preference that is actually shown.
                ListPreference listPref = (ListPreference) findPreference(getDarkModeKey());
                if (listPref != null) {
                    listPref.setOnPreferenceChangeListener(this);
                }

            }
        }

        /**
         * The same key is used to find the list and to recognise its changes in
         * onPreferenceChange.
         */
        public final String getDarkModeKey() {
            return getString(R.string.key_dark_mode);
        }
    }
}
