/*
 * Holds the login reply. After the signature check, parseData copies uid, username, nickname,
 * avatar, token, timestamp, sign, ext, attestation and adult from the data object into these
 * fields. Each chained setter returns ServerLoginResult, and toString appends these fields after
 * the base ones.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.business.annotation.FieldLabel;

public class ServerLoginResult extends BaseResult<ServerLoginResult> {
    /**
     * String fields receive json.opt directly, so a missing key stores null, and a non-string
     * value fails for that field alone and leaves it unchanged.
     */
    @FieldLabel(name = "uid")
    private String uid;
    @FieldLabel(name = "username")
    private String userName;
    @FieldLabel(name = "nickname")
    private String nickName;
    @FieldLabel(name = "avatar")
    private String avatar;
    @FieldLabel(name = "token")
    private String token;
    /**
     * Filled through optLong, so a missing timestamp becomes 0.
     */
    @FieldLabel(name = "timestamp")
    private long timestamp;
    /**
     * The data object's own sign is kept here, even though validateSign leaves it out of the
     * hashed string.
     */
    @FieldLabel(name = "sign")
    private String sign;
    @FieldLabel(name = "ext")
    private String ext;
    /**
     * A missing attestation reads as false through optBoolean, matching this initial value.
     */
    @FieldLabel(name = "attestation")
    private boolean attestation = false;
    /**
     * Starts true, but parseData writes optBoolean's false when adult is missing, so a verified
     * reply without adult reports isAdult false. The true value stands only when parseData does
     * not reach this field.
     */
    @FieldLabel(name = "adult")
    private boolean adult = true;

    public String getAvatar() {
        return avatar;
    }

    public String getExt() {
        return ext;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSign() {
        return sign;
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

    public ServerLoginResult setAdult(boolean adult) {
        this.adult = adult;
        return thisObj();
    }

    public ServerLoginResult setAttestation(boolean attestation) {
        this.attestation = attestation;
        return thisObj();
    }

    public ServerLoginResult setAvatar(String avatar) {
        this.avatar = avatar;
        return thisObj();
    }

    public ServerLoginResult setExt(String ext) {
        this.ext = ext;
        return thisObj();
    }

    public ServerLoginResult setNickName(String nickName) {
        this.nickName = nickName;
        return thisObj();
    }

    public ServerLoginResult setSign(String sign) {
        this.sign = sign;
        return thisObj();
    }

    public ServerLoginResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return thisObj();
    }

    public ServerLoginResult setToken(String token) {
        this.token = token;
        return thisObj();
    }

    public ServerLoginResult setUid(String uid) {
        this.uid = uid;
        return thisObj();
    }

    public ServerLoginResult setUserName(String userName) {
        this.userName = userName;
        return thisObj();
    }

    @Override
    protected ServerLoginResult thisObj() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString() +
                " ServerLoginResult{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", ext='" + ext + '\'' +
                ", attestation=" + attestation +
                ", adult=" + adult +
                '}';
    }
}
