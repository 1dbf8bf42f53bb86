/*
 * Receives text selected in another app and hands it to MainActivity as the "FLOATING_TEXT" extra
 * in a new document. It then finishes at once with no transition animations, so it never shows
 * itself.
 */
package com.melridex.deepl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class FloatingTextSelection extends AppCompatActivity {

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CharSequence floatingText = null;

        // EXTRA_TEXT is tried only on API 29 and above. EXTRA_PROCESS_TEXT is the fallback on
        // every version, and a null extra is sent when neither is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            floatingText = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
        }

        if (floatingText == null) {
            floatingText = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FLOATING_TEXT", floatingText == null ? null : floatingText.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }
}
