/*
 * Builds an encrypted command that carries a file number, serialized transaction MAC file
 * settings, a key-type byte and key data followed by a key version, then keeps the card's reply.
 * The command needs prior authentication and its reply comes back plain. handleResponse checks the
 * status and stores the data, and returnResponse returns it.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

class MFPCreateTransactionMacFileCommand extends AbstractMIFAREPrimeCommand
{
	private final byte mFileNumber;
	private final byte[] mKeyData;
	private final MFPDESFireFile.TransactionMACFileSettings mFileSettings;
	private byte[] createTmacResponse;

	MFPCreateTransactionMacFileCommand(int fileNumber, MFPDESFireFile.TransactionMACFileSettings fileSettings, byte[] keyData)
	{
		// The narrowing cast keeps the low 8 bits, so 300 becomes 44.
		this.mFileNumber = (byte)fileNumber;
		this.mKeyData = keyData;
		this.mFileSettings = fileSettings;
	}

	@Override
	public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat)
	{
		// (byte)144 is 0x90 and (byte)-50 is 0xCE.
		MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte)144, (byte)-50, (byte)0, (byte)0);
		byte[] settings = MFPDESFireFile.FileSettings.toByteArray(this.mFileSettings);
		byte[] header = CustomModules.getUtility().concat(new byte[]{this.mFileNumber}, settings);
		// The header ends up as file number, then settings bytes, then 2 for AES or 0 for any
		// other key type.
		byte keyType = this.mFileSettings.getKeyType() == MFPCard.KeyType.AES ? (byte)2 : 0;
		apdu.setCommandHeader(CustomModules.getUtility().appendByte(header, keyType));
		// The data is the key bytes followed by a single key-version byte.
		apdu.setCommandData(CustomModules.getUtility().appendByte(this.mKeyData, this.mFileSettings.getTmKeyVersion()));
		return apdu;
	}

	@Override
	public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated)
	{
		return MFPCard.CommunicationMode.Encrypted;
	}

	@Override
	public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated)
	{
		return MFPCard.CommunicationMode.Plain;
	}

	@Override
	public void handleResponse(ResponseAPDU response)
	{
		// An error status throws here, before createTmacResponse is replaced.
		Error.checkForISO7816Error(response.getResponseCode());
		this.createTmacResponse = response.getResponseData();
		setExecutionOver(true);
	}

	@Override
	public Object returnResponse()
	{
		return this.createTmacResponse;
	}

	@Override
	public boolean isAuthenticationRequired()
	{
		return true;
	}
}
