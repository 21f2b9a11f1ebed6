package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Redeems a voucher. Posts 116 with the VoucherRedeemResponse, or 117 (no answer, no obj).
 */
public class VoucherRedeemAsync extends BackOfficeRequestAsync {

    public VoucherRedeemAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.VOUCHER_REDEEM, 116, 117);
    }
}
