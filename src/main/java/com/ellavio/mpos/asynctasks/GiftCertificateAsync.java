package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Looks up a gift card on a basket. Posts 117 with the GiftCertificateResponse, or 118.
 */
public class GiftCertificateAsync extends BackOfficeRequestAsync {

    public GiftCertificateAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.GIFT_CERTIFICATE, 117, 118);
    }
}
