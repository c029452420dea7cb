/*
 * Detector variant whose isSecondRom override always reports true.
 */
package com.ixvonix.lib;

public class SecondRomDetector extends RomDetector {
    @Override
    public boolean isSecondRom() {
        return true;
    }
}
