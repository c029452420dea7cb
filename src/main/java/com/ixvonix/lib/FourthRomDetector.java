/*
 * Detector variant whose isFourthRom override always reports true.
 */
package com.ixvonix.lib;

public class FourthRomDetector extends RomDetector {
    @Override
    public boolean isFourthRom() {
        return true;
    }
}
