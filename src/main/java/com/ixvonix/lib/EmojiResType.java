package com.ixvonix.lib;

/** The kind of an emoji's image, by the tag that the emoji service gives it. */
public enum EmojiResType {
    IMAGE("image"),
    GIF("gif");

    private final String tag;

    EmojiResType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
