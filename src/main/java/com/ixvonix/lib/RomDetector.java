package com.ixvonix.lib;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Detects vendor ROMs once, at class load, by reading system properties. Each flag is false when
 * its property is blank or can't be read. An instance answers for one vendor: its subclass says
 * which and reads that vendor's version.
 */
public class RomDetector {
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
    protected static String getSystemProperty(String propName) {
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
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
            if (p != null)
                p.destroy();
        }
    }

    /** The ROM's version, read from the system property of that name. */
    public String getVersion(String name) throws Exception {
        return getSystemProperty(name);
    }

    public boolean isOppo() {
        return false;
    }

    public boolean isSecondRom() {
        return false;
    }

    public boolean isThirdRom() {
        return false;
    }

    public boolean isFourthRom() {
        return false;
    }

    public boolean isFifthRom() {
        return false;
    }

    public boolean isSixthRom() {
        return false;
    }
}
