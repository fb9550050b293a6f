package com.talvavia.rhsdk.real.business.entity.result;

public class InitResult2 extends BaseResult {
    protected InitResult2 self() {
        return this;
    }

    @Override
    protected BaseResult thisObj() {
        return self();
    }
}
