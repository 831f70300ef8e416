/*
 * Handles a tap on a sticker category row: it logs a download event to Mixpanel, then acts on the
 * pack's state. An installed pack has its selected flag toggled, the button relabeled and a
 * STICKERS_CHANGED notification posted. A pack that is not installed is downloaded if free or
 * paid, handed to the adapter's listener if it needs a purchase, or left alone if pending or
 * processing. When offline, a no-connection dialog is shown instead.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import app.download.StickerDownloadManager;
import app.notify.NotificationCenter3;

import org.json.JSONObject;

public class StickerCategoryClickListener implements View.OnClickListener {
    public final StickerCategoryAdapter owner;
    public final StickerCategoryAdapter.StickerCategoryViewHolder holder;

    public StickerCategoryClickListener(StickerCategoryAdapter owner, StickerCategoryAdapter.StickerCategoryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ignores negative positions and positions at or past the end of the list.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < owner.categories.size()) {
            StickerCategoryBean stickerCategoryBean = owner.categories.get(holder.getAdapterPosition());
            if (null != stickerCategoryBean) {
                // The event goes out before any other action, with a sticker amount of 0, the
                // package id and the phone's country code; any exception here is printed and the
                // tap is still handled.
                try {
                    JSONObject properties = new JSONObject();
                    properties.put(MixPanelUtil.PropertyName.StickerAmount.getKey(), 0);
                    properties.put(MixPanelUtil.PropertyName.StickerID.getKey(), stickerCategoryBean.getPackageId());
                    properties.put(MixPanelUtil.PropertyName.CountryOfUserPhone.getKey(),
                            SaveData.getInstance().getCountryCodeNameV3());

                    MixPanelUtil.sendEvent(ZippieApplication.instance, properties, MixPanelUtil.EventName.StickersDownload.getKey(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Utils.isStickerPackInstalled(stickerCategoryBean)) {
                    // The pack's presence in the saved sticker list map decides the toggle: if
                    // present, the pack is set unselected and shows the hide label; if absent, it
                    // is set selected and shows the un-hide label.
                    if (SaveData.getInstance().getStickerListMap().containsKey(stickerCategoryBean.getPackageId())) {
                        Utils.setStickerPackSelected(owner.context, stickerCategoryBean.getPackageId(), false);
                        holder.button.setText(owner.resources.getString(R.string.sticker_hide_string));
                        NotificationCenter3.getInstance().postNotification(NotificationCenter3.STICKERS_CHANGED);
                    } else {
                        Utils.setStickerPackSelected(owner.context, stickerCategoryBean.getPackageId(), true);
                        holder.button.setText(owner.resources.getString(R.string.sticker_un_hide_string));
                        NotificationCenter3.getInstance()
                                .postNotification(NotificationCenter3.STICKERS_CHANGED);
                    }
                } else {
                    //Check Internet
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        if (stickerCategoryBean.getType().equals("FREE") || stickerCategoryBean.getType().equals("PAID")) {
                            // The holder is passed to the download manager along with the pack and
                            // the context.
                            StickerDownloadManager.getInstance().downloadPackage(SaveData.getInstance().getAccountId(), stickerCategoryBean.getPackageId() + "",
                                    stickerCategoryBean, holder, owner.context);

                            holder.button.setText(owner.context.getResources()
                                    .getString(R.string.common_downloading_str));
                            // Disabling the button keeps further taps from starting another
                            // download while this one runs.
                            holder.button.setEnabled(false);

                        } else if (stickerCategoryBean.getType().equals("PURCHASE")) {
                            if (null != owner.listener) {
                                // Purchase packs are handed to the adapter's listener with the
                                // category and its position, but only if a listener is set.
                                owner.listener.onItemClick(owner.categories.get(holder.getAdapterPosition()),
                                        holder.getAdapterPosition());
                            }
                        } else if (stickerCategoryBean.getType().equals("PENDING")) {
                            // Pending and processing packs need no action here
                        } else if (stickerCategoryBean.getType().equals("PROCESSING")) {
                        }

                    } else {
                        // When offline, nothing is downloaded; the dialog is built on the
                        // adapter's activity.
                        Utils.createNoConnectionDialog(owner.activity);
                    }
                }
            }
        }
    }
}
