/*
 * Handles picking a month in the raffle month dialog by reloading that month's tickets in the
 * owning fragment. It reads and writes the fragment's state through its static accessors: label,
 * raffle id, page and adapter. It then records the new request in the fragment's request map so
 * that the fragment's response handling accepts the result.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.MessageListDialogFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.RaffleMonthObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;

public class RaffleMonthItemListener implements MessageListDialogFragment.ItemClickListener {
    public final RaffleTicketsFragment fragment;

    public RaffleMonthItemListener(RaffleTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickItemListView(Object object, int index) {
        // When offline, no state changes; the error is shown only while the fragment is still
        // attached.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (fragment.getActivity() != null) {
                Utils.showNetworkError(fragment.mBaseActivity);
            }
        } else {
            fragment.showLoadingDialog();
            RaffleTicketsFragment.getMonthText(fragment).setText(
                    ((RaffleMonthObject) RaffleTicketsFragment.getMonths(fragment).get(index)).getName());
            // Paging restarts at 1 and the adapter is cleared, so the new month's results replace
            // the old list.
            RaffleTicketsFragment.setPage(fragment, 1);
            RaffleTicketsFragment.setRaffleId(fragment, ((RaffleMonthObject) RaffleTicketsFragment.getMonths(fragment).get(index)).getRaffleId().intValue());
            RaffleTicketsFragment.setAdapter(fragment, null);
            AppRequest r = SdkRegistry.getInstance().getChat().createRaffleInfoDetailRequest(RaffleTicketsFragment.getRaffleId(fragment),
                    RaffleTicketsFragment.getPage(fragment), RaffleTicketsFragment.getPageSize(fragment));
            // Recording the id is what lets the fragment match the response to this request.
            RaffleTicketsFragment.getRequestHashMap(fragment).put(r.id, r);
        }
    }
}
