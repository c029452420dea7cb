package com.ixvonix.lib;

/** Options of one drag, handed from its start to every drag listener. */
public class DragOptions {
}
