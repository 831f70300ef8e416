/*
 * Shows the user's raffle tickets grouped by month in an expandable list, loaded page by page. On
 * resume with a network and no months yet, it requests the month list. When months arrive, the
 * first month is shown and page 1 of its tickets is requested. A history result sets the ticket
 * count and refreshes the list on the stage queue. Requests are tracked in the inherited request
 * map, and only results whose id is still pending are handled. Static methods expose the
 * fragment's state to other classes.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.RaffleMonthAdapter;
import app.ui.adapter.RaffleTicketAdapter;
import app.ui.dialog.MessageListDialogFragment;
import app.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.RaffleHistoryObject;
import com.valretia.zippie.entities.RaffleMonthObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RaffleTicketsFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public boolean isLoading = false;
    public int raffleId;
    public VodiTextView ticketCountText;
    /**
     * Current ticket page, set to 1 when the first month loads and advanced by incrementPage or
     * setPage.
     */
    public int page;
    /**
     * Number of tickets asked for in each detail request.
     */
    public int pageSize = 20;
    public ExpandableListView listView;
    public RaffleTicketAdapter adapter = null;
    /**
     * Starts empty in onCreate. onResume requests months only while it is empty, and a month
     * result replaces it.
     */
    public ArrayList<RaffleMonthObject> months;
    public VodiTextView monthText;
    public int totalRecord;

    @Override
    public int getLayoutResourceId() {
        return R.layout.giveaways_my_raffle_ticket_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        initialMainHeader();
        listView = view.findViewById(R.id.expan_list_giveaways_myticket);
        // Inflated against the list without attaching, then added as a selectable header, so the
        // month label and ticket count scroll with the list.
        final View headerView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.header_giveaway_my_raffle_ticket_lay, listView, false);
        listView.addHeaderView(headerView, null, true);

        monthText = headerView.findViewById(R.id.txt_raffle_ticket_month);
        ticketCountText = headerView
                .findViewById(R.id.txt_number_ticket);

        monthText.setOnClickListener(this);

        listView.setOnScrollListener(new PagingScrollListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_raffle_ticket_month:
                // Built on the current months list. This local adapter is separate from the ticket
                // adapter field.
                final RaffleMonthAdapter adapter = new RaffleMonthAdapter(mBaseActivity, months);
                // show(getActivity()) builds the dialog. RaffleMonthItemListener is attached next,
                // and showFromActivity then displays the dialog through the base activity.
                final MessageListDialogFragment dialogFragment2 = new MessageListDialogFragment.Builder(getString(R.string.premium_call_history_date_title_str), null)
                        .setAdapter(adapter)
                        .setWrapHeight(true)
                        .show(getActivity());
                dialogFragment2.setItemClickListener(new RaffleMonthItemListener(this));
                dialogFragment2.showFromActivity(mBaseActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for month and history events from onCreate until onDestroy removes both.
        EventBus.getInstance().addListener(this, EventBus.RAFFLE_MONTHS_EVENT);
        EventBus.getInstance().addListener(this, EventBus.RAFFLE_HISTORY_EVENT);
        months = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.RAFFLE_MONTHS_EVENT);
        EventBus.getInstance().removeListener(this, EventBus.RAFFLE_HISTORY_EVENT);
    }

    @Override
    public void onReceivedDataFromApi(int eventAction, Bundle result, int appRequestId) {
        // A result counts only if its id is positive and still in the map. Removing the id first
        // means a repeated delivery of the same id is ignored.
        if (appRequestId > 0 && mRequestHashMap != null && mRequestHashMap.get(appRequestId) != null) {
            mRequestHashMap.remove(appRequestId);
            if (eventAction == EventBus.RAFFLE_MONTHS_EVENT && result != null && result.containsKey("dataapiresult")) {
                listView.setVisibility(View.VISIBLE);
                months = result.getParcelableArrayList("dataapiresult");
                // The first month is picked only while the label is empty, so a later month result
                // keeps the month already shown. For example, with months [A, B] and an empty
                // label, A is shown and page 1 of A's raffle is requested with 20 items per page.
                if (!months.isEmpty() && TextUtils.isEmpty(monthText.getText().toString())) {
                    monthText.setText(months.get(0).getName());
                    raffleId = months.get(0).getRaffleId();
                    page = 1;
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().createRaffleInfoDetailRequest(raffleId, page, pageSize);
                    // Tracking the detail request lets its history result pass the check above.
                    // The loading dialog stays up until that result arrives.
                    mRequestHashMap.put(appRequest.id, appRequest);
                } else {
                    // With no months, or with a month already shown, no detail request follows, so
                    // loading ends here.
                    dismissLoadingDialog();
                }

            }
            if (eventAction == EventBus.RAFFLE_HISTORY_EVENT) {
                if (result != null && result.containsKey("dataapiresult")) {
                    RaffleHistoryObject data = result.getParcelable("dataapiresult");
                    totalRecord = data.getmTotalRecord();
                    // Counts of zero or below are shown as "0".
                    if (data.getAccountTickets() > 0) {
                        ticketCountText.setText(String.valueOf(data.getAccountTickets()));
                    } else {
                        ticketCountText.setText("0");
                    }

                    // The list refresh is handed to the stage queue with the received data instead
                    // of being done here.
                    Utils.runOnStageQueue(new PromoListRefresher(this, data));
                }
                // Loading ends for every history event that passes the id check, whether or not it
                // carried data.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, it only hides loading and shows a warning; no request is made.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        } else {
            // Months are requested only when none are loaded, so returning to a filled screen does
            // not reload them.
            if (months.size() == 0) {
                showLoadingDialog();
                AppRequest appRequest = SdkRegistry.getInstance().getChat().getRaffleListMonth();
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * Set toolbar title and back action
     */
    private void initialMainHeader() {
        setTitleToolbar(getString(R.string.raffle_my_raffle_tickets_str), 0.0F);
        setActionLeftToolbar();
    }

    public static RaffleTicketAdapter getAdapter(RaffleTicketsFragment fragment) {
        return fragment.adapter;
    }

    public static int getRaffleId(RaffleTicketsFragment fragment) {
        return fragment.raffleId;
    }

    public static int getPage(RaffleTicketsFragment fragment) {
        return fragment.page;
    }

    /** Returns the current page, then moves to the next one **/
    public static int incrementPage(RaffleTicketsFragment fragment) {
        // Post-increment: when page is 2, it returns 2 and leaves page at 3.
        return fragment.page++;
    }

    public static int getPageSize(RaffleTicketsFragment fragment) {
        return fragment.pageSize;
    }

    public static HashMap getRequestHashMap(RaffleTicketsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ArrayList getMonths(RaffleTicketsFragment fragment) {
        return fragment.months;
    }

    public static VodiTextView getMonthText(RaffleTicketsFragment fragment) {
        return fragment.monthText;
    }

    /**
     * Returns the same map as getRequestHashMap.
     */
    public static HashMap getPendingRequests(RaffleTicketsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ExpandableListView getListView(RaffleTicketsFragment fragment) {
        return fragment.listView;
    }

    public static RaffleTicketAdapter setAdapter(RaffleTicketsFragment fragment, RaffleTicketAdapter adapter) {
        // Returns the value it stores, like the other setters, so a call can be used inline.
        fragment.adapter = adapter;
        return adapter;
    }

    public static int setPage(RaffleTicketsFragment fragment, int page) {
        fragment.page = page;
        return page;
    }

    public static int setRaffleId(RaffleTicketsFragment fragment, int raffleId) {
        fragment.raffleId = raffleId;
        return raffleId;
    }

}
