package com.valreza.ticketing.model;

/** A payment gateway the fare check names: its id, name, logo, waiting text and address. */
public class PaymentGateway {
    private final String GatewayId, GatewayName, GatewayImage, GatewayLoadingText, GatewayURL;

    public PaymentGateway(String GatewayId, String GatewayName, String GatewayImage, String GatewayLoadingText, String GatewayURL) {
        this.GatewayId = GatewayId;
        this.GatewayName = GatewayName;
        this.GatewayImage = GatewayImage;
        this.GatewayLoadingText = GatewayLoadingText;
        this.GatewayURL = GatewayURL;
    }

    public String getGatewayId() {
        return GatewayId;
    }

    public String getGatewayLoadingText() {
        return GatewayLoadingText;
    }

    public String getGatewayURL() {
        return GatewayURL;
    }
}
