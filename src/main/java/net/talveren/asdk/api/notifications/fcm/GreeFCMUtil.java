/*
 * Keeps the device's push token in a static field, posts it with the Android ID to the server's
 * register endpoint once the user is authorized, and turns incoming push payload maps into
 * MessageDescription objects for MessageDispatcher to show. showNotification drops a message when
 * the platform isn't set up, there is no OAuth token, or the payload's user id isn't the signed-in
 * user. Otherwise it reads the optional display fields and picks an icon. When the icon has to be
 * downloaded, the enqueue moves into the download callback. setupNotificationChannel creates the
 * "general" channel that Android 8.0 and later need for notifications.
 */
package net.talveren.asdk.api.notifications.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talveren.asdk.R;
import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.Request;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.RR;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.notifications.MessageDescription;
import net.talveren.asdk.core.notifications.MessageDispatcher;
import net.talveren.asdk.core.notifications.NotificationCounts;
import net.talveren.asdk.core.notifications.RelayActivity;
import net.talveren.asdk.core.request.BitmapClient;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.ui.RoundCornerImage;
import net.talveren.asdk.core.util.CoreData;

public class GreeFCMUtil {
    /**
     * Multiplier applied to the in-timer and displayTimeForInGameNotification values before
     * setDuration; for example "5" becomes 5000.
     */
    private static final int THOUSANDFOLD = 1000;

    /**
     * Relative path passed to Request.oauthGree with method "post" to register the token.
     */
    private static final String FCM_REGISTER_ACTION_URL = "registerpnkey/@me/@self/@app";

    private static final String TAG = GreeFCMUtil.class.getSimpleName();
    /**
     * Values of the payload's in-iflag field that select the icon in showNotification; any other
     * number sets no icon there.
     */
    private static final int FLAG_USE_GREE_ICON                  = 0;
    private static final int FLAG_USE_APP_ICON                   = 1;
    private static final int FLAG_USE_SHORT_URL_DOWNLOAD_ICON    = 2;
    /**
     * Shared by setToken and both register overloads; register(Context) sends nothing while this
     * is null or empty, so a token has to be stored before it is called.
     */
    private static  String sToken = "";

    /**
     * Sets a push notification token as {@code String} specified to arguments.
     * {@code setToken} is for setting push notification token explicitly.
     * 
     * @param token
     *            {@code String} push notification token.
     */
    public static void setToken(String token) {
        // Only stores the token; unlike register(Context, String), it sends nothing even when the
        // user is already authorized.
        sToken = token;
    }

    /**
     * Stores the push notification token and registers it when the user is
     * already authorized.
     *
     * @param context
     * @param token
     */
    public static void register(Context context, String token) {
        // The token is kept even when the user is not authorized, so that it is sent when the
        // user is (AuthorizerCore.notifyAuthorized calls register(Context)).
        sToken = token;
        if (Authorizer.isAuthorized()) {
            register(context);
        }
    }

    /**
     * Registers the stored push notification token on the server.
     * 
     * @param context
     */
    public static void register(Context context) {
        // Returns before any request when there is no platform instance, but the stored token is
        // kept for a later call.
        if (GreePlatform.instance() == null) {
            return; 
        }

        if (sToken != null && !sToken.isEmpty()) {
            Map<String, Object> formParams = new HashMap<String, Object>();
            formParams.put("device", "android");
            // A null context falls back to the Core instance's context for reading the Android ID.
            formParams.put("device_id", getDeviceId(context == null ? Core
                    .getInstance().getContext() : context));
            formParams.put("notification_key", sToken);
            formParams.put("type", "fcm");

            debug("Received the refreshed token from google : " + sToken);

            Request request = new Request();
            // Both callbacks only log the status and body, so a failed registration is not
            // repeated from here.
            request.oauthGree(
                    FCM_REGISTER_ACTION_URL,
                    "post",
                    formParams,
                    null,
                    true,
                    true, new OnResponseCallback<String>() {

                        @Override
                        public void onSuccess(int statusCode,
                                Map<String, List<String>> headers,
                                String postData) {
                            debug("onSuccess. code:[" + statusCode
                                    + "] response:" + postData);
                        }

                        @Override
                        public void onFailure(int statusCode,
                                Map<String, List<String>> headers, String postData) {
                            debug("onFailure. code:[" + statusCode + "] response:"
                                    + postData);
                        }

                    });
        }
    }

