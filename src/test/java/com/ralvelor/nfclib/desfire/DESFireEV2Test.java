package com.ralvelor.nfclib.desfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.defaultimpl.KeyData;
import com.ralvelor.nfclib.exceptions.SecurityException;
import com.ralvelor.nfclib.interfaces.IApduHandler;
import com.ralvelor.nfclib.interfaces.IReader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DESFireEV2Test {

    /** Stand-in APDU handler: records what is sent and answers from a script or a card model. */
    private abstract static class Handler implements IApduHandler {
        final List<byte[]> sent = new ArrayList<>();

        @Override
        public byte[] transmit(byte[] command) {
            sent.add(command);
            return answer(command);
        }

        abstract byte[] answer(byte[] command);

        @Override
        public IReader getReader() {
            return null;
        }
    }

    private static DESFireEV2 card(IApduHandler handler) {
        CustomModules modules = new CustomModules();
        modules.setApduHandler(handler);
        return new DESFireEV2(modules);
    }

    private static byte[] frame(int status, int length, int fill) {
        byte[] f = new byte[length + 1];
        Arrays.fill(f, (byte) fill);
        f[0] = (byte) status;
        return f;
    }

    @Test
    public void nativeCommandCollectsEveryResponseFrame() {
        final Deque<byte[]> script = new ArrayDeque<>(Arrays.asList(
                frame(0xAF, 7, 1), frame(0xAF, 7, 2), frame(0x00, 14, 3)));
        Handler handler = new Handler() {
            @Override
            byte[] answer(byte[] command) {
                return script.poll();
            }
        };
        DESFireCommand command = new DESFireCommand((byte) 0x60, IDESFireEV1.CommunicationType.Plain,
                IDESFireEV1.CommandSet.Native);
        DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                IDESFireEV1.CommandSet.Native);
        card(handler).transceive(command, response);

        assertArrayEquals(new byte[]{0x60}, handler.sent.get(0));
        assertArrayEquals(new byte[]{(byte) 0xAF}, handler.sent.get(1));
        assertArrayEquals(new byte[]{(byte) 0xAF}, handler.sent.get(2));
        assertEquals(3, handler.sent.size());
        assertEquals(28, response.getData().length);
        assertEquals(3, response.getData()[27]);
        assertEquals(0x00, response.mSW2);
    }

    /** Sends a plain native command of the given length and returns what the card answered. */
    private static DESFireResponse sendNative(DESFireEV2 card, int length) {
        DESFireCommand command = new DESFireCommand((byte) 0x3D, new byte[length - 1],
                IDESFireEV1.CommunicationType.Plain, IDESFireEV1.CommandSet.Native);
        DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                IDESFireEV1.CommandSet.Native);
        card.transceive(command, response);
        return response;
    }

    @Test
    public void nativeCommandEndingExactlyAtAFrameEndKeepsEveryResponseFrame() {
        final Deque<byte[]> script = new ArrayDeque<>(Arrays.asList(frame(0xAF, 3, 1), frame(0x00, 2, 2)));
        Handler handler = new Handler() {
            @Override
            byte[] answer(byte[] command) {
                return script.poll();
            }
        };
        DESFireEV2 card = card(handler);
        card.setPICCFrameSize(PICCFrameSize.PICC_FRAME_SIZE_128);
        assertArrayEquals(new byte[]{1, 1, 1, 2, 2}, sendNative(card, 128).getData());
        assertArrayEquals(new byte[]{(byte) 0xAF}, handler.sent.get(1));

        // a second frame that is exactly full (60-byte frames: 60 + 0xAF and 59)
        script.addAll(Arrays.asList(frame(0xAF, 0, 0), frame(0xAF, 3, 1), frame(0x00, 2, 2)));
        card = card(handler);
        assertArrayEquals(new byte[]{1, 1, 1, 2, 2}, sendNative(card, 119).getData());
        assertEquals(60, handler.sent.get(3).length);
    }

    @Test
    public void isoCommandWithoutParametersCarriesItsWholeMac() {
        card(null); // the modules the command builds its header with
        DESFireCommand command = new DESFireCommand((byte) 0x6E, IDESFireEV1.CommunicationType.MACed,
                IDESFireEV1.CommandSet.ISO);
        command.mMAC = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        assertArrayEquals(new byte[]{(byte) 0x90, 0x6E, 0x00, 0x00, 0x08, 1, 2, 3, 4, 5, 6, 7, 8, 0x00},
                command.getFrameDESFireEV2(128, PICCFrameSize.PICC_FRAME_SIZE_128));
    }

    @Test
    public void isoCommandOfMoreThan255BytesCarriesAThreeByteLength() {
        card(null);
        DESFireCommand command = new DESFireCommand((byte) 0x6E, IDESFireEV1.CommunicationType.MACed,
                IDESFireEV1.CommandSet.ISO);
        command.mMAC = new byte[300];
        byte[] frame = command.getFrameDESFireEV2(512, PICCFrameSize.PICC_FRAME_SIZE_128);
        assertArrayEquals(new byte[]{(byte) 0x90, 0x6E, 0x00, 0x00, 0x00, 0x01, 0x2C}, Arrays.copyOf(frame, 7));
        assertEquals(4 + 3 + 300 + 2, frame.length);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    private static byte[] rotate(byte[] data) {
        byte[] r = Arrays.copyOfRange(data, 1, data.length + 1);
        r[data.length - 1] = data[0];
        return r;
    }

    /** A card that runs AuthenticateEV2First with the given key; it can be told to answer a wrong RndA'. */
    private static Handler ev2Card(final byte[] key, final boolean corruptRndA) {
        final byte[] rndB = new byte[16];
        Arrays.fill(rndB, (byte) 0x5C);
        return new Handler() {
            @Override
            byte[] answer(byte[] command) {
                try {
                    if (command[0] == 0x71) {
                        return CustomModules.getUtility().concat(new byte[]{(byte) 0xAF}, aes(Cipher.ENCRYPT_MODE, key, rndB));
                    }
                    byte[] plain = aes(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(command, 1, command.length));
                    assertArrayEquals(rotate(rndB), Arrays.copyOfRange(plain, 16, 32));
                    byte[] rndARotated = rotate(Arrays.copyOfRange(plain, 0, 16));
                    if (corruptRndA) {
                        rndARotated[0] ^= 1;
                    }
                    byte[] reply = CustomModules.getUtility().concat(new byte[]{1, 2, 3, 4}, rndARotated, new byte[12]);
                    return CustomModules.getUtility().concat(new byte[]{0x00}, aes(Cipher.ENCRYPT_MODE, key, reply));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    @Test
    public void authenticateEV2FirstChecksTheCardsRndA() {
        byte[] key = new byte[16];
        KeyData keyData = new KeyData();
        keyData.setKey(new SecretKeySpec(key, "AES"));

        DESFireEV2 card = card(ev2Card(key, false));
        card.authenticateEV2First(0, keyData, null);
        assertTrue(card.mIsEv2Authenticated);

        try {
            card(ev2Card(key, true)).authenticateEV2First(0, keyData, null);
            fail("a wrong RndA' must be rejected");
        } catch (SecurityException expected) {
            // the card did not prove knowledge of the key
        }
    }
}
