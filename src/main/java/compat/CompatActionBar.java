package compat;

import androidx.appcompat.app.ActionBar;

public final class CompatActionBar {
    private final ActionBar actionBar;

    CompatActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
}
