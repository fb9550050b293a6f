/*
 * Adds no fields, so it sends only the common keys, timestamp and sign.
 */
package com.talvavia.rhsdk.real.business.entity.params;

public class InitParams extends BaseParams {
}
