package com.ralvelor.nfclib.desfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.nfclib.exceptions.SecurityException;
import com.ralvelor.nfclib.interfaces.IApduHandler;
import com.ralvelor.nfclib.interfaces.IReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** APDU framing, frame chaining through a stand-in reader, and the secure messaging error paths. */
public class MIFAREPrimeAPDUTest {

    private static byte[] hex(String s) {
        return DESFireFileSettingsTest.hex(s);
    }

    @After
    public void endSession() {
        MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
    }

    @Test
    public void nativeCommandsAreWrappedWithLeAndIsoCommandsKeepTheirOwnLe() {
        MIFAREPrimeAPDU getFileSettings = new MIFAREPrimeAPDU((byte) 0x90, (byte) 0xF5, (byte) 0, (byte) 0)
                .setCommandHeader(new byte[]{0x02});
        assertArrayEquals(hex("90F500000102" + "00"), getFileSettings.toBytes());
        MIFAREPrimeAPDU select = new MFPSelectApplicationOrFileCommand(hex("E104")).generateAPDU(MFPCard.APDUFormat.ISO);
        assertArrayEquals(hex("00A4000C02E10400"), select.toBytes());
    }

    @Test
    public void aLongUpdateBinaryKeepsTheShortFileIdInEveryChunk() {
        MFPUpdateBinaryCommand update = new MFPUpdateBinaryCommand(hex("0201"), 0, new byte[300]);
        byte[] first = update.generateAPDU(MFPCard.APDUFormat.ISO).toBytes();
        byte[] second = update.generateAPDU(MFPCard.APDUFormat.ISO).toBytes();
        assertArrayEquals(new byte[]{0x00, (byte) 0xD6, first[2], (byte) 0xF8}, Arrays.copyOf(second, 4));
    }

    @Test
    public void additionalFramesAreCollectedUntilTheLastStatus() {
        final List<byte[]> sent = new ArrayList<>();
        final byte[][] answers = {hex("0102030491AF"), hex("05069100")};
        ChainingAwareMIFAREAPDUHandler.INS.setAPDUHandler(new IApduHandler() {
            @Override
            public byte[] transmit(byte[] command) {
                sent.add(command);
                return answers[sent.size() - 1];
            }

            @Override
            public IReader getReader() {
                return null;
            }
        });
        ResponseAPDU response = ChainingAwareMIFAREAPDUHandler.INS.transceive(
                new MIFAREPrimeAPDU((byte) 0x90, (byte) 0x60, (byte) 0, (byte) 0));
        assertArrayEquals(hex("010203040506"), response.getResponseData());
        assertArrayEquals(hex("9100"), response.getResponseCode());
        assertArrayEquals(hex("90AF000000"), sent.get(1));
    }

    @Test
    public void anErrorStatusEndsTheSessionAndAForgedMacIsRefused() {
        MFPSecureMessagingManager session = MFPSecureMessagingManager.getIns();
        openSession(session);
        session.verifyResponse(ResponseAPDU.parse(hex("91AE")), MFPCard.CommunicationMode.MAC);
        assertFalse(session.isAuthenticated());

        openSession(session);
        try {
            session.verifyResponse(ResponseAPDU.parse(hex("00112233445566779100")), MFPCard.CommunicationMode.MAC);
            fail("a wrong response MAC must be refused");
        } catch (SecurityException expected) {
            assertFalse(session.isAuthenticated());
        }
    }

    private static void openSession(MFPSecureMessagingManager session) {
        session.initiateAESSecureMessaging(0, hex("9D00C4DF"));
        session.setAESSessionKeysAndCryptoGram(new byte[16], new byte[16], null, null);
        assertTrue(session.isAuthenticated());
    }
}
