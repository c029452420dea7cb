/*
 * Turns a byte count into the largest unit up to GB that keeps the figure at least 1, dividing by
 * 1024 at each step.
 */
package com.ixvonix.lib;

import java.util.Locale;

/** A byte count as a shown amount and unit, e.g. 1,572,864 bytes is "1.5" "MB". */
public final class MemorySize {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public final String amount;
    public final String unit;

    private MemorySize(String amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public static MemorySize from(long bytes) {
        // Negative counts show as 0 B, and GB is the ceiling, so 2 TB shows as 2048.0 GB.
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes show with no decimal, so 900 gives 900 B, while 1536 gives 1.5 KB, rounded
        // by String.format.
        String amount = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new MemorySize(amount, UNITS[unit]);
    }

    @Override
    public String toString() {
        return amount + " " + unit;
    }
}
