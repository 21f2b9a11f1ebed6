/*
 * Abstract base for Ultralight EV1 tags whose class loading fills a static char table and passes a
 * parity guard on counter. The byte-array getters repeat that guard, storing the sum modulo 128 in
 * guardState before returning.
 */
package com.ralvelor.nfclib.ultralight;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ralvelor.nfclib.interfaces.IOriginalityChecker;

import java.nio.ByteBuffer;

/**
 * Base class for MIFARE Ultralight EV1 tags.
 */ 
public abstract class UltralightEV1 extends Ultralight implements IOriginalityChecker,IUltralight{
	private static long decodeKey2;
	private static int counter = 1;
	private static char[] decodedChars;
	private static final byte[] primaryBytes;
	private static final byte[] secondaryBytes;
	private static int guardState;

	static {
		loadCharTable();
		ViewConfiguration.getScrollFriction();
		KeyEvent.keyCodeFromString("");
		ExpandableListView.getPackedPositionForChild(0, 0);
		Color.rgb(0, 0, 0);
		PointF.length(0.0F, 0.0F);
		ViewConfiguration.getScrollFriction();
		primaryBytes = new byte[]{};
		secondaryBytes = new byte[]{};
		// Integrity guard: an odd value aborts class loading
		int i = counter + 19;
		// With counter at 1, i is 20, so guardState becomes 20 and the even sum lets loading
		// finish. An odd sum would raise NullPointerException.
		guardState = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
	}

	static void loadCharTable() {
		try {
			char[] arrayOfChar = new char[1183];
			// Reads the literal's ISO-8859-1 bytes as big-endian chars and copies 1183 of them;
			// any failure goes to rethrow.
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(arrayOfChar, 0, 1183);
			decodedChars = arrayOfChar;
			decodeKey2 = -7484198869754628765L;
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	public static byte[] getPrimaryBytes() {
		// 1 + 55 gives 56, an even sum, so the array is returned.
		int i = counter + 55;
		guardState = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
		return primaryBytes;
	}

	public static byte[] getSecondaryBytes() {
		int j = counter;
		int i = j + 69;
		guardState = i % 128;
		byte[] arrayOfByte1;
		if (i % 2 != 0) {
			arrayOfByte1 = secondaryBytes;
			int k = 23 / 0;
		} else {
			arrayOfByte1 = secondaryBytes;
		}
		// Sets guardState a second time: 1 + 11 leaves 12.
		j += 11;
		guardState = j % 128;
		return arrayOfByte1;
	}

	protected UltralightEV1() {
		super(null);
	}

	/** Rethrows any throwable without wrapping it, checked or not. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so a checked throwable passes
		// without a throws clause.
		throw (T) thrown;
	}
}
