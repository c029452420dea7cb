/*
 * Supplies the entries for a launcher item's popup. Four fixed drop-target actions are built once,
 * and for a given item only the ones that return a click listener are offered. An icon value map
 * can be swapped in, and extra keys are never provided.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupDataProvider {

    private static final String TAG = "PopupDataProvider";
    private static final boolean DEBUG = false;

    /**
     * Fixed order of the actions, which getAvailableProviders keeps in its result.
     */
    private final DropTargetAction[] popupItems;

    private ValueMap<ComponentKey, String> iconCache = new ValueMap<>();

    private final Launcher launcher;

    public PopupDataProvider(Launcher launcher) {
        this.launcher = launcher;
        this.popupItems = new DropTargetAction[]{
                new DropTargetAction.AppInfoAction(),
                new DropTargetAction.HideAppAction(),
                new DropTargetAction.RemoveAction(),
                new DropTargetAction.UninstallAction()
        };
    }

    public void setCache(ValueMap<ComponentKey, String> iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * Always returns an empty list.
     */
    public List<String> getExtraKeys(ItemInfo item) {
        return Collections.emptyList();
    }

    /**
     * Returns the actions that provide a click listener for the given item.
     */
    @NonNull
    public List<DropTargetAction> getAvailableProviders(ItemInfo originalInfo) {
        List<DropTargetAction> list = new ArrayList<>();
        for (DropTargetAction providerList : popupItems) {
            // createClickListener is used only as a test here: the listener it returns is
            // discarded, and null means the action does not apply to this item.
            if (providerList.createClickListener(launcher, originalInfo) != null) {
                list.add(providerList);
            }
        }

        return list;
    }
}
