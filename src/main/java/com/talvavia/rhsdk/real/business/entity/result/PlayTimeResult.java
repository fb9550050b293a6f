/*
 * Reads online_time from the verified data into playTime; a missing or non-numeric value gives 0.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.business.annotation.FieldLabel;

public class PlayTimeResult extends BaseResult<PlayTimeResult> {
    @FieldLabel(name = "online_time")
    private int playTime = 0;

    public int getPlayTime() {
        return playTime;
    }

    public PlayTimeResult setPlayTime(int playTime) {
        this.playTime = playTime;
        return thisObj();
    }

    @Override
    protected PlayTimeResult thisObj() {
        return this;
    }
}
