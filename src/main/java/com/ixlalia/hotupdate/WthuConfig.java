/*
 * Plain data holder of public mutable settings fields with no logic; until assigned, the strings
 * and the list are null, the flag false and the ints zero.
 */
package com.ixlalia.hotupdate;

import java.util.List;

@SuppressWarnings("unused")
public class WthuConfig {
    public String TAG;
    public String Gid;
    public boolean RealVer;
    public String Res;
    public String ResDir;
    public String ResHost;
    public String VerHost;
    public String PackVer;
    public int IconId;
    public int NotificationId;
    public List<String> ClientIgnoreFiles;

    @SuppressWarnings({"SpellCheckingInspection", "UnusedAssignment"})
    public String Test;
}