    /**
     * Gets the AndroidID of the device.
     * 
     * @param context
     * @return String
     */
    private static String getDeviceId(Context context) {
        // The ANDROID_ID secure setting, sent as device_id alongside the token.
        return android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Shows a notification built from the push notification payload.
     * 
     * @param context
     *            Application Context
     * @param data
     *            (Map<String, String>)Push Notification Payload
     */
    public static void showNotification(Context context,
            Map<String, String> data) {
        // Starts on the Gree icon and changes only in the branches that read in-iflag.
        int flagUseIcon = FLAG_USE_GREE_ICON;

        if (GreePlatform.instance() == null) {
            return; 
        }

        IAuthorizer authorizer = Injector.getInstance(IAuthorizer.class);
        MessageDispatcher dispatcher = Injector
                .getInstance(MessageDispatcher.class);

        // Only messages addressed to the signed-in user are shown: without an OAuth token, without
        // in-uid, or with an in-uid that differs from getOAuthUserId, the payload is dropped.
        if (!authorizer.hasOAuthAccessToken()) {
            GLog.i(TAG, "Not authorized.");
            return;
        }

        String uid = data.get("in-uid");
        if (uid == null) {
            GLog.i(TAG, "Not found Uid in message. dropping notification message.");
            return;
        }

        if (!uid.equals(authorizer.getOAuthUserId())) {
            GLog.i(TAG, "Invalid Uid. dropping notification message.");
            return;
        }

        // Counts are refreshed for every message that passes the user check, before the
        // usePushNotification switch, so they update even when display is turned off.
        Injector.getInstance(NotificationCounts.class).updateCounts();
        // Only the string "false", in any letter case, turns display off; any other value,
        // including null, keeps it on.
        if ("false".equalsIgnoreCase(CoreData.get("usePushNotification"))) {
            return;
        }

        String typeString = data.get("in-type");
        int type;
        try {
            // A missing in-type also ends here, because Integer.valueOf(null) throws
            // NumberFormatException just as non-numeric text does.
            type = Integer.valueOf(typeString);
        } catch (NumberFormatException e) {
            GLog.e(TAG, "Unknown notification type.");
            return;
        }

        MessageDescription description = new MessageDescription(null, null);
        description.setType(type);
        description.setMessage(data.get("in-title"));
        description.setUid(uid);
        String contentType = data.get("in-contentType");
        if (!TextUtils.isEmpty(contentType)) {
            description.setContentType(contentType);
        }
        // in-timer takes precedence, and CoreData's displayTimeForInGameNotification is used only
        // when in-timer is empty or absent; a bad number in either logs a warning and leaves the
        // duration unset.
        String displayTime = data.get("in-timer");
        if (!TextUtils.isEmpty(displayTime)) {
            try {
                description.setDuration(Integer.valueOf(displayTime)
                        * THOUSANDFOLD);
            } catch (NumberFormatException e) {
                GLog.w(TAG, "Unknown notification display time format.");
            }
        } else {
            // if not specified display time and for in-game reference.
            if (CoreData.containsKey("displayTimeForInGameNotification")) {
                String displayTimeForInGame = CoreData.get("displayTimeForInGameNotification");
                if (!TextUtils.isEmpty(displayTimeForInGame)) {
                    try {
                        description.setDuration(Integer.valueOf(displayTimeForInGame)
                                * THOUSANDFOLD);
                    } catch (NumberFormatException e) {
                        GLog.w(TAG, "Unknown notification display time format.");
                    }
                }
            }
        }
        // in-default, in-badge and in-sflag are optional; an unparseable value is logged and
        // skipped without dropping the message.
        String defaultFlag = data.get("in-default");
        if (!TextUtils.isEmpty(defaultFlag)) {
            try {
                description.setDefaultFlag(Integer.valueOf(defaultFlag));
            } catch (NumberFormatException e) {
                GLog.w(TAG, "Unknown notification default flags.");
            }
        }
        String badge = data.get("in-badge");
        if (!TextUtils.isEmpty(badge)) {
            try {
                description.setBadge(Integer.valueOf(badge));
            } catch (NumberFormatException e) {
                GLog.w(TAG, "Unknown notification badge counts.");
            }
        }
        String sflag = data.get("in-sflag");
        if (!TextUtils.isEmpty(sflag)) {
            try {
                description.setSoundFlag(Integer.valueOf(sflag));
            } catch (NumberFormatException e) {
                GLog.w(TAG, "Unknown notification sound flags.");
            }
        }
        switch (type) {
        // Types 1 and 2 are parsed but never shown.
        case 1:
        case 2:
            GLog.w(TAG, "Not used notification type. type:" + type);

            return;
        // 256 sets the infokey and falls through into the handling it shares with 4, 1024 and
        // 2048; 512 below repeats that same handling with its own infokey step.
        case 256:
            // Set infokey.
            description.setAdditionalResId(data.get("in-infokey"));
        case 4:
        case 1024:
        case 2048:
            description.setOnClickIntent(new Intent(context,
                    RelayActivity.class));
            description.setRawSound(data.get("in-sound"));
            // specify icon
            // 0 = default icon(Gree Icon)
            // 1 = App icon
            // 2 = Download icon from short_url
            try {
                // A missing in-iflag throws NumberFormatException too and selects the Gree icon;
                // for example, "1" picks the app logo and "7" sets no icon.
                flagUseIcon = Integer.valueOf(data.get("in-iflag"));
            } catch (NumberFormatException e) {
                // use default
                flagUseIcon = FLAG_USE_GREE_ICON;
            }

            switch (flagUseIcon) {
            case FLAG_USE_GREE_ICON: // Gree
                description.setIcon(RR.drawable("gree_notification_logo"));
                break;
            case FLAG_USE_APP_ICON: // App
                description.setIcon(RR.drawable("app_notification_logo"));
                break;
            case FLAG_USE_SHORT_URL_DOWNLOAD_ICON: // download from url
                String itoken = data.get("in-itoken");
                // With an itoken, downloadImage's callback does the enqueue, so returning here
                // avoids a second enqueue below; without one, the Gree logo is used.
                if (itoken != null) {
                    // download icon from itoken; the download callback enqueues the notification
                    downloadImage(context, dispatcher, itoken, description);
                    return;
                } else {
                    description.setIcon(RR.drawable("gree_notification_logo"));
                }
                break;
            default:
                break;
            }

            break;

        case 512:
            // Set infokey
            description.setAdditionalResId(data.get("in-infokey"));
            description.setOnClickIntent(new Intent(context,
                    RelayActivity.class));
            description.setRawSound(data.get("in-sound"));
            // specify icon
            // 0 = default icon(Gree Icon)
            // 1 = App icon
            // 2 = Download icon from short_url
            try {
                flagUseIcon = Integer.valueOf(data.get("in-iflag"));
            } catch (NumberFormatException e) {
                // use default
                flagUseIcon = FLAG_USE_GREE_ICON;
            }

            // Same icon choice as the shared case above, including the early return when the icon
            // is downloaded.
            switch (flagUseIcon) {
            case FLAG_USE_GREE_ICON: // Gree
                description.setIcon(RR.drawable("gree_notification_logo"));
                break;
            case FLAG_USE_APP_ICON: // App
                description.setIcon(RR.drawable("app_notification_logo"));
                break;
            case FLAG_USE_SHORT_URL_DOWNLOAD_ICON: // download from url
                String itoken = data.get("in-itoken");
                if (itoken != null) {
                    // download icon from itoken; the download callback enqueues the notification
                    downloadImage(context, dispatcher, itoken, description);
                    return;
                } else {
                    description.setIcon(RR.drawable("gree_notification_logo"));
                }
                break;
            default:
                break;
            }

            break;

        default:
            // Any type not listed above is dropped with a warning.
            GLog.w(TAG, "Unknown notification type. type:" + type);
            return;
        }
        // Set debug mode by CoreData
        MessageDispatcher.setDebug(Boolean.valueOf(CoreData.get("enableLogging", "false")));
        dispatcher.enqueue(context, description);
    }

    /**
     * downloadImage
     * 
     * @param context
     *            Application Context
     * @param dispatcher
     *            MessageDispatcher
     * @param shortUrl
     *            url
     * @param description
     *            MessageDescription
     */
    private static void downloadImage(final Context context,
            final MessageDispatcher dispatcher, final String shortUrl,
            final MessageDescription description) {
        // Short_url download icon
        // download
        BitmapClient bitmapClient = new BitmapClient();
        // Each callback enqueues the description. Success uses the downloaded bitmap rounded by
        // RoundCornerImage, and failure falls back to the Gree logo, so the message is still shown
        // when the download fails.
        bitmapClient.oauth(shortUrl, 0, null, false,
        new OnResponseCallback<Bitmap>() {

            @Override
            public void onSuccess(int statusCode,
                    Map<String, List<String>> headers, Bitmap result) {
                // Set download Icon to notification
                RoundCornerImage image = new RoundCornerImage(result);
                description.setBitmapIcon(image.getRoundedBitmap());
            
                // Set notification
                dispatcher.enqueue(context, description);
            }
            
            @Override
            public void onFailure(int statusCode,
                    Map<String, List<String>> headers, String msg) {
                description.setIcon(RR.drawable("gree_notification_logo"));
                // Set notification
                dispatcher.enqueue(context, description);
            }
        });
    }
    
    /**
     * Puts a message on logcat.
     * 
     * @param message
     *            String to put on logcat.
     */
    private static void debug(String message) {
        GLog.d(TAG, message);
    }
    
    /**
     * Android8.0以降で通知に必要なチャンネルを作成します.
     *
     * @param context
     * @param notificationManager
     */
    public static void setupNotificationChannel(Context context,
            NotificationManager notificationManager) {
        // Android8.0以降のみ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from Android 8.0 (API 26), so older versions create
            // nothing and the manager is not touched.
            notificationManager.createNotificationChannel(createNotificationChannelGeneral(context));
        }
    }

    /** 
     * notification channel (general)
     */
    public static final String NOTIFICATION_CHANNEL_ID_GENERAL = "general";

    /**
     * notification channel (general)
     *
     * @param context
     * @return 通知チャンネル (general)
     */
    private static NotificationChannel createNotificationChannelGeneral(
            Context context) {
        // The user-visible name comes from a string resource. Creating a channel whose id already
        // exists does not add a second channel.
        String channelName = context
                .getString(R.string.notification_channel_name_general);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID_GENERAL,
                channelName, importance);
        return channel;
    }
}
