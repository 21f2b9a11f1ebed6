package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import java.nio.ByteBuffer;

class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {
    private static int auxBranchState;
    private static int auxBranchSeed = 1;
    private static int branchSeed = 1;
    private static long charTableKey;
    private static char[] charTable;
    private static final String TAG;
    private static int branchState;
    private byte actBitRate;
    private boolean isFormatT4tInvoked = false;
    private boolean isActBitRatePresent = false;
    private String mNxpPublicKey;

    static {
        initCharTable();
        int i = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 10;
        char c = (char) View.MeasureSpec.getMode(0);
        int i1 = Color.argb(0, 0, 0, 0) + 198;
        Object[] os = new Object[1];
        decodeString(i, c, i1, os);
        TAG = ((String) os[0]).intern();
        // Opaque branch counter: the throwing path is never taken.
        int i2 = branchSeed + 31;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    DESFireEV3(CustomModules module) {
        super(module);
        int i = ExpandableListView.getPackedPositionChild(0L) + 115;
        char c = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 52346);
        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
        Object[] os = new Object[1];
        decodeString(i, c, normalizeMetaState, os);
        this.mNxpPublicKey = ((String) os[0]).intern();
        this.mType = CardType.DESFireEV3;
    }

    // Loads the packed character table and key used by decodeString.
    static void initCharTable() {
        try {
            char[] cs = new char[4156];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 4156);
            charTable = cs;
            charTableKey = -5045958134479350230L;
        } catch (Throwable exception) {
            throw rethrowUnchecked(exception);
        }
    }
}
