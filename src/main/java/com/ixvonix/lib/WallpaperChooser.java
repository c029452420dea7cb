/*
 * Keeps a set of Choosable items for single selection: selectChoice marks only the matching item
 * chosen, and getSelectedChoice returns a chosen one or null.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class WallpaperChooser {
    /**
     * A HashSet stores each choice once; its iteration order is unspecified.
     */
    private Set<Choosable> choices = new HashSet<>();

    public void addChoice(@NonNull Choosable choice) {
        choices.add(choice);
    }

    public void selectChoice(Choosable choice) {
        for (Choosable s : choices) {
            s.setChosen(s.equals(choice));
        }
    }

    public Choosable getSelectedChoice() {
        for (Choosable s : choices) {
            if (s.isChosen()) {
                return s;
            }
        }
        return null;
    }
    public interface Choosable {
        boolean isChosen();

        void setChosen(boolean isSelected);
    }
}
