package com.valretia.zippie.views;

/**
 * Timing figures of an item view's drawing; BaseItemView holds a slot for them.
 */
public class BenchmarkStats {
}
