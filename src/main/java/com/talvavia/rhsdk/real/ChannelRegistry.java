/*
 * Reads the channel list from the assets properties file and keeps it as ChannelInfo entries, in
 * the order they are listed, so the first entry stays first.
 */
package com.talvavia.rhsdk.real;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本包列出的渠道sdk: assets 中 shbsdk_config.properties 的 channels (多个用逗号分隔, 第一个为当前渠道)
 */
public class ChannelRegistry {
    private static final String CONFIG_FILE = "shbsdk_config.properties";
    private static final String KEY_CHANNELS = "channels";

    private final List<ChannelInfo> channels = new ArrayList<>();

    public void load(Context context) {
        // The list is cleared first, so calling load again replaces the entries instead of adding
        // duplicates; with no channels key the list stays empty.
        channels.clear();
        Map<String, String> config = AssetUtil.loadProperties(context, CONFIG_FILE);
        String names = config.get(KEY_CHANNELS);
        if (names == null) {
            return;
        }
        // Example: "A, ,B " gives two entries, A and B; blank pieces are dropped and each name is
        // trimmed before it is stored.
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                channels.add(new ChannelInfo(name.trim()));
            }
        }
    }

    /**
     * Returns the registry's own list, not a copy, so a caller sees the next load and any change
     * it makes alters the registry.
     */
    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public static class ChannelInfo {
        private final String className;

        public ChannelInfo(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }
}
