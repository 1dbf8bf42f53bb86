/*
 * Runs the app inside Robolectric from the command line. It builds the launcher intent, or a
 * text-selection intent when -Dtext is set. It then follows the chain of started activities and
 * prints the URL the last one's WebView loaded.
 */
package com.melridex.deepl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** mvn test -Dtest=Start [-Dtext=...]: starts the app as Android would and prints the page it loads. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String text = System.getProperty("text");
        Intent intent = text == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        Activity activity = null;
        // Resolves the intent from the manifest, then follows each activity started
        for (; intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            // setPackage restricts resolution to this app's manifest entries.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent.setPackage("com.melridex.deepl"), 0).activityInfo.name;
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println(shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
