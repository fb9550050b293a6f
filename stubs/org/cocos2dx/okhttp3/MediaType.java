// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }
}
