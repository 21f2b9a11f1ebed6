package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

class MFPCreateTransactionMacFileCommand extends AbstractMIFAREPrimeCommand
{
	private final byte mFileNumber;
	private final byte[] mKeyData;
	private final MFPDESFireFile.TransactionMACFileSettings mFileSettings;
	private byte[] createTmacResponse;

	MFPCreateTransactionMacFileCommand(int paramInt, MFPDESFireFile.TransactionMACFileSettings paramTransactionMACFileSettings, byte[] paramArrayOfByte)
	{
		this.mFileNumber = (byte)paramInt;
		this.mKeyData = paramArrayOfByte;
		this.mFileSettings = paramTransactionMACFileSettings;
	}

	@Override
	public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat paramAPDUFormat)
	{
		MIFAREPrimeAPDU localMIFAREPrimeAPDU = new MIFAREPrimeAPDU((byte)144, (byte)-50, (byte)0, (byte)0);
		byte[] arrayOfByte1 = MFPDESFireFile.FileSettings.toByteArray(this.mFileSettings);
		byte[] arrayOfByte2 = new byte[1];
		arrayOfByte2[0] = this.mFileNumber;
		byte[] arrayOfByte3 = CustomModules.getUtility().concat(arrayOfByte2, arrayOfByte1);
		byte b = this.mFileSettings.getKeyType() == MFPCard.KeyType.AES ? (byte)2 : 0;
		byte[] arrayOfByte4 = CustomModules.getUtility().appendByte(arrayOfByte3, b);
		localMIFAREPrimeAPDU.setCommandHeader(arrayOfByte4);
		byte[] arrayOfByte5 = this.mKeyData;
		int i = this.mFileSettings.getTmKeyVersion();
		byte[] arrayOfByte6 = CustomModules.getUtility().appendByte(arrayOfByte5, (byte)i);
		localMIFAREPrimeAPDU.setCommandData(arrayOfByte6);
		return localMIFAREPrimeAPDU;
	}

	@Override
	public MFPCard.CommunicationMode getCommandCommunicationMode(boolean paramBoolean)
	{
		return MFPCard.CommunicationMode.Encrypted;
	}

	@Override
	public MFPCard.CommunicationMode getResponseCommunicationMode(boolean paramBoolean)
	{
		return MFPCard.CommunicationMode.Plain;
	}

	@Override
	public void handleResponse(ResponseAPDU paramResponseAPDU)
	{
		Error.checkForISO7816Error(paramResponseAPDU.getResponseCode());
		this.createTmacResponse = paramResponseAPDU.getResponseData();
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
