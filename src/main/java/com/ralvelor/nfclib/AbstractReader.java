/*
 * Adapts one android.nfc TagTechnology to IReader and turns each IOException into
 * NxpNfcLibException. Subclasses supply send for the actual exchange, while transceive wraps that
 * call. The constructor records the tag's UID in a ProtocolDetails object, which subclass
 * constructors then fill in further and getTagInfo returns as is.
 */
package com.ralvelor.nfclib;

import android.nfc.tech.TagTechnology;

import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.interfaces.IReader;

import java.io.IOException;

/** An IReader over one android.nfc technology; I/O failures become NxpNfcLibException. */
public abstract class AbstractReader implements IReader {
    private final TagTechnology tech;
    /**
     * One object per reader, filled in during construction and returned by getTagInfo without a
     * copy.
     */
    protected final ProtocolDetails details = new ProtocolDetails();

    protected AbstractReader(TagTechnology tech) {
        this.tech = tech;
        // The UID is read from the Tag object here, with no I/O to the card.
        details.uid = tech.getTag().getId();
    }

    protected abstract byte[] send(byte[] command) throws IOException;

    @Override
    public void connect() {
        try {
            // connect is only called when the technology reports it is not already connected, so
            // calling this method again does not reconnect.
            if (!tech.isConnected()) {
                tech.connect();
            }
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void close() {
        try {
            tech.close();
        } catch (IOException e) {
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean isConnected() {
        return tech.isConnected();
    }

    @Override
    public byte[] transceive(byte[] command) {
        try {
            // The command goes straight to the subclass's send; no length check against the
            // maximum transceive length is made here.
            return send(command);
        } catch (IOException e) {
            throw new NxpNfcLibException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public ProtocolDetails getTagInfo() {
        return details;
    }
}
