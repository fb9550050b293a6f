/*
 * A result that adds nothing to BaseResult; thisObj supplies the instance typed as ApiResponse.
 */
package com.talvavia.rhsdk.real.business.entity.result;

public class ApiResponse extends BaseResult<ApiResponse> {
    @Override
    protected ApiResponse thisObj() {
        return this;
    }
}
