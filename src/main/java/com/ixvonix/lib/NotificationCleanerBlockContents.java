/*
 * Identifies the cleaner's blocked-contents screen by a fixed key, and getName returns that same
 * key.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

public class NotificationCleanerBlockContents extends CleanerBlockContentsBase
{
    @Override
    @NonNull
    public String getName()
    {
        return getKey();
    }

    @Override
    @NonNull
    public String getKey()
    {
        return "notification_cleaner_block_contents";
    }
}
