/*
 * Has no labeled fields, so only success, code, msg and data are filled.
 */
package com.talvavia.rhsdk.real.business.entity.result;

public class NormalResult extends BaseResult<NormalResult> {
    @Override
    protected NormalResult thisObj() {
        return this;
    }
}
