/*
 * Presents a native login screen whose layout and behaviour are chosen from CoreData settings,
 * passes the user's choice to Authorizer, and finishes with RESULT_OK or RESULT_CANCELED. onCreate
 * reads the login type and builds one of three screens: a background with configurable buttons, a
 * full-screen tap area, or the default layout. Each button or tap disables the controls, shows the
 * loading overlay and starts an authorize or migration call. Those calls' callbacks either finish
 * the activity or restore the controls and the tap listener so the user can try again. A second
 * path, callAuthorizeAsync with readyToLogin, authorizes in the background and finishes only once
 * both authorization and screen readiness are reached, sharing its flags under the activity's
 * monitor.
 */
package net.talveren.asdk.core.webviewapp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.talveren.asdk.core.RR;

import java.util.Locale;

import net.talveren.asdk.R;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.api.auth.migration.MigrationConfirmDialog;
import net.talveren.asdk.api.ui.AsyncErrorDialog;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.ui.GreeWebViewUtil;
import net.talveren.asdk.core.util.CoreData;

import org.json.JSONObject;

public final class WebViewAppLoginActivity extends Activity {

    static String TAG = WebViewAppLoginActivity.class.getSimpleName();
    /**
     * Shorthand for match-the-parent layout size, used for the background WebView and ImageView so
     * they cover the whole frame.
     */
    private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
    /**
     * Error dialog queued by the background authorization's onError. readyToLogin shows it once
     * and then clears it; a later success clears it without showing it.
     */
    private AsyncErrorDialog mAsyncErrorDialog;
    /**
     * Handshake flags for the background path, read and written inside blocks synchronized on this
     * activity. mReadyToLogin means the screen may close, mLoggedIn means authorization already
     * succeeded, and mNeedToRetry asks readyToLogin to start another attempt.
     */
    private boolean mReadyToLogin = false;
    private boolean mLoggedIn = false;
    private boolean mNeedToRetry = false;
    /**
     * Grade of the last interactive authorize call, reused by onResume. Before any choice it is
     * LITE.
     */
    private LoginUserGrade mLoginGrade = LoginUserGrade.LITE;

    /**
     * Non-null only after a tap-area layout is set up. When it is non-null, every failure callback
     * re-arms mOnTouchListener on it.
     */
    private View mTapArea = null;
    private TextView mTouTxt = null;
    private TextView mTouLink = null;
    /**
     * Buttons stay null when their layout type does not set them or when updateLoginButton hides
     * them, so every use is null-checked.
     */
    private Button mGuestButton = null;
    private Button mNormalButton = null;
    private Button mMigrationButton = null;

    /**
     * Enables or disables whichever login buttons exist. It blocks repeated taps while a request
     * runs, and callbacks turn the buttons back on after failures.
     */
    private void setButtonsClickable(boolean check) {
        if (null != mNormalButton) {
            mNormalButton.setClickable(check);
        }

        if (null != mGuestButton) {
            mGuestButton.setClickable(check);
        }

        if (null != mMigrationButton) {
            mMigrationButton.setClickable(check);
        }
    }

    /**
     * Listeners for buttons
     */
    private Button.OnClickListener mOnClickListenerNormal = new Button.OnClickListener() {

        // Inputs are disabled before starting so a second tap cannot launch a parallel request;
        // the failure callbacks in callAuthorize re-enable them.
        public void onClick(View v) {
            setButtonsClickable(false);
            disableTouClickable();
            callAuthorize(LoginUserGrade.NORMAL);
        }
    };

    private Button.OnClickListener mOnClickListenerGuest = new Button.OnClickListener() {

        public void onClick(View v) {
            setButtonsClickable(false);
            disableTouClickable();
            callAuthorize(LoginUserGrade.LITE);
        }
    };

    private Button.OnClickListener mOnClickListenerMigration = new Button.OnClickListener() {

        public void onClick(View v) {
            setButtonsClickable(false);
            disableTouClickable();
            callMigrationConfirm();
        }
    };


    /**
     * Removes itself on the first touch so further touches during one request do nothing; failure
     * callbacks install it again. The grade comes from the loginUserGrade setting through
     * callAuthorize().
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View view, MotionEvent e) {
            mTapArea.setOnTouchListener(null);
            disableTouClickable();
            callAuthorize();
            return true;
        }
    };

    /**
     * Listener for terms of use link
     */
    private OnClickListener mOnClickListenerTou = new OnClickListener() {
        // Builds a params object with the terms-of-service address under "URL" for the native
        // browser. Any exception while filling it is ignored, and the object is then passed
        // without that key.
        public void onClick(View view) {
            JSONObject params = new JSONObject();
            try {
                params.put("URL", Authorizer.getTosUrl());
            } catch (Exception e) {
            }
            disableTouClickable();
            GreeWebViewUtil.launchNativeBrowser(
                    WebViewAppLoginActivity.this, params, null);
        }
    };

