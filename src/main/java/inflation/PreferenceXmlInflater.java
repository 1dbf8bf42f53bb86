/*
 * Builds a preference tree from an XML pull parser by walking its tags with a stack of open
 * preferences. The outermost tag maps to the screen, each nested tag is instantiated by reflection
 * and added to the preference on top of the stack, and each end tag pops the stack. Every failure
 * surfaces as one InflateException.
 */
package inflation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.Deque;

/** Builds preferences from XML, as androidx's package-private inflater does. */
public final class PreferenceXmlInflater {
    private final Context context;
    private final PreferenceManager preferenceManager;

    public PreferenceXmlInflater(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
    }

    /** The root tag stands for root; with a null root, for a new screen attached to the manager. */
    public Preference inflate(XmlPullParser parser, PreferenceGroup root) {
        PreferenceGroup screen = root != null ? root : preferenceManager.createPreferenceScreen(context);
        // attrs reads the parser's current tag, so each constructor sees the attributes of its own
        // tag.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Deque<Preference> open = new ArrayDeque<>();
        try {
            // The loop starts with next(), so the parser must not yet have passed the root's start
            // tag, because the first start tag read is taken as the root.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    Preference preference = screen;
                    if (!open.isEmpty()) {
                        String name = parser.getName();
                        // Unqualified names get the androidx.preference package, so
                        // "SwitchPreference" becomes androidx.preference.SwitchPreference, while a
                        // dotted name such as "a.B" is loaded as is.
                        Class<?> cls = Class.forName(name.contains(".") ? name : "androidx.preference." + name);
                        preference = (Preference) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                        // Added before its children, so that they find the manager
                        ((PreferenceGroup) open.peek()).addPreference(preference);
                    }
                    open.push(preference);
                } else if (type == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
        } catch (Exception e) {
            throw new InflateException(e);
        }
        return screen;
    }
}
