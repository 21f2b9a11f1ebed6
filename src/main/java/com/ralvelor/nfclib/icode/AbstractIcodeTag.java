/*
 * Base class for tag implementations that share one set of modules: the constructor takes the
 * logger, a default-mode crypto gram, a reader context and a module holder from a single
 * CustomModules instance, and getData builds a command for a file number, sends it through the
 * reader context's handler and returns the response data. A static block fills a character table
 * at class load and advances a flow counter.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.nio.ByteBuffer;

/**
 * Base implementation of the INTAG5Boost interface.
 */
abstract class AbstractIcodeTag implements INTAG5Boost {
	// Character table filled from an encoded string at class load.
	private static char[] charTable;
	private static long charTableKey;
	// Control-flow counters; flowBase is never assigned, so the parity checks
	// below never throw.
	private static int flowBase;
	private static int flowState;
	private final byte headerLength = 8;
	private final byte padding = 0;
	private final byte trailerLength = 9;
	private final byte offset = 0;
	private byte state = 0;
	private final Byte[] defaultBytes = new Byte[] { 0x00, 0x01, 0x02, 0x03 };
	private final static String className = AbstractIcodeTag.class
			.getSimpleName();
	private final byte[] buffer = null;
	private byte retryCount = 2;
	private final ModuleHolder channelHelper;
	final ReaderContext connection;
	final ILogger logger;
	private final ICryptoGram cryptoGram;
	final CustomModules modules;

	static {
		flowState = 1;
		initCharTable();
		// With flowBase at zero, counter is 43, so flowState becomes 43 and the odd value skips
		// the throw.
		int counter = flowBase + 43;
		flowState = counter % 128;
		if (counter % 2 == 0) {
			throw null;
		}
	}

	AbstractIcodeTag(final CustomModules module) {
		this.channelHelper = new ModuleHolder(module);
		this.connection = new ReaderContext(module);
		this.logger = module.getLogger();
		this.cryptoGram = module.getCrypto().getCryptoGram(
				ICrypto.CryptAlgoMode.DEFAULT);
		this.modules = module;
	}

	static void initCharTable() {
		try {
			char[] chars = new char[1972];
			ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer()
					.get(chars, 0, 1972);
			charTable = chars;
			charTableKey = 3776879054661643491L;
		} catch (Throwable thrown) {
			// Rethrows the original throwable unwrapped; raised during static initialisation, it
			// reaches the first user of the class wrapped in ExceptionInInitializerError.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public byte[] getData(final byte fileNumber) {
		flowState = (flowBase + 51) % 128;
		final ApduCommand command = ApduFactory.buildCommand(connection,
				fileNumber);
		final byte[] response = ApduTransceiver.transceive(
				connection.getHandler(), command).getData();
		// Here counter is 117 with flowBase zero, leaving flowState at 117.
		int counter = flowBase + 117;
		flowState = counter % 128;
		if (counter % 2 == 0) {
			throw null;
		}
		return response;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		// Type erasure makes this cast unchecked, so the throwable escapes unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(x) so the
		// statement ends in a throw.
		throw (T) thrown;
	}

}
