package com.ralvelor.nfclib.desfire;

/**
 * Runs a MIFARE Prime command: sends each APDU that the command generates through the chaining
 * aware APDU handler, with secure messaging on native commands while a session is authenticated,
 * and hands each answer back to the command until its execution is over.
 */
enum MIFAREPrimeCommandController {
    INS;

    Object executeCommand(AbstractMIFAREPrimeCommand command) {
        MFPSecureMessagingManager session = MFPSecureMessagingManager.getIns();
        do {
            MIFAREPrimeAPDU apdu = command.generateAPDU(MFPCard.APDUFormat.ISO);
            ResponseAPDU response;
            if (session.isAuthenticated() && apdu.cla == (byte) 0x90) {
                MIFAREPrimeAPDU sent = session.protectCommand(apdu, command.getCommandCommunicationMode(true));
                response = session.verifyResponse(ChainingAwareMIFAREAPDUHandler.INS.transceive(sent),
                        command.getResponseCommunicationMode(true));
            } else {
                response = ChainingAwareMIFAREAPDUHandler.INS.transceive(apdu);
            }
            command.handleResponse(response);
        } while (!command.isExecutionOver());
        return command.returnResponse();
    }
}
