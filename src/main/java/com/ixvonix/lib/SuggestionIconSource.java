package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Where a suggestion's icon comes from. */
public interface SuggestionIconSource {
    Uri getIconUri(String uriString);

    IconResult<Drawable> fetchIcon(String uriString);
}
