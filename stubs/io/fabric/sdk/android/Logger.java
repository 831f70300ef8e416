// Stand-in for Fabric's io.fabric.sdk.android.Logger (not served): the type of what Fabric.Builder.logger takes.
package io.fabric.sdk.android;

public interface Logger {
}
