// Stand-in for the Samsung Knox SDK class WifiControlInfo: the SSID list entries one admin package has set.
package com.samsung.android.knox.net.wifi;

import java.util.List;

public class WifiControlInfo {
    public String adminPackageName;
    public List<String> entries;
}
