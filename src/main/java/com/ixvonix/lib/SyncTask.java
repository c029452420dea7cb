package com.ixvonix.lib;

/** One pending piece of sync work in a SyncGroup. */
public class SyncTask {
}
