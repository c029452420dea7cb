/*
 * Detector variant whose isSixthRom override always reports true.
 */
package com.ixvonix.lib;

public class SixthRomDetector extends RomDetector {
    @Override
    public boolean isSixthRom() {
        return true;
    }
}
