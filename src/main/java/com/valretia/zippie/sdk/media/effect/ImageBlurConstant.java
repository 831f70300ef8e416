/*
 * Builds a new, modifiable list of twenty-four effect names on each call, in a fixed order that
 * starts with "None". Callers get their own copy, so changing the returned list does not affect
 * later calls.
 */
package com.valretia.zippie.sdk.media.effect;

import java.util.ArrayList;

public class ImageBlurConstant {

    public static ArrayList<String> getEffectName(){
        ArrayList<String> list = new ArrayList<>();

        // "None" is at index 0. Code that maps list positions to effects depends on this insertion
        // order, so add new names at the end to keep existing indices stable.
        list.add("None");
        list.add("Autofix");
        list.add("Bw");
        list.add("Brightness");
        list.add("Contrast");
        list.add("Crossprocess");
        list.add("Documentary");
        list.add("Duotone");
        list.add("Filllight");
        list.add("Fisheye");
        list.add("Flipvert");
        list.add("Fliphor");
        list.add("Grain");
        list.add("Grayscale");
        list.add("Lomoish");
        list.add("Negative");
        list.add("Posterize");
        list.add("Rotate");
        list.add("Saturate");
        list.add("Sepia");
        list.add("Sharpen");
        list.add("Temperature");
        list.add("Tint");
        list.add("Vignette");

        return list;

    }
}
