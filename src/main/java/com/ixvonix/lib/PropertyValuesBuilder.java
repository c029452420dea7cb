/*
 * Collects View property animation targets in call order and returns them in the array form that
 * ObjectAnimator.ofPropertyValuesHolder takes. Each holder gets a single value, which the animator
 * treats as the end value, starting from the view's current one.
 */
package com.ixvonix.lib;

import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;

/**
 * Builder for the PropertyValuesHolders of a view animation
 */
public class PropertyValuesBuilder {
    
    private final ArrayList<PropertyValuesHolder> values = new ArrayList<>();
    
    public PropertyValuesBuilder translationX(float value) {
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, value));
        return this;
    }
    
    public PropertyValuesBuilder translationY(float value) {
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, value));
        return this;
    }
    
    public PropertyValuesBuilder scaleX(float value) {
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_X, value));
        return this;
    }
    
    public PropertyValuesBuilder scaleY(float value) {
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, value));
        return this;
    }
    
    public PropertyValuesBuilder scale(float value) {
        // Adds two holders, one per axis. Calling any setter twice adds a second holder for the
        // same property rather than replacing the first.
        return scaleX(value).scaleY(value);
    }
    
    public PropertyValuesBuilder alpha(float value) {
        values.add(PropertyValuesHolder.ofFloat(View.ALPHA, value));
        return this;
    }
    
    public PropertyValuesHolder[] build() {
        // Copies into a new array, so the builder can keep adding without changing arrays it has
        // already returned.
        return values.toArray(new PropertyValuesHolder[values.size()]);
    }
}