    /**
     * Grade passed to Authorizer.authorize as its number. The guest button uses LITE (1) and the
     * sign-in control uses NORMAL (2).
     */
    enum LoginUserGrade {
        LITE(1), NORMAL(2);

        int mUserGrade;

        int getValue() {
            return mUserGrade;
        }

        private LoginUserGrade(int userGrade) {
            mUserGrade = userGrade;
        }
    }

    /**
     * The loginType setting is uppercased with Locale.US before valueOf, so "type2" selects TYPE2.
     * A name with no matching constant makes valueOf throw IllegalArgumentException, which is not
     * caught here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LoginType loginType = LoginType.valueOf(CoreData
                .get("loginType", LoginType.DEFAULT.name())
                .toUpperCase(Locale.US));

        // Only TYPE1, TYPE2, TYPE3 and TYPE5 have cases. Every other constant, TYPE4 included,
        // uses the default layout.
        switch (loginType) {
        case TYPE5:
            preProcInflateImage(loginType);
            postProcType5();
            break;
        case TYPE3:
            preProcInflateImage(loginType);
            postProcType3();
            break;
        case TYPE2:
            preProcInflateImage(loginType);
            postProcType2();
            break;
        case TYPE1:
            // TYPE1 shows nothing and reports cancellation at once.
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            // Default screen: the button logs in as LITE, the sign-in text logs in as NORMAL, and
            // the terms-of-use link is always shown.
            setContentView(R.layout.webviewapp_native_login_layout);
            Button button = (Button) findViewById(R.id.webviewapp_native_login_btn);
            button.setOnClickListener(mOnClickListenerGuest);
            TextView signInText = (TextView)findViewById(R.id.webviewapp_native_login_sign_in_txt);
            signInText.setOnClickListener(mOnClickListenerNormal);
            setTouView(loginType);
            break;
        }

        // Boolean.valueOf is true only for "true" in any letter case. In the default branch
        // setTouView has already run, so this applies it a second time.
        if (Boolean.valueOf(CoreData.get("showTermsOfUse", "false"))) {
            setTouView(loginType);
        }
    }

    /*
     * Auto-login: if Authorizer already holds an OAuth access token,
     * authorize again with the last selected grade.
     */
    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so an existing token authorizes immediately
        // with the initial LITE grade.
        if (!Authorizer.hasOAuthAccessToken()) {
            return;
        }

