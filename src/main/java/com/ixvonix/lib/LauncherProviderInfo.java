/*
 * Adapts rows read from a launcher content provider by extending ProviderInfo with two
 * conversions: the stored intent column is rewritten as an intent URI, and provider item types 30
 * and 40 are remapped. The nested Builder passes the values held by the base builder into this
 * constructor, so build() yields this subclass.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

public final class LauncherProviderInfo extends ProviderInfo {

    private static final int APPLICATION_TYPE = 30;
    private static final int FOLDER_TYPE = 40;
    public static final Companion Companion = new Companion();

    public LauncherProviderInfo(@NotNull String authority, @NotNull String screenTable, @NotNull String favoriteTable, @NotNull HashMap<Integer, Integer> mHotseatPositionMap, int allAppsIndex, int mStartScreenIndex) {
        super(authority, screenTable, favoriteTable, mHotseatPositionMap, allAppsIndex, mStartScreenIndex);
    }

    // The stored intent is a flattened component name; convert it to an intent URI.
    @Override
    @Nullable
    public String retrieveIntent(@NotNull Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndexOrThrow("intent"));
        // TextUtils.isEmpty treats null and "" alike, so either is returned unchanged; only a
        // non-empty flattened name such as "pkg/.Main" is converted.
        if (!TextUtils.isEmpty(string)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(string));
            string = intent.toUri(0);
        }
        return string;
    }

    // Maps the provider's application and folder types to the launcher's item types.
    @Override
    public int mapItemType(int itemType) {
        // Worked cases: 30 becomes 0, 40 becomes 2, and any other value such as 1 is returned as
        // given.
        if (itemType != APPLICATION_TYPE) {
            if (itemType == FOLDER_TYPE) {
                itemType = 2;
            }
        } else {
            itemType = 0;
        }
        return itemType;
    }

    public static final class Builder extends ProviderInfo.Builder {
        @Override
        @NotNull
        public ProviderInfo build() {
            // Arguments follow the superclass constructor order; swapping the two int indexes
            // would compile but mix them up.
            return new LauncherProviderInfo(getAuthority(), getScreenTable(), getFavoriteTable(), getHotseatPositionMap(), getAllAppsIndex(), getStartScreenIndex());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
