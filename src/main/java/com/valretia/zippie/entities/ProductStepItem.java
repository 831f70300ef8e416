package com.valretia.zippie.entities;

/**
 * One step of a product step view; rightTitle is the text shown on its right side.
 */
public class ProductStepItem {

    public String rightTitle;

    public String getRightTitle() {
        return rightTitle;
    }
}
