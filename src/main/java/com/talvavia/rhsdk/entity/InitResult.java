/*
 * Carries the outcome of an initialization step as a status, a numeric code and a message, set
 * through chained setters that return this. A new instance starts as UNINIT with code -1, and its
 * message is taken from the UNINIT remark. copy builds a new instance field by field, so the copy
 * can then be changed without touching the source.
 */
package com.talvavia.rhsdk.entity;

public class InitResult {

    public enum Status {
        UNINIT(0, "未初始化"),
        SECCUSS(1, "初始化成功"),
        FAIL(2, "初始化失败");

        private int code = 0;
        private String remark;

        Status() {
        }

        /**
         * Each constant pairs a code with a readable remark, and the constructor uses the UNINIT
         * remark as the default error message.
         */
        Status(int code, String remark) {
            this.code = code;
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "code=" + code +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    private Status status = Status.UNINIT;
    private int code = -1;
    private String errorMsg;


    public InitResult() {
        this.status = Status.UNINIT;
        this.errorMsg = status.getRemark();
        this.code = -1;
    }

    public InitResult copy() {
        InitResult result = new InitResult();
        // The status goes through the public setter, so a null would become UNINIT; the message
        // reference is shared with the source, which is harmless because strings are immutable.
        result.setStatus(getStatus())
                .setCode(getCode())
                .setErrorMsg(getErrorMsg());
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public InitResult setCode(int code) {
        this.code = code;
        return this;
    }

    public InitResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public InitResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public InitResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public InitResult setStatus(Status status) {
        // Null maps to UNINIT. Because the field starts non-null and every status setter writes a
        // non-null value, getStatus never returns null.
        this.status = (status == null ? Status.UNINIT : status);
        return this;
    }

    @Override
    public String toString() {
        return "InitResult{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
