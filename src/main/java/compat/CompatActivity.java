package compat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {

    public CompatDelegate getCompatDelegate() {
        return new CompatDelegate(getDelegate());
    }

    /** Null when the activity has no action bar. */
    public CompatActionBar getCompatActionBar() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new CompatActionBar(actionBar);
    }
}
