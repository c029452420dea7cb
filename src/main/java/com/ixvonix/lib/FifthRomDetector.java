/*
 * Detector variant whose isFifthRom override always reports true.
 */
package com.ixvonix.lib;

public class FifthRomDetector extends RomDetector {
    @Override
    public boolean isFifthRom() {
        return true;
    }
}
