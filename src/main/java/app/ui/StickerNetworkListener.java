/*
 * When the network comes back for the observed state id, asks the SDK to check in the sticker page
 * if it is due, passing the last sticker check-in time from SaveData. Any other id, or a loss of
 * network, is ignored.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class StickerNetworkListener implements NetworkStateCenter.NetworkObserver {
  public final StickerFragment owner;

  public StickerNetworkListener(StickerFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onNetworkStateChanged(int id, boolean isNetworkAvailable) {
    if (id == NetworkStateCenter.stateOne
            && isNetworkAvailable) {
      SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.STICKER, SaveData.getInstance().getLastTimeCheckinPageSticker());
    }
  }
}
