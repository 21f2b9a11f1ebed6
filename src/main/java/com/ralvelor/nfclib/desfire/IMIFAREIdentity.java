/*
 * Declares the operations on a MIFARE Identity application: selection with FCI, authentication,
 * reading the secure token and the application UID, and issuing, committing and reading
 * transactions.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import java.util.List;

/**
 * MIFARE Identity application on a DESFire card.
 */
public interface IMIFAREIdentity {
    void authenticate(int keyNo, IKeyData keyData);
    /**
     * Both commitTransaction and commitTranscation are declared with the same shape, so an
     * implementation must supply each.
     */
    byte[] commitTransaction();
    byte[] commitTranscation();
    byte[] getApplicationUID(IKeyData mkKeyData);
    CardDetails getCardDetails();
    String getDeliveryType();
    MIFAREIdentityValidationAttributes getMIFAREIdentityValidationAttributes(IssueTransactionParams issueManagedTransactionData, IKeyData mkKeyData, IKeyData rwKeyData, int offset, int length);
    byte[] getManufacturerUID();
    IReader getReader();
    int getTotalMemory();
    CardType getType();
    byte[] getUID();
    boolean isNXP();
    /**
     * issueTransaction, writeOfflineTransaction and getMIFAREIdentityValidationAttributes all take
     * their record data as IssueTransactionParams.
     */
    byte[] issueTransaction(IssueTransactionParams transactionParams);
    byte[] readMIFARESecureToken(IKeyData mkKeyData, int offset, int length);
    List<byte[]> readOfflineTransaction();
    byte[] selectMIFAREIdentityAppAndReturnFCI();
    byte[] selectVirtualCard(byte[] aid, IKeyData readerIdKey, IKeyData signKey);
    void writeOfflineTransaction(IssueTransactionParams transactionParams);
}
