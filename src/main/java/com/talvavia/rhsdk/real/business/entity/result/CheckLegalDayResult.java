/*
 * Holds the play check reply: canPlay is true only when isCanPlay is 1, so the default 0 or any
 * other value means no.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.business.annotation.FieldLabel;

public class CheckLegalDayResult extends BaseResult<CheckLegalDayResult> {
    @FieldLabel(name = "isCanPlay")
    private int isCanPlay = 0;
    /**
     * This msg shadows BaseResult.msg, and the overridden setMsg sends all base writes here,
     * including the data text, the failure text and exception text.
     */
    @FieldLabel(name = "msg")
    private String msg = "未知错误";

    public boolean canPlay() {
        return isCanPlay == 1;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public CheckLegalDayResult setIsCanPlay(int isCanPlay) {
        this.isCanPlay = isCanPlay;
        return thisObj();
    }

    @Override
    public CheckLegalDayResult setMsg(String msg) {
        this.msg = msg;
        return thisObj();
    }

    @Override
    protected CheckLegalDayResult thisObj() {
        return this;
    }

    @Override
    public String toString() {
        return "CheckLegalDayResult{" +
                "isCanPlay=" + isCanPlay +
                ", msg='" + msg + '\'' +
                '}' + super.toString();
    }
}
