package compat;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

public final class CompatDelegate {
    private final AppCompatDelegate delegate;

    CompatDelegate(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public void setToolbar(Toolbar toolbar) {
        delegate.setSupportActionBar(toolbar);
    }
}
