/*
 * Settings copied by one Download constructor; size applies only when the server gives no length.
 */
package com.ixlalia.download;

public class DownloadConfig {
    public String url;
    public String dir;
    public String temp;
    public int timeout;
    public int size;
}
