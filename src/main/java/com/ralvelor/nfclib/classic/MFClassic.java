/*
 * Implements the MIFARE Classic operations on top of android.nfc.tech.MifareClassic, reached
 * through an MFClassicReader that also serves as this card's IReader. isClassicTag and getInstance
 * decide whether a tag can be handled at all. The other methods forward to MifareClassic and
 * rethrow a false authentication result or any IOException as NxpNfcLibException. The reader must
 * be connected before authenticating or reading, and a block can be read only after its sector has
 * been authenticated.
 */
package com.ralvelor.nfclib.classic;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.interfaces.IReader;

import java.io.IOException;
import java.util.Arrays;

/** MIFARE Classic operations through android.nfc.tech.MifareClassic. */
public class MFClassic implements IMFClassic {
    private final MFClassicReader reader;

    /**
     * Package-private constructor, so outside code gets instances from getInstance.
     */
    MFClassic(MifareClassic classic) {
        reader = new MFClassicReader(classic);
    }

    public static boolean isClassicTag(Tag tag) {
        // Compares the class names in the tag's technology list, so it needs no connection to the
        // card.
        return Arrays.asList(tag.getTechList()).contains(MifareClassic.class.getName());
    }

    public static IMFClassic getInstance(Tag tag) {
        MifareClassic classic = MifareClassic.get(tag);
        // MifareClassic.get returns null when the tag or the device does not support MIFARE
        // Classic, and this method then returns null instead of a card object.
        return classic == null ? null : new MFClassic(classic);
    }

    MifareClassic tech() {
        return reader.getTech();
    }

    @Override
    public IReader getReader() {
        return reader;
    }

    @Override
    public void authenticateKeyA(int sector, byte[] key) {
        try {
            // A false return means the card rejected the key. It becomes an exception that names
            // the sector, so callers only need to catch one exception type.
            if (!tech().authenticateSectorWithKeyA(sector, key)) {
                throw new NxpNfcLibException("authentication with key A failed for sector " + sector);
            }
        } catch (IOException e) {
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void authenticateKeyB(int sector, byte[] key) {
        try {
            if (!tech().authenticateSectorWithKeyB(sector, key)) {
                throw new NxpNfcLibException("authentication with key B failed for sector " + sector);
            }
        } catch (IOException e) {
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] readBlock(int block) {
        try {
            // MifareClassic returns a 16-byte block; the sector holding the block must already be
            // authenticated in the current connection.
            return tech().readBlock(block);
        } catch (IOException e) {
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] getUID() {
        // Taken from the Tag object, with no exchange with the card.
        return tech().getTag().getId();
    }
}
