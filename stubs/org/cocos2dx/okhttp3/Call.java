// Stand-in for the cocos2d-x engine's bundled copy of OkHttp (org.cocos2dx.okhttp3): a thin
// class that hands on to the real okhttp3 library, with only what com.ixlalia.http calls.
package org.cocos2dx.okhttp3;

public interface Call {
    void enqueue(Callback responseCallback);
}
