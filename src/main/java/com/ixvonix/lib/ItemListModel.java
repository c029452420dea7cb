/*
 * Keeps an ordered list of shortcut items for UI-thread callers and passes changes on to
 * listeners. Each mutation first sends a per-item or clear callback to every ItemListener and then
 * onItemsChanged, and the getters hand out copies so callers cannot alter the list. Two hide flags
 * make the workspace and all-apps views empty, and only the workspace flag notifies
 * VisibilityListeners.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@UiThread
public class ItemListModel {

    public interface ItemListener {
        void onItemAdded(ShortcutItemInfo itemInfo);
        void onItemsChanged(boolean animate);
        void onItemsCleared();
        void onItemRemoved(ShortcutItemInfo itemInfo);
    }

    private ArrayList<ShortcutItemInfo> items = new ArrayList<>();
    private ArrayList<ItemListener> itemListeners = new ArrayList<>();

    private boolean hideWorkspaceItems = false;
    private boolean hideAllAppsItems = false;

    public void setHideWorkspaceItems(boolean hidden) {
        this.hideWorkspaceItems = hidden;
        notifyVisibilityListeners();
    }

    public void setHideAllAppsItems(boolean hidden) {
        // No listener is told of this change; callers see it on their next getVisibleAllAppsItems
        // call.
        this.hideAllAppsItems = hidden;
    }

    public void clearItems() {
        items.clear();
        for (ItemListener listener : itemListeners) {
            listener.onItemsCleared();
        }

        // Clear callbacks go out first, then a non-animated onItemsChanged.
        notifyItemsChanged(false);
    }

    public ArrayList<ShortcutItemInfo> getAllItems() {
        return new ArrayList<>(items);
    }

    public ArrayList<ShortcutItemInfo> getVisibleWorkspaceItems() {
        // Hiding yields a new empty list, not null; either way the caller gets its own copy.
        return hideWorkspaceItems ? new ArrayList<>() : new ArrayList<>(items);
    }

    public ArrayList<ShortcutItemInfo> getVisibleAllAppsItems() {
        return hideAllAppsItems ? new ArrayList<>() : new ArrayList<>(items);
    }

    public ShortcutItemInfo findItem(ComponentName componentName) {
        // A null name returns null; otherwise the first item whose target equals it wins.
        if (componentName == null) {
            return null;
        }

        for (ShortcutItemInfo item : items) {
            if (componentName.equals(item.getTargetComponent())) {
                return item;
            }
        }

        return null;
    }

    public List<ShortcutItemInfo> findItemsByPackage(String packageName) {
        // Null or empty names return null rather than an empty list.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        List<ShortcutItemInfo> packageItems = new ArrayList<>();

        for (ShortcutItemInfo item : items) {
            if (item.getTargetComponent().getPackageName().equals(packageName)) {
                packageItems.add(item);
            }
        }

        return packageItems;
    }

    public Set<ComponentKey> getWorkspaceComponentKeys() {
        return toComponentKeys(getVisibleWorkspaceItems());
    }

    public Set<ComponentKey> getAllAppsComponentKeys() {
        return toComponentKeys(getVisibleAllAppsItems());
    }

    private Set<ComponentKey> toComponentKeys(ArrayList<ShortcutItemInfo> items) {
        Set<ComponentKey> componentKeys = new HashSet<>();
        for (ShortcutItemInfo item : items) {
            ComponentName targetComponent = item.getTargetComponent();

            // Items without a target are skipped, every key uses the current user, and the set
            // drops duplicates.
            if (targetComponent != null) {
                componentKeys.add(
                        new ComponentKey(targetComponent, UserHandleCompat.myUserHandle())
                );
            }
        }

        return componentKeys;
    }

    public int getItemCount() {
        return items.size();
    }

    public void addItem(ShortcutItemInfo itemInfo, boolean animate) {
        // No duplicate check here; containsItem can be called first.
        items.add(itemInfo);

        for (ItemListener listener : itemListeners) {
            listener.onItemAdded(itemInfo);
        }

        notifyItemsChanged(animate);
    }

    public boolean containsItem(@NonNull ShortcutItemInfo itemInfo) {
        for (ShortcutItemInfo item : items) {
            // Matches on title text plus Intent.filterEquals, which ignores extras.
            if (item.title.toString().equals(itemInfo.title.toString()) && (item.intent.filterEquals(itemInfo.intent))) {
                return true;
            }
        }

        return false;
    }

    public void removeItem(ShortcutItemInfo itemInfo, boolean animate) {
        // List.remove drops only the first equal element.
        items.remove(itemInfo);

        for (ItemListener listener : itemListeners) {
            listener.onItemRemoved(itemInfo);
        }

        notifyItemsChanged(animate);
    }

    public void removeItemByComponent(ComponentName componentName, boolean animate) {
        ShortcutItemInfo item = findItem(componentName);

        if (item != null) {
            removeItem(item, animate);
        }
    }

    public void addItemListener(ItemListener listener) {
        // A listener already present is not added twice, so it gets one callback per event.
        if (!itemListeners.contains(listener)) {
            itemListeners.add(listener);
        }
    }

    public void removeItemListener(ItemListener listener) {
        if (itemListeners.contains(listener)) {
            itemListeners.remove(listener);
        }
    }

    public void notifyItemsChanged(boolean animate) {
        // Called after each add, remove and clear, and public so callers can force a refresh.
        for (ItemListener listener : itemListeners) {
            listener.onItemsChanged(animate);
        }
    }

    public interface VisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }

    private ArrayList<VisibilityListener> visibilityListeners = new ArrayList<>();

    public void addVisibilityListener(VisibilityListener listener) {
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    public void notifyVisibilityListeners() {
        for (VisibilityListener listener: visibilityListeners) {
            // Passes the workspace hide flag as it stands, so true means the items are hidden.
            listener.onVisibilityChanged(hideWorkspaceItems);
        }
    }
}
