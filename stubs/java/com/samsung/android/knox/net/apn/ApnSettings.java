// Stand-in for the Samsung Knox SDK class ApnSettings: the plain fields of one access point name.
package com.samsung.android.knox.net.apn;

/**
 * An id of -1 marks settings that the policy has not stored yet.
 */
public class ApnSettings {
    public long id = -1L;
    public String name;
    public String apn;
    public String type;
    public String server;
    public String mcc;
    public String mnc;
    public String user;
    public String password;
    public int authType = -1;
    public String mmsc;
    public String mmsPort;
    public String mmsProxy;
    public String proxy;
    public int port;
    public String mvno_type;
    public String mvno_value;
    public String protocol;
    public String roamingProtocol;
}
