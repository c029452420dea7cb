package com.obtetix.lib.kika.model;

/** A greeting: its image, and where its button goes (type and target), with a priority. */
public class GreetingViewItem {
    public String key;
    public String image;
    public int priority;
    public int redirectType;
    public String redirectTarget;
}
