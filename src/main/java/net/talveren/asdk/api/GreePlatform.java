/*
 * Sets up the SDK from an XML configuration resource. It clears earlier settings and shared
 * instances, stores each element's text in CoreData under the element's tag name, then creates
 * Core with the context and marks the platform initialized. The static helpers afterwards read
 * Core, CoreData, the Injector and CookieStorage, so initialize has to run before any of them.
 */
package net.talveren.asdk.api;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.notifications.NotificationCounts;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.CoreData;

/**
 * The entry of the platform SDK: set up once from the application's configuration resource.
 */
public final class GreePlatform {

    private static final String TAG = "GreePlatform";

    /**
     * This is null until initialize finishes, and instance() returns it as is.
     */
    private static GreePlatform sInstance;

    private GreePlatform() {
    }

    /**
     * Reads the configuration resource, an XML resource whose elements are the settings by name,
     * e.g. {@code <applicationId>99</applicationId>}.
     */
    public static void initialize(Context context, int configurationResId) {
        // Earlier settings are cleared first so that a repeated initialize does not keep values
        // from the previous configuration or from setOption.
        CoreData.clear();
        // Cached shared objects, such as the authorizer, are dropped here, so the next Injector
        // lookup builds fresh ones that see the new settings.
        Injector.reset();
        XmlResourceParser parser = context.getResources().getXml(configurationResId);
        try {
            String key = null;
            // The key is set on a start tag, used for the text event that follows, and cleared on
            // the end tag. For example, <applicationId>99</applicationId> stores "applicationId" →
            // "99", and any text after an end tag has no key and is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    key = parser.getName();
                } else if (event == XmlPullParser.TEXT && key != null) {
                    CoreData.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    key = null;
                }
            }
        } catch (Exception e) {
            // A parse error is only logged. Settings stored before the error stay, and Core is
            // still initialized below.
            GLog.printStackTrace(TAG, e);
        } finally {
            parser.close();
        }
        Core.initialize(context);
        sInstance = new GreePlatform();
    }

    public static GreePlatform instance() {
        return sInstance;
    }

    public static Context getContext() {
        // This needs initialize to have run, because Core.getInstance() returns null before then.
        return Core.getInstance().getContext();
    }

    public static void setOption(String key, String value) {
        // Options share CoreData with the configuration, so a later initialize clears them along
        // with it.
        CoreData.put(key, value);
    }

    public static int getBadgeValues() {
        return Injector.getInstance(NotificationCounts.class).getBadgeValues();
    }

    public static void setOriginalCookie(String key, String value) {
        CookieStorage.setOriginalCookie(key, value);
    }
}
