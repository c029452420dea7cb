package com.ixvonix.lib;

/** The two resources of a displacement wallpaper: its content and its preview. */
public enum DisplacementResourceType {
    CONTENT, PREVIEW
}
