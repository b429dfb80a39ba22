/*
 * Holds the state shared by every authorization sequence and controls how one starts. The
 * constructor records the context and service code, takes the authorizer from Injector, and notes
 * whether a device UUID already exists. execute either cancels at once or stores the listener and
 * hands control to the subclass's run.
 */
package net.talveren.asdk.core.auth.sequence;

import android.content.Context;

import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.auth.SetupActivity;
import net.talveren.asdk.core.util.DeviceInfo;
import net.talveren.asdk.core.util.Util;

public abstract class AuthorizeSequenceBase {

    protected static final String QUERY_PARAM_SERVICE_CODE = "service_code";

    protected Context mContext;
    protected String mServiceCode;
    protected IAuthorizer mAuthorizer;
    protected SetupActivity.SetupListener mListener;
    /**
     * Captured once in the constructor and never refreshed, so subclasses see the UUID state as it
     * was when the sequence was built.
     */
    protected boolean mHasUuid;

    /**
     * Prepares the sequence.
     *
     * @param context Context for start activity.
     * @param serviceCode serviceCode
     */
    public AuthorizeSequenceBase(Context context, String serviceCode) {
        mContext = context;
        mServiceCode = serviceCode;
        mAuthorizer = Injector.getInstance(IAuthorizer.class);
        mHasUuid = DeviceInfo.getUuid() != null;
    }

    public void execute(SetupActivity.SetupListener listener) {
        // When opt-out is allowed and there is no network, onCancel is reported and run is never
        // reached, so mListener is not assigned on this path.
        if(Util.canOptOutOfGREE() && !Util.isNetworkConnected(mContext)) {
            if(listener != null){
                listener.onCancel();
            }
            return;
        }
        // Stored before run because subclasses report every outcome through mListener; a null
        // listener is accepted here and passed through as is.
        mListener = listener;
        run();
    }

    /**
     * Execute OAuth authorization
     */
    protected abstract void run();
}
