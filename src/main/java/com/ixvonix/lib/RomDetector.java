package com.ixvonix.lib;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Detects vendor ROMs once, at class load, by reading system properties. Each flag is false when
 * its property is blank or can't be read.
 */
public final class RomDetector {
    public static final boolean isEmui = !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    public static final boolean isMiui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    public static final boolean isFlyme;

    static {
        String prop = getSystemProperty("ro.build.display.id");
        isFlyme = !TextUtils.isEmpty(prop) && prop.toLowerCase().contains("flyme");
    }

    /**
     * Returns the first line that getprop prints. Returns null on an I/O failure or when the
     * command prints nothing.
     */
    static private String getSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
            }
        }
    }
}
