/*
 * Permission callback whose four methods all do nothing, so a permission result routed here
 * triggers no action; it only keeps the QrScanFragment passed to its constructor.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class PermissionListenerStub implements PermissionCallback {
  public final QrScanFragment owner;

  public PermissionListenerStub(QrScanFragment qrScanFragment) {
    this.owner = qrScanFragment;
  }

  @Override
  public void onPermissionGranted() {

  }

  @Override
  public void onPermissionDenied(String... permission) {
  }

  @Override
  public void onPermissionGranted(String... permission) {
  }

  @Override
  public void onRationalShow(String... permission) {

  }
}
