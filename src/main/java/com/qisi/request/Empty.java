package com.qisi.request;

/** The empty answer body of a request that only succeeds or fails (such as a content report). */
public class Empty {
}
