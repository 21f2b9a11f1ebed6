package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.interfaces.ICard;

/**
 * 
 * INTAG5Boost interface which enables to communicate with NTag5 and its variants.
 *
 */
public interface INTAG5Boost extends ICard {

	public byte[] getData(byte slaveAddress);
	
}
