/*
 * Describes the outcome of a payment as a status, a code, an error message and a money amount, all
 * set through chained setters that return this. A new result is NONE with code -1, a null message
 * and money 0.0f until those are set.
 */
package com.talvavia.rhsdk.entity;

public class PayResult {

    public enum Status {
        NONE(0),
        SECCUSS(1),
        FAIL(2),
        CHANNEL(3);

        private int id = 0;

        Status() {
        }

        Status(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "id=" + id +
                    '}';
        }
    }

    private Status status = Status.NONE;
    private int code = -1;
    private String errorMsg;
    /**
     * setMoney applies no range or sign check. toString prints the amount in Java's float format,
     * e.g. 6.0.
     */
    private float money;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public float getMoney() {
        return money;
    }

    public boolean isSeccuss() {
        // True only for SECCUSS; a null status set through setStatus reads as false.
        return status == Status.SECCUSS;
    }

    public PayResult setChannel() {
        this.status = Status.CHANNEL;
        return this;
    }

    public PayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public PayResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public PayResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public PayResult setMoney(float money) {
        this.money = money;
        return this;
    }

    public PayResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public PayResult setStatus(Status status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                ", money=" + money +
                '}';
    }
}
