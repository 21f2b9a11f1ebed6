package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.entities.reqres.Configure2FARequest;
import com.ellavio.mpos.entities.reqres.Validate2FARequest;
import com.ellavio.mpos.managers.RequestType;

/**
 * The two-factor calls to the back office, behind a progress dialog. Each posts its code with the
 * parsed TwoFAModel, or the failure code when no answer came.
 */
public class TwoFactorTasks {

    public static final int CONFIGURED = 201;
    public static final int CONFIGURE_FAILED = 202;
    public static final int VALIDATED = 203;
    public static final int VALIDATE_FAILED = 204;

    public static void configure(Activity activity, Handler handler, Configure2FARequest request) {
        new BackOfficeRequestAsync(activity, handler, RequestType.CONFIGURE_2FA, CONFIGURED, CONFIGURE_FAILED).execute(request);
    }

    public static void validate(Activity activity, Handler handler, Validate2FARequest request) {
        new BackOfficeRequestAsync(activity, handler, RequestType.VALIDATE_2FA, VALIDATED, VALIDATE_FAILED).execute(request);
    }
}
