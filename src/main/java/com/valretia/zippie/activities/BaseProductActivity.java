/*
 * Abstract product-screen base whose subclasses supply their layout resource id.
 */
package com.valretia.zippie.activities;

public abstract class BaseProductActivity extends BaseActivityWithApplication {

    public abstract int getLayoutResourceId();

}
