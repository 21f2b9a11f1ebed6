package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Looks up a digital wallet. Posts 119 with the GetDigitalWalletResponse, or 120.
 */
public class DigitalWalletAsync extends BackOfficeRequestAsync {

    public DigitalWalletAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.GET_DIGITAL_WALLET, 119, 120);
    }
}
