package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** Finds which of several known activities is installed. */
public final class ComponentResolver {
    private ComponentResolver() {
    }

    /** The first component of the list that resolves to an activity, or null. */
    public static ComponentName resolveFirstAvailable(Context context, List<ComponentName> components) {
        for (ComponentName component : components) {
            if (context.getPackageManager().resolveActivity(new Intent().setComponent(component), 0) != null) {
                return component;
            }
        }
        return null;
    }
}
