package com.ralvelor.nfclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.nfc.Tag;
import android.os.Bundle;

import com.ralvelor.nfclib.exceptions.CloneDetectedException;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detection loop of connect(): each detector runs on a connected reader until one knows the card. */
@RunWith(RobolectricTestRunner.class)
public class CardTypeDetectorTest {
    private static class FixedDetector extends AbstractCardDetector {
        private final CardType type;
        private final RuntimeException failure;

        FixedDetector(CardType type, RuntimeException failure) {
            this.type = type;
            this.failure = failure;
        }

        @Override
        public CardType identifyCard(CustomModules modules) {
            if (failure != null) {
                throw failure;
            }
            return type;
        }
    }

    private final FakeReader reader = new FakeReader(new byte[]{4, 1, 2, 3, 4, 5, 6});

    private CardType detect(CardDetector... detectors) {
        CustomModules modules = new CustomModules();
        modules.setApduHandler(new AndroidApduHandler(reader));
        DetectorList list = new DetectorList();
        for (CardDetector detector : detectors) {
            list.add(detector);
        }
        return new CardTypeDetector().setModules(modules).setTag(null).detect(list);
    }

    @Test
    public void firstKnownTypeWinsAndEachDetectorGetsAFreshConnection() {
        CardType type = detect(new FixedDetector(CardType.UnknownCard, null),
                new FixedDetector(CardType.DESFireEV3, null), new FixedDetector(CardType.NTAG424DNA, null));
        assertEquals(CardType.DESFireEV3, type);
        assertEquals(2, reader.connects);
        assertEquals(2, reader.closes);
    }

    @Test
    public void cloneIsReportedAndOtherFailuresBecomeLibraryErrors() {
        CloneDetectedException clone = new CloneDetectedException("clone");
        try {
            detect(new FixedDetector(null, clone), new FixedDetector(CardType.DESFireEV3, null));
            fail();
        } catch (CloneDetectedException e) {
            assertSame(clone, e);
        }
        try {
            detect(new FixedDetector(null, new IllegalStateException("lost")));
            fail();
        } catch (NxpNfcLibException e) {
            assertEquals("lost", e.getMessage());
        }
        assertTrue(!reader.isConnected());
    }

    /** A MIFARE Classic SAK stays the answer when the card's version reply is too short to read. */
    @Test
    public void sakTypeIsKeptWhenTheVersionReplyIsShort() throws Exception {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 8);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[]{1, 2, 3, 4}, new int[]{1}, new Bundle[]{nfcA}, 0L);
        CustomModules modules = new CustomModules();
        modules.setApduHandler(new AndroidApduHandler(new FakeReader(new byte[]{1, 2, 3, 4},
                new byte[]{(byte) 0x91, 0}, new byte[]{(byte) 0xAF, 4})));
        SakDetector detector = new SakDetector();
        detector.setTag(tag);
        assertEquals(CardType.g0, detector.identifyCard(modules));
    }
}
