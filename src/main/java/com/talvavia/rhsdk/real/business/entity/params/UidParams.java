/*
 * Sends one uid under the key uid, beside the common keys, timestamp and sign.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.business.annotation.FieldKey;

public class UidParams extends BaseParams {
    @FieldKey(name="uid")
    private String uid;

    public UidParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUid() {
        return uid;
    }
}
