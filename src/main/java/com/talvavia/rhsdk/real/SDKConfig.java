/*
 * Mutable holder for app and channel settings with setters that can be chained. Channel-specific
 * values are kept as strings in a map and read through contains and getInt. copy builds a new
 * holder through the getters, so the copy's channelAttach is already normalized.
 */
package com.talvavia.rhsdk.real;

import java.util.Map;

public class SDKConfig {
    private int channelId;
    private int appId;
    private String appKey;
    private String channelAttach;
    private Map<String, String> channelConfigMap;

    public boolean contains(String key) {
        // A null map counts as containing nothing, so this returns false.
        return channelConfigMap != null && channelConfigMap.containsKey(key);
    }

    /**
     * Scalars are copied, but the map reference is shared, so changes to the map show in both
     * objects. channelAttach is read through its getter, so "  x " is copied as "x" and null is
     * copied as "".
     */
    public SDKConfig copy() {
        SDKConfig config = new SDKConfig();
        config.setAppId(getAppId()).setAppKey(getAppKey()).setChannelId(getChannelId())
                .setChannelAttach(getChannelAttach()).setChannelConfigMap(getChannelConfigMap());
        return config;
    }

    public int getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getChannelAttach() {
        // Returns "" for null or whitespace-only input. Otherwise it returns the value trimmed, so
        // " abc " becomes "abc".
        return (this.channelAttach == null || this.channelAttach.trim().isEmpty()) ? "" : this.channelAttach.trim();
    }

    public Map<String, String> getChannelConfigMap() {
        return this.channelConfigMap;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getInt(String key) {
        // Returns 0 when the map is null, the key is absent or the value is null. Otherwise the
        // value goes to Integer.parseInt, which throws NumberFormatException for text such as
        // "12a" or " 5".
        return (this.channelConfigMap == null || !this.channelConfigMap.containsKey(key) || this.channelConfigMap.get(key) == null) ? 0 : Integer.parseInt(this.channelConfigMap.get(key));
    }

    public SDKConfig setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public SDKConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SDKConfig setChannelAttach(String channelAttach) {
        this.channelAttach = channelAttach;
        return this;
    }

    public SDKConfig setChannelConfigMap(Map<String, String> channelConfigMap) {
        this.channelConfigMap = channelConfigMap;
        return this;
    }

    public SDKConfig setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public String toString() {
        return "SDKConfig{channelId=" + this.channelId + ", appId=" + this.appId + ", appKey='" + this.appKey + '\'' + ", channelAttach='" + this.channelAttach + '\'' + ", channelConfigMap=" + this.channelConfigMap + '}';
    }
}
