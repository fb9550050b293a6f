/*
 * Collects the fields of a payment request through chained setters, and getParams turns them into
 * a string map. Most fields start as empty strings, but order and token start as null, so a caller
 * that never sets those two gets null values in the map. iapId and virtualAmount are stored and
 * printed by toString but are left out of the map.
 */
package com.talvavia.rhsdk.entity;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    private String order;
    private String token;
    private String productName = "";
    private String price = "";
    private String iapId = "";
    private String virtualAmount = "";
    private String ext = "";
    private String attach = "";
    private String paySign = "";

    public String getAttach() {
        return attach;
    }

    public String getExt() {
        return ext;
    }

    public String getIapId() {
        return iapId;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Builds a new HashMap on every call with seven keys. price goes out under the key fee and
     * productName under product_name, so setPrice("6.00") yields fee=6.00. HashMap accepts nulls,
     * so an unset order or token becomes a null entry, not a missing key. Changing the returned
     * map does not affect this object.
     */
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order", order);
        map.put("token", token);
        map.put("product_name", productName);
        map.put("fee", price);
        map.put("ext", ext);
        map.put("pay_sign", paySign);
        map.put("attach", attach);
        return map;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getToken() {
        return token;
    }

    public String getVirtualAmount() {
        return virtualAmount;
    }

    public PayParams setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public PayParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public PayParams setIapId(String iapId) {
        this.iapId = iapId;
        return this;
    }

    public PayParams setOrder(String order) {
        this.order = order;
        return this;
    }

    public PayParams setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public PayParams setPrice(String price) {
        this.price = price;
        return this;
    }

    public PayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public PayParams setToken(String token) {
        this.token = token;
        return this;
    }

    public PayParams setVirtualAmount(String virtualAmount) {
        this.virtualAmount = virtualAmount;
        return this;
    }

    @Override
    public String toString() {
        // Lists all nine fields, including the two that getParams leaves out.
        return "{" +
                "order='" + order + '\'' +
                ", token='" + token + '\'' +
                ", productName='" + productName + '\'' +
                ", price='" + price + '\'' +
                ", ext='" + ext + '\'' +
                ", paySign='" + paySign + '\'' +
                ", attach='" + attach + '\'' +
                ", iapId='" + iapId + '\'' +
                ", virtualAmount='" + virtualAmount + '\'' +
                '}';
    }
}
