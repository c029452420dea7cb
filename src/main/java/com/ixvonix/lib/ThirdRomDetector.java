/*
 * Detector variant whose isThirdRom override always reports true.
 */
package com.ixvonix.lib;

public class ThirdRomDetector extends RomDetector {
    @Override
    public boolean isThirdRom() {
        return true;
    }
}
