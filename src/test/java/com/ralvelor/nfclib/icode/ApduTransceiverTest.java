package com.ralvelor.nfclib.icode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.ralvelor.nfclib.AndroidApduHandler;
import com.ralvelor.nfclib.FakeReader;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ISO 15693 command framing through the APDU handler and a stand-in reader. */
@RunWith(RobolectricTestRunner.class)
public class ApduTransceiverTest {
    private static final byte[] UID = {1, 2, 3, 4, 5, 6, 7, 8};

    @Test
    public void commandIsFramedAndTheFlagByteStripped() {
        FakeReader reader = new FakeReader(UID, new byte[]{0x00, 0x11, 0x22});
        ResponseData response = ApduTransceiver.transceive(new AndroidApduHandler(reader),
                new ApduCommand((byte) 0x22, (byte) 0xAB, new byte[]{0x04, 0x05}));
        assertArrayEquals(new byte[]{0x22, (byte) 0xAB, 0x04, 0x05}, reader.sent.get(0));
        assertArrayEquals(new byte[]{0x11, 0x22}, response.getData());
    }

    @Test
    public void anEmptyAnswerIsAnInvalidLength() {
        FakeReader reader = new FakeReader(UID, new byte[0]);
        try {
            ApduTransceiver.transceive(new AndroidApduHandler(reader), new ApduCommand((byte) 0x02, (byte) 0xAB, null));
            fail();
        } catch (InvalidResponseLengthException expected) {
            assertArrayEquals(new byte[]{0x02, (byte) 0xAB}, reader.sent.get(0));
        }
    }
}
