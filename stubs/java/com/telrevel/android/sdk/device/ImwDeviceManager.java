// Stand-in for the smartboard vendor SDK class ImwDeviceManager: a plain device stand-in that records the commands and settings it is given.
package com.telrevel.android.sdk.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands are strings under a numeric code. The stand-in keeps the last string written under
 * each code and reads it back from there.
 */
public class ImwDeviceManager {

    private final Map<Integer, String> commands = new HashMap<>();
    private int brightness;

    /**
     * Records the value under the code; always accepted.
     */
    public synchronized boolean writeCmdStrToTVOS(int code, String value) {
        commands.put(code, value);
        return true;
    }

    /**
     * The last value written under the code, or null if none was.
     */
    public synchronized String readCmdStrToTVOS(int code) {
        return commands.get(code);
    }

    public synchronized boolean setBrightnessValue(int value) {
        brightness = value;
        return true;
    }
}