        callAuthorize(mLoginGrade);
    }

    private void setImageView(FrameLayout frame, String imageId) {
        // Looks up the drawable by bare name. A zero id means no match and raises
        // NotFoundException, which preProcInflateImage catches before finishing the activity.
        // CENTER_CROP fills the frame without distortion.
        ImageView imageView = new ImageView(this);
        int imageResource = RR.drawable(imageId);
        if (imageResource == 0) {
            throw new Resources.NotFoundException(
                            "Can't find the image resource for loginBackgroundImage.");
        }
        imageView.setImageResource(imageResource);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(FP,
                FP);
        imageLayout.gravity = Gravity.CENTER;
        frame.addView(imageView, imageLayout);
    }

    private View preProcInflateImage(LoginType loginType) {
        String instanceName;
        if (loginType == LoginType.TYPE5) {
            instanceName = "webviewapp_login_layout_type5";
        } else {
            instanceName = "webviewapp_login_layout";
        }

        // The default value is the layout name itself. It has no prefix, so res stays 0 and the
        // default layout is inflated.
        String backImageResource = CoreData.get("loginBackground", instanceName);

        int res;
        if (backImageResource.startsWith("R.layout.")) {
            res = RR.layout(backImageResource.substring("R.layout.".length()));
        } else if (backImageResource.startsWith("@layout/")) {
            res = RR.layout(backImageResource.substring("@layout/".length()));
        } else {
            res = 0;
        }

        // The chosen layout is set before the frame lookup. The background views below are added
        // into that layout's loginImageFrame.
        setContentView(res == 0 ? RR.layout(instanceName) : res);

        // Inflating overlap ImageView
        FrameLayout frame = (FrameLayout) findViewById(R.id.loginImageFrame);
        try {
            if (backImageResource.startsWith("http://")
                    || backImageResource.startsWith("https://")) {
                WebView webView = new WebView(this);
                // Returning the superclass result keeps link navigation inside this WebView
                // instead of handing it to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                webView.loadUrl(backImageResource);
                frame.addView(webView,
                        new FrameLayout.LayoutParams(FP, FP));
            } else if (backImageResource.startsWith("@drawable/")) {
                setImageView(frame,
                        backImageResource.substring("@drawable/".length()));
            } else if (backImageResource.startsWith("R.drawable.")) {
                setImageView(frame,
                        backImageResource.substring("R.drawable.".length()));
            } else if (backImageResource.startsWith("R.layout.")
                                    || backImageResource
                                    .startsWith("@layout/")) {
                // do nothing
            } else { // plain drawable name without a type prefix
                setImageView(frame, backImageResource);
            }
        } catch (Resources.NotFoundException e) {
            // No result is set before finish, so the caller receives the default RESULT_CANCELED.
            GLog.printStackTrace(TAG, e);
            finish();
        }
        return new View(this);
    }

    /*
     * Make View for Terms of use link
     */
    private void setTouView(LoginType loginType) {
        // Shows the terms-of-use container and makes it open the terms page. DEFAULT keeps the
        // layout's own colours. Other types recolour the two texts from settings, defaulting to
        // white and #00BEEB; Color.parseColor throws IllegalArgumentException on a malformed
        // value, which is not caught here.
        View touTxtLinkView = findViewById(R.id.webviewapp_native_login_tou);
        if (null != touTxtLinkView) {
            touTxtLinkView.setVisibility(View.VISIBLE);
            touTxtLinkView.setOnClickListener(mOnClickListenerTou);
            if (loginType.equals(LoginType.DEFAULT)) {
                return;
            }
            String touTxtColor = CoreData.get("TermsOfUseTextColor", "#FFFFFF");
            String touLinkColor = CoreData.get("TermsOfUseLinkColor", "#00BEEB");
            mTouTxt = (TextView) findViewById(R.id.webviewapp_native_login_tou_txt1);
            mTouTxt.setTextColor(Color.parseColor(touTxtColor));
            mTouLink = (TextView) findViewById(R.id.webviewapp_native_login_tou_txt2);
            mTouLink.setTextColor(Color.parseColor(touLinkColor));
        }
    }

    /**
     * Affects only the two texts assigned by setTouView for non-DEFAULT types. The container's
     * click listener is not touched.
     */
    private void disableTouClickable() {
        if (null != mTouTxt) {
            mTouTxt.setClickable(false);
        }

        if (null != mTouLink) {
            mTouLink.setClickable(false);
        }
    }

    /*
     * Set up a login button from the CoreData settings
     */
    private Button updateLoginButton(int id, String name,
            OnClickListener listener) {

        // Every setting key is built from name. For "Guest" it reads showGuestButton,
        // loginGuestButtonImage, loginGuestButtonTextSize, loginGuestButtonTextColor,
        // loginGuestButtonText and the loginGuestButtonTextShadow keys. It returns null when the
        // button is hidden or absent from the layout, so later null checks skip it.
        Button loginButton = (Button) findViewById(id);

        // The button stays visible only when the value is "true" in any case; "yes" hides it. The
        // NullPointerException catch covers a layout without this id.
        if (!Boolean.valueOf(CoreData.get("show" + name + "Button", "true"))) {
            try {
                loginButton.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        String buttonImageResource = CoreData.get("login" + name
                + "ButtonImage", null);
        String buttonTextSize = CoreData.get("login" + name + "ButtonTextSize",
                null);
        String buttonTextColor = CoreData.get("login" + name
                + "ButtonTextColor", "#FFFFFF");
        String buttonDefaultText = null;
        // Built-in labels apply only when useDefaultButtonText is true and name is one of the
        // three known names. A loginXButtonText setting overrides them.
        if (Boolean.valueOf(CoreData.get("useDefaultButtonText", "true"))) {
            if (name.equals("Normal"))
                buttonDefaultText = "Login with GREE";
            else if (name.equals("Guest"))
                buttonDefaultText = "Play Now";
            else if (name.equals("Migration"))
                buttonDefaultText = "Account Migration";
        }
        String buttonText = CoreData.get("login" + name + "ButtonText",
                buttonDefaultText);

        String buttonTextShadowColor = CoreData.get("login" + name
                + "ButtonTextShadowColor", "#1188AA");
        String buttonTextShadowOffset = CoreData.get("login" + name
                + "ButtonTextShadowOffset", "-1,-1");
        String buttonTextShadowRadius = CoreData.get("login" + name
                + "ButtonTextShadowRadius", "1.0");
        // The offset is "dx,dy". For "-1,-1" the comma is at index 2, giving dx "-1" and dy "-1".
        // Without a comma, indexOf returns -1 and substring(0, -1) throws
        // IndexOutOfBoundsException.
        int buttonTextShadowOffsetDelimiter = buttonTextShadowOffset
                .indexOf(',');

        // All styling shares one try, so the first failure skips every later step (image, text,
        // colour, size) but still reaches the listener assignment below.
        try {
            loginButton.setShadowLayer(
                    Float.parseFloat(buttonTextShadowRadius),
                    Float.parseFloat(buttonTextShadowOffset.substring(0,
                            buttonTextShadowOffsetDelimiter)),
                    Float.parseFloat(buttonTextShadowOffset
                            .substring(buttonTextShadowOffsetDelimiter + 1)),
                    Color.parseColor(buttonTextShadowColor));

            // LoginButtons setting
            if (null != buttonImageResource) {
                // Strips either prefix so "@drawable/btn" and "R.drawable.btn" both resolve the
                // name "btn".
                if (buttonImageResource.startsWith("@drawable/")) {
                    buttonImageResource = buttonImageResource.substring("@drawable/".length());
                } else if (buttonImageResource.startsWith("R.drawable.")) {
                    buttonImageResource = buttonImageResource.substring("R.drawable.".length());
                }
                int buttonRes = RR.drawable(buttonImageResource);
                if (buttonRes != 0) {
                    loginButton.setBackgroundResource(buttonRes);
                } else {
                    String errMessage = "Can't find the image resource for login"
                            + name + "ButtonImage";
                    GLog.e(TAG, errMessage);
                    // finish does not end this method; styling continues and the button is still
                    // returned.
                    finish();
                }
            }

            if (null != buttonText) {
                if (buttonText.startsWith("@string/")) {
                    buttonText = buttonText.substring("@string/".length());
                } else if (buttonText.startsWith("R.string.")) {
                    buttonText = buttonText.substring("R.string.".length());
                }
                // The text is first tried as a string resource name; a zero id is taken as no
                // match. "@string/play" resolves RR.string("play"), while "Play Now" finds nothing
                // and is shown literally.
                int buttonTextRes = RR.string(buttonText);
                if (buttonTextRes != 0) {
                    loginButton.setText(buttonTextRes);
                } else {
                    loginButton.setText(buttonText);
                }
            }

            loginButton.setTextColor(Color.parseColor(buttonTextColor));
            if (null != buttonTextSize) {
                // Parsed as a float and given to TextView.setTextSize, which reads it as scaled
                // pixels.
                loginButton.setTextSize(Float.parseFloat(buttonTextSize));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A button missing from the layout throws here. In that case the null loginButton is
            // returned, exactly as for a hidden one.
            loginButton.setOnClickListener(listener);
        } catch (NullPointerException e) {
            // Do not have to call GLog.printStacktrace(e) in this exception
        }

        return loginButton;
    }

    private void postProcType2() {
        // Background screen with configurable guest (LITE) and normal (NORMAL) buttons.
        mGuestButton = updateLoginButton(R.id.webviewAppGuestLoginButton,
                "Guest", mOnClickListenerGuest);
        mNormalButton = updateLoginButton(R.id.webviewAppNormalLoginButton,
                "Normal", mOnClickListenerNormal);
    }

    private void postProcType3() {
        // Hides both buttons and turns the whole screen into one tap area. A tap logs in with the
        // grade from the loginUserGrade setting.
        try {
            findViewById(R.id.webviewAppGuestLoginButton).setVisibility(
                    View.GONE);
            findViewById(R.id.webviewAppNormalLoginButton).setVisibility(
                    View.GONE);
        } catch (NullPointerException e) {
            // Do not have to call GLog.printStacktrace(e) in this exception
        }
        mTapArea = findViewById(R.id.tapArea);
        mTapArea.setOnTouchListener(mOnTouchListener);
    }

    private void postProcType5() {
        // Same as the TYPE2 setup plus a third button that opens the migration confirmation
        // instead of authorizing.
        mGuestButton = updateLoginButton(R.id.webviewAppGuestLoginButton,
                "Guest", mOnClickListenerGuest);
        mNormalButton = updateLoginButton(R.id.webviewAppNormalLoginButton,
                "Normal", mOnClickListenerNormal);
        mMigrationButton = updateLoginButton(
                R.id.webviewAppMigrationConfirmButton, "Migration",
                mOnClickListenerMigration);
    }

    /**
     * Synchronized with the blocks in callAuthorizeAsync's listener so the flags change in a
     * consistent order. If authorization has already succeeded, it finishes with RESULT_OK.
     * Otherwise a queued error dialog is shown once and the indicator hidden, and a pending retry
     * restarts the background call on the UI thread. Example: authorization succeeds at 2 s and
     * the 5 s timer then calls this, so it finishes; if authorization succeeds at 7 s,
     * onAuthorized sees mReadyToLogin and finishes instead.
     */
    synchronized void readyToLogin() {
        showLoadingIndicator();
        if (null != mTapArea) {
            // Removing the listener makes a tap trigger readyToLogin at most once.
            mTapArea.setOnTouchListener(null);
        }
        setButtonsClickable(true);
        mReadyToLogin = true;
        if (mLoggedIn) {
            setResult(RESULT_OK);
            finish();
        }
        if (null != mAsyncErrorDialog) {
            mAsyncErrorDialog.show();
            mAsyncErrorDialog = null;
            stopLoadingIndicator();
        }
        if (mNeedToRetry) {
            // The flag is cleared before scheduling so a second readyToLogin call cannot queue
            // another attempt.
            mNeedToRetry = false;
            runOnUiThread(new Runnable() {
                public void run() {
                    callAuthorizeAsync();
                }
            });
        }
    }

    // Type 4
    private void postProcType4() {
        // Hides the buttons and starts a LITE authorization in the background at once. The screen
        // is marked ready on a tap, and again when a worker thread wakes after 5000 ms.
        try {
            findViewById(R.id.webviewAppGuestLoginButton).setVisibility(
                    View.GONE);
            findViewById(R.id.webviewAppNormalLoginButton).setVisibility(
                    View.GONE);
        } catch (NullPointerException e) {
        }
        mTapArea = findViewById(R.id.tapArea);
        callAuthorizeAsync();

        mTapArea.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View view, MotionEvent e) {
                readyToLogin();
                return true;
            }
        });
        new Thread() { // becomes ready to login after 5 seconds at the latest
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs on the worker thread; readyToLogin posts its indicator work through
                // runOnUiThread.
                readyToLogin();
            }
        }.start();
    }

    private void callAuthorizeAsync() {
        // onAuthorized finishes only if the screen is ready; otherwise readyToLogin finishes
        // later. onError hides the indicator if already ready, queues a dialog when
        // shouldShowErrorDialog allows, sets the retry flag for readyToLogin, and re-enables
        // input.
        Authorizer.AuthorizeListener listener = new Authorizer.AuthorizeListener() {
            public void onAuthorized() {
                synchronized (WebViewAppLoginActivity.this) {
                    mLoggedIn = true;
                    if (mReadyToLogin) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Drops any dialog queued by an earlier error so readyToLogin does not show it
                    // after success.
                    mAsyncErrorDialog = null;
                }
            }

            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }

            public void onError() {
                if (mReadyToLogin) {
                    stopLoadingIndicator();
                }
                synchronized (WebViewAppLoginActivity.this) {
                    if (AsyncErrorDialog
                            .shouldShowErrorDialog(WebViewAppLoginActivity.this)) {
                        mAsyncErrorDialog = new AsyncErrorDialog(
                                WebViewAppLoginActivity.this);
                    }
                    mNeedToRetry = true;
                }
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }

            public void onDenied() {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        Authorizer.UpdatedLocalUserListener updatedListener = new Authorizer.UpdatedLocalUserListener() {
            public void onUpdateLocalUser() {
            }
        };
        // This path always requests the LITE grade.
        Authorizer.authorize(this, listener, updatedListener,
                LoginUserGrade.LITE.getValue());
    }

    private void showLoadingIndicator() {
        // Posted to the UI thread so worker threads, such as the type-4 timer, can call it. The
        // overlay fades from alpha 0 to 0.5 over 500 ms, and fillAfter holds it at half opacity.
        // The catch covers layouts without the overlay views.
        runOnUiThread(new Runnable() {

            public void run() {
                try {
                    FrameLayout loading = (FrameLayout) findViewById(R.id.webviewAppLoginLoadingFrame);
                    ProgressBar indicator = (ProgressBar) findViewById(R.id.webviewAppLoginLoadingIcon);

                    loading.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    AlphaAnimation anim = new AlphaAnimation(0, 0.5f);
                    anim.setFillAfter(true);
                    anim.setDuration(500);
                    loading.startAnimation(anim);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void stopLoadingIndicator() {
        runOnUiThread(new Runnable() {

            public void run() {
                try {
                    FrameLayout loading = (FrameLayout) findViewById(R.id.webviewAppLoginLoadingFrame);
                    ProgressBar indicator = (ProgressBar) findViewById(R.id.webviewAppLoginLoadingIcon);

                    // Clears the held fade before hiding, so the overlay does not keep the
                    // retained alpha when shown again.
                    loading.setAnimation(null);
                    loading.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callAuthorize(LoginUserGrade userGrade) {
        // Stored before the request so onResume can repeat it with the same grade.
        mLoginGrade = userGrade;
        showLoadingIndicator();
        Authorizer.authorize(this, new Authorizer.AuthorizeListener() {

            public void onAuthorized() {
                setResult(RESULT_OK);
                finish();
            }

            // Every non-success outcome undoes the disabled state: it hides the indicator, enables
            // the buttons and re-arms the tap area. Only onError also shows an error dialog, and
            // only when shouldShowErrorDialog allows it.
            public void onDenied() {
                stopLoadingIndicator();
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }

            public void onError() {
                stopLoadingIndicator();
                if (AsyncErrorDialog
                        .shouldShowErrorDialog(WebViewAppLoginActivity.this)) {
                    new AsyncErrorDialog(WebViewAppLoginActivity.this).show();
                }
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }

            public void onCancel() {
                stopLoadingIndicator();
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }
        }, new Authorizer.UpdatedLocalUserListener() {

            public void onUpdateLocalUser() {
            }
        }, userGrade.getValue());
    }

    private void callAuthorize() {
        // Reads the grade from the loginUserGrade setting: "normal" gives NORMAL, while an unknown
        // value such as "gold" makes valueOf throw, which is logged and falls back to LITE.
        LoginUserGrade loginUserGrade = LoginUserGrade.LITE;
        try {
            String grade = CoreData.get("loginUserGrade",
                    LoginUserGrade.LITE.name())
                    .toUpperCase(Locale.US);
            loginUserGrade = LoginUserGrade.valueOf(grade);
        } catch (IllegalArgumentException e) {
            GLog.printStackTrace(TAG, e);
            loginUserGrade = LoginUserGrade.LITE;
        }
        callAuthorize(loginUserGrade);
    }

    private void callMigrationConfirm() {
        // The indicator stays on while the dialog is open. onSuccess finishes with RESULT_OK, and
        // every other outcome restores the controls as the authorize callbacks do.
        showLoadingIndicator();
        MigrationConfirmDialog dialog = new MigrationConfirmDialog(this);
        dialog.show(new MigrationConfirmDialog.MigrateListener() {

            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            public void onCancel() {
                stopLoadingIndicator();
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }

            public void onError() {
                stopLoadingIndicator();
                if (AsyncErrorDialog
                        .shouldShowErrorDialog(WebViewAppLoginActivity.this)) {
                    new AsyncErrorDialog(WebViewAppLoginActivity.this).show();
                }
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }

            public void onDenied() {
                stopLoadingIndicator();
                setButtonsClickable(true);
                if (null != mTapArea) {
                    mTapArea.setOnTouchListener(mOnTouchListener);
                }
            }
        });
    }

    /**
     * Constant names matched against the uppercased loginType setting in onCreate.
     */
    public enum LoginType {
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, DEFAULT;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs whenever the window gains or loses focus, for example when a dialog opens or
        // closes. Buttons follow the focus state. The tap area is re-armed whatever the focus. The
        // indicator is hidden only when focus returns and at least one control exists; with no
        // buttons and no tap area, it is left as it is.
        boolean isEnable;
        if (null == mNormalButton && null == mGuestButton
                && null == mMigrationButton) {
            isEnable = false;
        } else {
            setButtonsClickable(hasFocus);
            isEnable = hasFocus;
        }

        if (null != mTapArea) { // for login type 3 and 4
            mTapArea.setOnTouchListener(mOnTouchListener);
            isEnable = hasFocus;
        }

        if (isEnable) {
            stopLoadingIndicator(); // hide the loading indicator
        }
    }
}
