// Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): a plain
// replacement that lets the channel code run, with only what ShunBSDKApplication and VivoSdk2 call.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;
    private final int resultCode;

    OrderResultInfo(String transNo, String cpOrderNumber, int resultCode) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
        this.resultCode = resultCode;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", resultCode=" + resultCode + "}";
    }
}
