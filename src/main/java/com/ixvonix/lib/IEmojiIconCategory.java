package com.ixvonix.lib;

import android.net.Uri;

import java.util.List;

/** A tab of the emoji screen: a category of the emoji service, or the history of sent emoji. */
public interface IEmojiIconCategory {
    String getCategoryId();

    List<? extends IEmojiIcon> getEmojiIconList();

    void release();

    /** One emoji: where its image is. */
    interface IEmojiIcon {
        Uri getEmojiUri();
    }
}
