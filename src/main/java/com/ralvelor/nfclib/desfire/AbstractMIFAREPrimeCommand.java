package com.ralvelor.nfclib.desfire;

/**
 * A MIFARE Prime command as {@link MIFAREPrimeCommandController} runs it: the controller asks for
 * APDUs and hands each answer to {@link #handleResponse} until the command says its execution is
 * over, then returns {@link #returnResponse}.
 */
abstract class AbstractMIFAREPrimeCommand {
    private boolean executionOver;

    /** The next APDU of this command. */
    public abstract MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat);

    /** Checks and keeps the answer to the last APDU. */
    public abstract void handleResponse(ResponseAPDU response);

    /** The result of the command once its execution is over. */
    public abstract Object returnResponse();

    /** Whether the command needs an authenticated session. */
    public abstract boolean isAuthenticationRequired();

    /** How the command data is protected in an authenticated session. */
    public abstract MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated);

    /** How the response data is protected in an authenticated session. */
    public abstract MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated);

    void setExecutionOver(boolean executionOver) {
        this.executionOver = executionOver;
    }

    boolean isExecutionOver() {
        return executionOver;
    }
}
