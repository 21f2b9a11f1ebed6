/*
 * Builds the JSON body of a Terminal API print request as a tree of nested classes that Gson
 * serializes by their SerializedName keys. The constructor is the only entry point: it puts the
 * three identifiers into the message header and turns each receipt line into one text element, in
 * order. Every field is final and set once, so a request cannot change after it is built.
 */
package com.ellavio.mpos.entities.reqres.adyentprint;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Terminal API print request: the lines of a receipt printed on the Adyen terminal POIID, sent by
 * WebService.sendAdyenPrint.
 */
public class AdyenPrintRequest {

    @SerializedName("SaleToPOIRequest")
    private final SaleToPOIRequest saleToPOIRequest;

    public AdyenPrintRequest(String poiId, String saleId, String serviceId, List<String> lines) {
        // MessageHeader takes poiId first and then saleId and serviceId, which is a different
        // order from this constructor's parameters.
        saleToPOIRequest = new SaleToPOIRequest(new MessageHeader(poiId, saleId, serviceId), new PrintRequest(lines));
    }

    static class SaleToPOIRequest {
        @SerializedName("MessageHeader")
        final MessageHeader messageHeader;
        @SerializedName("PrintRequest")
        final PrintRequest printRequest;

        SaleToPOIRequest(MessageHeader messageHeader, PrintRequest printRequest) {
            this.messageHeader = messageHeader;
            this.printRequest = printRequest;
        }
    }

    static class MessageHeader {
        /**
         * These four initialized final fields are the same in every request and mark the message
         * as a device print request; Gson serializes final instance fields like any other.
         */
        @SerializedName("ProtocolVersion")
        final String protocolVersion = "3.0";
        @SerializedName("MessageClass")
        final String messageClass = "Device";
        @SerializedName("MessageCategory")
        final String messageCategory = "Print";
        @SerializedName("MessageType")
        final String messageType = "Request";
        @SerializedName("SaleID")
        final String saleId;
        @SerializedName("ServiceID")
        final String serviceId;
        @SerializedName("POIID")
        final String poiId;

        MessageHeader(String poiId, String saleId, String serviceId) {
            this.poiId = poiId;
            this.saleId = saleId;
            this.serviceId = serviceId;
        }
    }

    static class PrintRequest {
        @SerializedName("PrintOutput")
        final PrintOutput printOutput;

        PrintRequest(List<String> lines) {
            printOutput = new PrintOutput(lines);
        }
    }

    static class PrintOutput {
        @SerializedName("DocumentQualifier")
        final String documentQualifier = "CashierReceipt";
        @SerializedName("ResponseMode")
        final String responseMode = "PrintEnd";
        @SerializedName("OutputContent")
        final OutputContent outputContent;

        PrintOutput(List<String> lines) {
            outputContent = new OutputContent(lines);
        }
    }

    static class OutputContent {
        @SerializedName("OutputFormat")
        final String outputFormat = "Text";
        @SerializedName("OutputText")
        final List<OutputText> outputText = new ArrayList<>();

        /**
         * Each line becomes one OutputText, in list order; for example, lines ["Total", "12.00"]
         * become two Text elements. An empty list gives an empty OutputText array, and a null list
         * throws a NullPointerException here.
         */
        OutputContent(List<String> lines) {
            for (String line : lines) {
                outputText.add(new OutputText(line));
            }
        }
    }

    static class OutputText {
        @SerializedName("Text")
        final String text;

        OutputText(String text) {
            this.text = text;
        }
    }
}
