// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served): the type of what Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
