/*
 * Carries a purchase report: the game plus the purchase data, its signature and the developer
 * payload, each sent under its FieldKey name next to the common keys. Setters return this for
 * chaining but do not trim, unlike setAppId. A field left null is written as "" both in the signed
 * string and in urlParams.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.business.annotation.FieldKey;

public class HuaweiPayParams extends BaseParams {
    @FieldKey(name = "game")
    private String game;
    @FieldKey(name = "inapp_purchase_data")
    private String purchaseData;
    @FieldKey(name = "inapp_data_signature")
    private String dataSignature;
    @FieldKey(name = "inapp_developer_payload")
    private String developerPayload;

    public HuaweiPayParams setGame(String game) {
        this.game = game;
        return this;
    }

    public String getGame() {
        return game;
    }

    public HuaweiPayParams setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public HuaweiPayParams setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
        return this;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public HuaweiPayParams setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
