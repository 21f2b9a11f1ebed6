package com.ralvelor.nfclib;

import android.app.Activity;
import android.nfc.Tag;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example command (not a test of its own): the library's short example. It gets the
 * library, initialises it with a developer key and connects to a (Robolectric) ISO-DEP tag, printing
 * what comes back. In this source NxpNfcLib's string table is empty, so the class fails to load and
 * the example prints that failure.
 */
@RunWith(RobolectricTestRunner.class)
public class NxpNfcLibExample {
    @Test
    public void example() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x03});
        Bundle isoDep = new Bundle();
        isoDep.putByteArray("histbytes", new byte[]{(byte) 0x80});
        Tag tag = Tag.createMockTag(new byte[]{4, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC},
                new int[]{1, 3}, new Bundle[]{nfcA, isoDep}, 0L);
        try {
            NxpNfcLib library = NxpNfcLib.getInstance();
            library.initialize(activity, "developer-key");
            System.out.println("NxpNfcLib example: connect(tag) = " + library.connect(tag));
        } catch (Throwable failure) {
            System.out.println("NxpNfcLib example: " + failure
                    + (failure.getCause() == null ? "" : ", caused by " + failure.getCause()));
        }
    }
}
