/*
 * A mutable holder that the constructor and setters fill in. Only the message, the tap intent, the
 * raw sound name, the icon and the bitmap icon have getters. These are what MessageDispatcher
 * reads; the other fields only have setters here.
 */
package net.talveren.asdk.core.notifications;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One message to show as a notification, as the push payload gives it.
 */
public class MessageDescription {

    /**
     * Used by the dispatcher as the notification's title, text and ticker.
     */
    private String mMessage;
    private Intent mOnClickIntent;
    private int mType;
    private String mUid;
    private String mContentType;
    private int mDuration;
    private int mDefaultFlag;
    private int mBadge;
    private int mSoundFlag;
    private String mAdditionalResId;
    private String mRawSound;
    /**
     * A drawable resource id, 0 until set. It becomes the small icon only when no bitmap icon is
     * set.
     */
    private int mIcon;
    /**
     * When set, the dispatcher shows it as the large icon and uses the SDK logo as the small icon
     * instead of mIcon.
     */
    private Bitmap mBitmapIcon;

    public MessageDescription(String message, Intent onClickIntent) {
        mMessage = message;
        mOnClickIntent = onClickIntent;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setDefaultFlag(int defaultFlag) {
        mDefaultFlag = defaultFlag;
    }

    public void setBadge(int badge) {
        mBadge = badge;
    }

    public void setSoundFlag(int soundFlag) {
        mSoundFlag = soundFlag;
    }

    public void setAdditionalResId(String additionalResId) {
        mAdditionalResId = additionalResId;
    }

    public void setOnClickIntent(Intent intent) {
        mOnClickIntent = intent;
    }

    public void setRawSound(String rawSound) {
        // The name of a raw resource in the application, looked up by name. A null name, or a name
        // with no such resource, gives a notification without a custom sound.
        mRawSound = rawSound;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setBitmapIcon(Bitmap bitmap) {
        mBitmapIcon = bitmap;
    }

    public String getMessage() {
        return mMessage;
    }

    public Intent getOnClickIntent() {
        return mOnClickIntent;
    }

    public String getRawSound() {
        return mRawSound;
    }

    public int getIcon() {
        return mIcon;
    }

    public Bitmap getBitmapIcon() {
        return mBitmapIcon;
    }
}
