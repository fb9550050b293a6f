package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.business.annotation.FieldKey;

public class PayParams2 extends BaseParams {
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
    @FieldKey(name = "pay_sign")
    private String paySign = "";

    public PayParams2 setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getOrder() {
        return order;
    }

    public PayParams2 setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PayParams2 setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayParams2 setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public String getFee() {
        return fee;
    }

    public PayParams2 setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public PayParams2 setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public String getAttach() {
        return attach;
    }

    public PayParams2 setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public String getPaySign() {
        return paySign;
    }
}
