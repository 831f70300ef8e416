/*
 * Builds the top-up contact picker as a RecyclerView. Position 0 is a header with the recent
 * purchases strip, the last position is a fixed spacer, and the positions between map to the
 * parent class's rows, shifted by one. search builds a row list from all contacts or from a
 * premium-contact query. When the text validates as a phone number and nothing matches, it builds
 * a single placeholder contact of type EGIFT_EMPTY_CONTACT instead. The expanded flag decides
 * whether the header shows its step view and recent panel. Taps reach ContactListListener through
 * TopUpContactClickListener, ClickDelegate and AccountHistoryCallbackAdapter.
 */
package app.ui.adapter;

import app.comparators.AccountPurchasedTimeComparator;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.ContactHelper;
import app.util.InputValidator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopUpContactListAdapter extends LetterGroupedContactAdapter<ContactObject, TopUpContactListAdapter.ContactListViewHolder> {

    public ContactListListener listener;
    public BaseActivityWithApplication activity;
    /**
     * When true, the header shows its step view and recent panel. search clears it as soon as a
     * query is typed.
     */
    public boolean expanded;
    /**
     * Replaced by a new instance on every header bind.
     */
    public  TopupRecentAdapter recentAdapter;

    /**
     * Caps how many recent purchases go into the strip's initial list. The default is 10,
     * overridden by a saved setting when one exists.
     */
    public int recentLimit =10;
    public ArrayList<AccountPurchasedHistory> recentPurchases;
    @SuppressLint("UseSparseArrays")
    public TopUpContactListAdapter(Context context,ArrayList<ContactObject> contactList, boolean groupByLetter) {
        super(context, contactList, groupByLetter);

        // The context must be a BaseActivityWithApplication, or this cast throws
        // ClassCastException.
        this.activity = (BaseActivityWithApplication) context;
        this.recentPurchases = new ArrayList<>();

        // A null or empty saved value keeps 10. A non-numeric value makes parseInt throw
        // NumberFormatException.
        String limit = SaveData.getInstance().getTopupRecentLimit();
        if (!TextUtils.isEmpty(limit)) {
            recentLimit = Integer.parseInt(limit);
        }
    }

    public ArrayList<AccountPurchasedHistory> getRecentPurchases() {
        return recentPurchases;
    }

    public ContactListListener getListener() {
        return listener;
    }

    public void setListener(ContactListListener listener) {
        this.listener = listener;
    }

    /**
     * Stored without a refresh; the header reads it on its next bind. A null list makes the header
     * bind stop early.
     */
    public void setRecentPurchases(ArrayList<AccountPurchasedHistory> recentPurchases) {
        this.recentPurchases = recentPurchases;
    }

    /**
     * The header state is applied only in position 0's bind, so both methods rebind every row.
     */
    public void collapseRecent() {
        expanded = false;
        notifyDataSetChanged();
    }

    public void expandRecent() {
        expanded = true;
        notifyDataSetChanged();
    }

    @Override
    public List<ListItem> search(String filter) {
        List<ListItem> items = new ArrayList<>();
        // filter must be non-null, since trim runs before any check. Blank text clears the query,
        // restores letter grouping and rebuilds from every contact.
        if (TextUtils.isEmpty(filter.trim())) {
            query = "";
            groupByLetter = true;
            items = buildItems(contacts);
        } else {
            // Typing a query collapses the recent panel first.
            if (expanded)
                collapseRecent();

            query = filter.trim();
            // Matching goes through ContactHelper's premium-contact query, not the local contacts
            // list. The local list only has to be non-empty for that query to run.
            if (contacts != null && contacts.size() > 0) {
                groupByLetter = false;
                List<ContactObject> filteredContacts = ContactHelper.findContactsByQuery(query, ContactType.PREMIUM);
                items = buildItems(filteredContacts);
                // A null result from buildItems becomes an empty list, so the size check below
                // works.
                if (items == null)
                    items = new ArrayList<>();

                // Fallback when nothing matches. The raw filter, with one leading '+' removed for
                // the check, must validate as a phone (result 0). It then becomes the only phone
                // of a new placeholder contact. For "+447700900123", "447700900123" is validated
                // but the stored phone keeps the plus.
                if (items.size() == 0) {
                    List<ContactObject> contactListTmp1 = new ArrayList<>();
                    boolean isPhone = false;
                    if (!TextUtils.isEmpty(filter)) {
                        String numberWithoutPlus = null;
                        if (filter.startsWith("+")) {
                            numberWithoutPlus = filter.substring(1);
                            isPhone = InputValidator
                                    .validatePhone(numberWithoutPlus, true) == 0;
                        } else {
                            isPhone = InputValidator
                                    .validatePhone(filter, true) == 0;
                        }
                    }
                    if (isPhone) {
                        final ContactObject emptyContactObject = new ContactObject();
                        emptyContactObject.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                        ArrayList<String> listPhone = new ArrayList<>();
                        listPhone.add(filter);
                        emptyContactObject.setListPhone(listPhone);
                        contactListTmp1.add(emptyContactObject);
                        items = buildItems(contactListTmp1);
                    }

                }
            } else {
                // With no local contacts, the premium query is skipped and only the phone
                // placeholder can appear. grouping is not changed here, and a non-phone query
                // returns an empty list.
                List<ContactObject> contactListTmp = new ArrayList<>();
                boolean isPhone = false;

                if (!TextUtils.isEmpty(filter)) {
                    String numberWithoutPlus = null;
                    if (filter.startsWith("+")) {
                        numberWithoutPlus = filter.substring(1);
                        isPhone = InputValidator
                                .validatePhone(numberWithoutPlus, true) == 0;
                    } else {
                        isPhone = InputValidator
                                .validatePhone(filter, true) == 0;
                    }
                }

                if (isPhone) {
                    final ContactObject emptyContactObject = new ContactObject();
                    emptyContactObject.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(filter);
                    emptyContactObject.setListPhone(listPhone);
                    contactListTmp.add(emptyContactObject);

                    items = buildItems(contactListTmp);
                }

            }
        }
        // The list is returned but not assigned to rows here.
        return items;
    }

    /**
     * Five rows give seven positions: 0 is the header, 1 to 5 are rows and 6 is the spacer.
     */
    @Override
    public int getItemCount() {
        // always has the header and the bottom spacer
        return rows != null && !rows.isEmpty() ? rows.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Types: 4 header, 3 spacer, 1 contact with data, 0 otherwise. When rows is null, every
        // position is type 0.
        if (rows != null) {
            if (position==0) {
                return 4;
            }else if (position== getItemCount()-1) {
                return 3;
            }else if (position > 0 && position <= rows.size()) {
                // Positions are shifted by one for the header, so position 3 reads row index 2. A
                // null item, or a PlainTextItem section title, yields type 0.
                if (getItem(position-1) == null) return 0;

                if (getItem(position-1) instanceof DataRowItem) {
                    // A DataRowItem with null data falls through to type 0.
                    ContactObject contact = (ContactObject) ((DataRowItem) getItem(position - 1)).getData();
                    if (contact != null) { //contact normal
                        return 1;
                    }
                } else if (getItem(position-1) instanceof PlainTextItem) {

                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Each case reads the item at i-1 again. Spacer rows (type 3) bind nothing.
        if (viewHolder instanceof ContactListViewHolder) {
            final ContactListViewHolder holder = (ContactListViewHolder) viewHolder;

            int viewType= getItemViewType(i);
            switch (viewType) {
                case 0: //section header
                    // Only a PlainTextItem sets the title. Any other type-0 row keeps the text it
                    // last showed.
                    if (getItem(i-1) instanceof PlainTextItem) {
                        PlainTextItem textItem = (PlainTextItem) getItem(i-1);
                        holder.sectionTitleView.setText(textItem.getText());
                    }
                    break;
                case 1: //contact row
                    if (getItem(i-1) instanceof DataRowItem) {
                        ContactObject contactObject = (ContactObject) ((DataRowItem) getItem(i-1)).getData();

                        // A listener with this contact is built on every bind, and the divider is
                        // always shown.
                        holder.itemView.setOnClickListener(new TopUpContactClickListener(this, contactObject));
                        holder.divider.setVisibility( View.VISIBLE);

                        // Falls back to ContactHelper's display name when the contact's own name
                        // is empty. The current query is highlighted inside the name in the search
                        // color.
                        String name = contactObject.getDisplayName();
                        if (TextUtils.isEmpty(name)) {
                            name = ContactHelper.getDisplayName(contactObject);
                        }
                        int highlightColor = ContextCompat.getColor(context, R.color.common_search_color_col);
                        Utils.setHighlightText(holder.nameView,
                                name,
                                query,
                                new ForegroundColorSpan(highlightColor));

                        ContactHelper.loadAvatar(context,  holder.avatarView,contactObject);
                    }
                    break;

                case 4:
                    // header with the recent purchases
                    holder.seeAllView.setOnClickListener(new ClickDelegate(this));
                    // A null list returns before the panels' visibility is set, so they keep their
                    // last state; the see-all tap is already wired by then.
                    if(recentPurchases == null ) return;
                    // Sorts the shared list in place, so getRecentPurchases returns the sorted
                    // order afterwards.
                    Collections.sort(recentPurchases, new AccountPurchasedTimeComparator());

                    // Takes the smaller of the list size and recentLimit: 14 purchases with a
                    // limit of 10 give the first 10 after sorting.
                    int limit = recentPurchases.size() <= recentLimit?recentPurchases.size():recentLimit;
                    // The adapter is built with a copy of the first limit entries, then setItems
                    // receives the full sorted list.
                    recentAdapter = new TopupRecentAdapter(activity,new ArrayList<>(recentPurchases.subList(0,limit)));
                    recentAdapter.setItems(recentPurchases);
                    holder.recentRecycler.setAdapter( recentAdapter);

                    recentAdapter.setClickListener(new AccountHistoryCallbackAdapter(this));
                    recentAdapter.notifyDataSetChanged();

                    // When expanded, the step view always shows and the recent panel shows only if
                    // there are purchases. When collapsed, both are hidden.
                    if (expanded) {
                        holder.stepView.setVisibility(View.VISIBLE);
                        if (recentPurchases != null && recentPurchases.size() > 0) {
                            holder.recentPanel.setVisibility(View.VISIBLE);
                        } else {
                            holder.recentPanel.setVisibility(View.GONE);
                        }
                    } else {
                        holder.stepView.setVisibility(View.GONE);
                        holder.recentPanel.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only 0, 1, 3 and 4, and each has a case here.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate
                        (R.layout.topup_rowsection_contactlist_lay, viewGroup, false);
                holder = new ContactListViewHolder(view, viewType);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate
                        (R.layout.topup_rowdetail_contactlist_lay, viewGroup, false);

                holder = new ContactListViewHolder(view, viewType);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate
                        (R.layout.topup_select_phone_number_screen_header_lay, viewGroup, false);

                holder = new ContactListViewHolder(view, viewType);
                break;
            case 3:
                // bottom spacer
                view = new View(context);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(93));

                view.setLayoutParams(layoutParams);
                holder = new ContactListViewHolder(view, viewType);
                break;
        }

        return holder;
    }

    /**
     * One holder class serves all four view types. Only the fields for its own type are set and
     * the rest stay null, so a holder must be bound with the type it was created for.
     */
    public class ContactListViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView sectionTitleView;
        public VodiTextView nameView;
        public PixelatedSimpleDraweeView avatarView;
        public View divider;

        public VodiTextView seeAllView;
        public RecyclerView recentRecycler;
        public LinearLayout recentPanel;
        public ProductStepView stepView;

        public ContactListViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 0:
                    sectionTitleView = (VodiTextView) itemView.findViewById(R.id.contact_rowlist_section_tv_id);
                    // Pixels, matching getTextSize. Size is scaled by the percent resource: 14 px
                    // at 120 gives 16.8 px.
                    sectionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Float.parseFloat(String.valueOf(sectionTitleView.getTextSize())) * (context.getResources().getInteger(R.integer.text_scale_percent) / 100f));
                    break;
                case 1:
                    nameView = (VodiTextView) itemView.findViewById(R.id.topup_contact_rowlist_name_tv_id);
                    avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.topup_contact_rowlist_avatar_iv_id);
                    // The avatar is forced to the shared message-list avatar size.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;

                    divider = itemView.findViewById(R.id.topup_contact_rowlist_divider_id);
                    break;
                case 4:
                    //recent
                    stepView = (ProductStepView) itemView.findViewById(R.id.topup_step_lay_id);
                    // The header's step view is shown as active, with a title, the number 1 and no
                    // edit control.
                    stepView.setIconBgActive(true);
                    stepView.setTitleActive(true);
                    stepView.setTitle(activity.getResources()
                            .getString(R.string.egift_contact_list_title));
                    stepView.setIconNumber("1");
                    stepView.setVisibleEdit(false);

                    seeAllView = (VodiTextView) itemView.findViewById(R.id.topup_see_all_tv);

                    recentPanel = (LinearLayout) itemView.findViewById(R.id.topup_recent_panel);
                    recentRecycler = (RecyclerView) itemView.findViewById(R.id.topup_recent_recycler_view);
                    // The recent strip scrolls horizontally. Fixed size tells the RecyclerView
                    // that adapter changes don't resize it.
                    recentRecycler.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new VodiLinearLayoutManager(ZippieApplication.instance);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recentRecycler.setLayoutManager(layoutManager);
                    break;
            }
        }
    }

    /**
     * onContactClick arrives through TopUpContactClickListener when a contact row is tapped.
     */
    public interface ContactListListener {

        void onRecentPurchaseClick(AccountPurchasedHistory purchase);

        void onContactClick(ContactObject contact);

        void onSeeAllClick();
    }
}
