/*
 * Adds no fields, so it sends only game_id, channel_id, timestamp and sign.
 */
package com.talvavia.rhsdk.real.business.entity.params;

public class LegalDayParams extends BaseParams {
}
