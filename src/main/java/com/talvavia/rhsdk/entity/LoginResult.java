/*
 * Collects what a login attempt returns: a status, a code and an error message, plus the user's
 * identity, session token, timestamp, sign and two flags for attestation and adulthood. Every
 * setter returns this, so a result is filled in by one chain, and copy uses the same chain to
 * build a separate instance with equal field values. A fresh instance is NONE with code -1, and
 * every other field keeps its Java default (null, 0 or false) until it is set.
 */
package com.talvavia.rhsdk.entity;

public class LoginResult {

    /**
     * Each constant pairs an id with a remark string, and toString prints both together.
     */
    public enum Status {
        NONE(0, "初始化状态"), SECCUSS(1, "登录成功"), FAIL(2, "登录失败"), CHANNEL(3, "取消登录");
        private int id = 0;
        private String remark;

        Status() {
        }

        Status(int id, String remark) {
            this.id = id;
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "id=" + id +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    private Status status = Status.NONE;
    private int code = -1;
    private String errorMsg;
    private String uid;
    private String userName;
    private String nickName;
    private String avatar;
    private String token;
    /**
     * This is a raw long written by setTimestamp, with no check on its unit or range; it stays 0
     * when never set.
     */
    private long timestamp;
    private String sign;
    /**
     * attestation and adult default to false. copy and toString carry them through without reading
     * them.
     */
    private boolean attestation;
    private boolean adult;

    public LoginResult copy() {
        LoginResult result = new LoginResult();
        // The order of the chain does not matter, because each setter writes exactly one field.
        // Any field added to the class must also be added here, or copies will lack it.
        result.setStatus(getStatus())
                .setCode(getCode())
                .setErrorMsg(getErrorMsg())
                .setUid(getUid())
                .setUserName(getUserName())
                .setNickName(getNickName())
                .setAvatar(getAvatar())
                .setToken(getToken())
                .setTimestamp(getTimestamp())
                .setSign(getSign())
                .setAttestation(isAttestation())
                .setAdult(isAdult());
        return result;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSign() {
        return sign;
    }

    public Status getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isAttestation() {
        return attestation;
    }

    /**
     * The status is compared by identity against SECCUSS, so NONE, FAIL, CHANNEL and a null set
     * through setStatus(null) all read as not successful.
     */
    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public LoginResult setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }

    public LoginResult setAttestation(boolean attestation) {
        this.attestation = attestation;
        return this;
    }

    public LoginResult setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public LoginResult setChannel() {
        this.status = Status.CHANNEL;
        return this;
    }

    public LoginResult setCode(int code) {
        this.code = code;
        return this;
    }

    public LoginResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public LoginResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public LoginResult setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public LoginResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public LoginResult setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Null is stored as it is, and copy carries that null over to the new instance.
     */
    public LoginResult setStatus(Status status) {
        this.status = status;
        return this;
    }

    public LoginResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public LoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LoginResult setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including token and sign. The numeric timestamp and the booleans are
        // wrapped in quotes like the strings, e.g. timestamp='0'.
        return "{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", attestation='" + attestation + '\'' +
                ", adult='" + adult + '\'' +
                '}';
    }
}
