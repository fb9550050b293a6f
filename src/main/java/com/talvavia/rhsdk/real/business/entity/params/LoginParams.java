/*
 * Carries the channel account details sent at login. uid is sent as channel_uid, and the others go
 * under username, nickname, avatar, pf and ext, next to game_id and channel_id from BaseParams.
 * Setters chain and store values untrimmed, and null fields become "" in both the signed string
 * and the URL parameters.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.business.annotation.FieldKey;

public class LoginParams extends BaseParams {
    /**
     * The key is channel_uid here, while UidParams sends its uid as uid.
     */
    @FieldKey(name = "channel_uid")
    private String uid;
    @FieldKey(name = "username")
    private String userName;
    @FieldKey(name = "nickname")
    private String nickName;
    @FieldKey(name = "avatar")
    private String avatar;
    @FieldKey(name = "pf")
    private String pf;
    @FieldKey(name = "ext")
    private String ext;

    public String getUid() {
        return uid;
    }

    public LoginParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginParams setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public LoginParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public LoginParams setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getPf() {
        return pf;
    }

    public LoginParams setPf(String pf) {
        this.pf = pf;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public LoginParams setExt(String ext) {
        this.ext = ext;
        return this;
    }
}
