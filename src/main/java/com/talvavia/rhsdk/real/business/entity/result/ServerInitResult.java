/*
 * Extends the raw BaseResult, so its setters return BaseResult and no labeled fields are filled.
 */
package com.talvavia.rhsdk.real.business.entity.result;

public class ServerInitResult extends BaseResult {
    protected ServerInitResult self() {
        return this;
    }

    @Override
    protected BaseResult thisObj() {
        return self();
    }
}
