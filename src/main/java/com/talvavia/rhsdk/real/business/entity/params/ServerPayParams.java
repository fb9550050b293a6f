/*
 * Carries an order and its token to the server, with product, fee and signing values, each under
 * its FieldKey name. order and token start as null and the rest as ""; both end up as "" in the
 * request because BaseParams writes null as an empty value. The chained setters return
 * ServerPayParams, but setAppId and setChannelId return nothing and must be called as separate
 * statements.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.business.annotation.FieldKey;

public class ServerPayParams extends BaseParams {
    @FieldKey(name = "order")
    private String order;
    @FieldKey(name = "token")
    private String token;
    @FieldKey(name = "product_name")
    private String productName = "";
    @FieldKey(name = "fee")
    private String fee = "";
    @FieldKey(name = "ext")
    private String ext = "";
    @FieldKey(name = "attach")
    private String attach = "";
    /**
     * pay_sign is an ordinary request value and is hashed into sign like the others.
     */
    @FieldKey(name = "pay_sign")
    private String paySign = "";

    public ServerPayParams setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getOrder() {
        return order;
    }

    public ServerPayParams setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ServerPayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public ServerPayParams setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public String getFee() {
        return fee;
    }

    public ServerPayParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public ServerPayParams setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public String getAttach() {
        return attach;
    }

    public ServerPayParams setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public String getPaySign() {
        return paySign;
    }
}
