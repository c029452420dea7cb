package com.android.launcher3.dwmanager;

/** A displacement-wallpaper resource that could not be unpacked or checked. */
public class DWException extends Exception {
}
