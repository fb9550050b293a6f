/*
 * Holds the outcome of an exit request as a status, a code and an error message. Each setter
 * returns the same instance, so a result can be filled in by one chained call. A new result is
 * NONE with code -1 and a null message, and isSeccuss turns true only once the status is SECCUSS.
 */
package com.talvavia.rhsdk.entity;

public class ExitResult {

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

    /**
     * setStatus stores null as given; then isSeccuss is false and toString prints null for the
     * status.
     */
    private Status status = Status.NONE;
    private int code = -1;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public ExitResult setChannel() {
        this.status = Status.CHANNEL;
        return this;
    }

    public ExitResult setCode(int code) {
        this.code = code;
        return this;
    }

    public ExitResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public ExitResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public ExitResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public ExitResult setStatus(Status status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        // The status prints through the enum's own toString, which shows only its id, e.g.
        // Status{id=2} for FAIL.
        return "{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
