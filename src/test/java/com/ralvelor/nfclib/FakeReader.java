package com.ralvelor.nfclib;

import com.ralvelor.nfclib.interfaces.IReader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** A stand-in reader: records what is sent and answers with queued responses. */
public class FakeReader implements IReader {
    public final List<byte[]> sent = new ArrayList<>();
    public final Deque<byte[]> answers = new ArrayDeque<>();
    public int connects;
    public int closes;
    private boolean connected;
    private final ProtocolDetails details = new ProtocolDetails();

    public FakeReader(byte[] uid, byte[]... answers) {
        details.uid = uid;
        this.answers.addAll(Arrays.asList(answers));
    }

    @Override
    public void connect() {
        connects++;
        connected = true;
    }

    @Override
    public void close() {
        closes++;
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public byte[] transceive(byte[] command) {
        sent.add(command);
        return answers.poll();
    }

    @Override
    public ProtocolDetails getTagInfo() {
        return details;
    }
}
