/*
 * Drives a money transfer contact picker. Position 0 is a header with two step panels and a
 * horizontal list of recent beneficiaries, the last position is an empty spacer, and the positions
 * between show the inherited rows as section titles or contacts. search rebuilds rows from all
 * contacts, from premium contacts matching the query, or from one placeholder contact made from a
 * typed phone number. Taps reach the host through selectionListener, either from
 * MoneyTransferContactClickListener on a contact row or from the nested beneficiary list.
 */
package app.ui.adapter;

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
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.ContactHelper;
import app.util.InputValidator;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact picker list with a fixed header at position 0 (money transfer steps and recent
 * beneficiaries) and a blank footer at the end. The rows entries sit between them, so adapter
 * position p shows item p-1.
 */
public class MoneyTransferContactListAdapter extends LetterGroupedContactAdapter<ContactObject, MoneyTransferContactListAdapter.ContactViewHolder> {

    /**
     * Host activity, cast from the constructor's context; the header uses it for strings and
     * passes it to each BeneficiaryAdapter.
     */
    private BaseActivityWithApplication activity;
    private ArrayList<MoneyTransferBeneficiarySummaryObject> recentBeneficiaries;
    private BeneficiaryAdapter beneficiaryAdapter;

    /**
     * Whether the recent panel may show. The header reads it at bind time, and the nested
     * selection callback checks it before forwarding.
     */
    private boolean recentVisible = false;
    private MoneyTransferBeneficiarySummaryObject beneficiarySummary;

    private ContactSelectionListener selectionListener;
    private MoneyTransferRemitterPersonalInfoObject remitterInfo;
    private ProductOutSideType outsideType;

    /**
     * Both toggles refresh the whole list, so the header rebinds and checks the recent panel
     * again.
     */
    public void hideRecent(){
        this.recentVisible = false;
        notifyDataSetChanged();
    }

    public void showRecent(){
        this.recentVisible = true;
        notifyDataSetChanged();
    }

    @SuppressLint("UseSparseArrays")
    public MoneyTransferContactListAdapter(Context context, ArrayList<com.valretia.zippie.entities.ContactObject> contacts, boolean groupByLetter) {
        super(context, contacts, groupByLetter);
        // The context must be a BaseActivityWithApplication, or this cast throws
        // ClassCastException.
        this.activity = (BaseActivityWithApplication)context;
        recentBeneficiaries =new ArrayList<MoneyTransferBeneficiarySummaryObject>();
    }

    @Override
    public int getItemCount() {
        // Two extra slots for header and footer: 3 rows give 5 positions, with the header at 0,
        // rows at 1 to 3 and the footer at 4. With no rows, the header and footer still show.
        if (rows != null && !rows.isEmpty()) {
            return rows.size()+2;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes used: 4 header, 3 footer, 1 contact row, and 0 for section titles and every other
        // case, including a DataRowItem whose data is null.
        if(rows!=null || position ==0 || position ==getItemCount()-1){
            if(position ==0){
                return 4;
            }else if(position ==getItemCount()-1){
                return 3;
            }else if(position >0 && (position <= rows.size())){
                if(getItem(position -1) != null ){
                    if (getItem(position -1) instanceof DataRowItem) {
                        if (((DataRowItem) getItem(position -1)).getData() != null) {
                            // Only a DataRowItem that carries an object becomes a contact row.
                            return 1;
                        }
                    } else if (getItem(position -1) instanceof PlainTextItem) {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each ContactViewHolder fills only the fields of its own layout, so binding relies on the
        // holder having been created for this same type.
        if (holder instanceof ContactViewHolder) {
            final ContactViewHolder h = (ContactViewHolder) holder;
            final int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // Type 0 can also come from a DataRowItem without data, so the cast waits for
                    // an instanceof check.
                    if (getItem(position -1) instanceof PlainTextItem) {
                        PlainTextItem plainItem = (PlainTextItem) getItem(position -1);
                        h.sectionTitle.setText(plainItem.getText());
                    }
                    break;
                case 1:
                    if (getItem(position -1) instanceof DataRowItem) {
                        h.dividerView.setVisibility(View.VISIBLE);
                        // The wrapped object is cast to ContactObject, so every DataRowItem here
                        // must hold one.
                        final ContactObject contact = (ContactObject) ((DataRowItem) getItem(position -1)).getData();

                        h.itemView.setOnClickListener(new MoneyTransferContactClickListener(this, contact));

                        // An empty display name falls back to ContactHelper, and the part matching
                        // the current query is coloured.
                        String displayName = contact.getDisplayName();

                        if (TextUtils.isEmpty(displayName)) {
                            displayName = ContactHelper.getDisplayName(contact);
                        }

                        int highlightColor = ContextCompat.getColor(context, R.color.common_search_color_col);
                        Utils.highlightText(h.nameText, displayName, query, new ForegroundColorSpan(highlightColor));
                        ContactHelper.loadAvatar(context, h.avatarView, contact);

                    }
                    break;
                case 4:
                    // A null list returns before the header is wired, leaving its panel as it was.
                    if (recentBeneficiaries == null)
                    	return;

                    // A fresh BeneficiaryAdapter over a copy of the list is made on each header
                    // bind, so changes made through setRecentBeneficiaries appear only when the
                    // header binds again.
                    beneficiaryAdapter = new BeneficiaryAdapter(activity, new ArrayList<MoneyTransferBeneficiarySummaryObject>(recentBeneficiaries));
                    h.recentList.setAdapter(beneficiaryAdapter);
                    beneficiaryAdapter.setListener(new BeneficiaryAdapter.OnBeneficiarySelectListener() {
                        @Override
                        public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject object) {
                            // Selections count only while the panel is visible. After forwarding,
                            // the flag is cleared and the refresh rebinds the header with the
                            // panel gone.
                            if (recentVisible) {
                                if (getSelectionListener() != null)
                                    getSelectionListener().onBeneficiarySelected(object);

                                recentVisible = false;
                                notifyDataSetChanged();

                            }
                        }
                    });
                    beneficiaryAdapter.notifyDataSetChanged();

                    // The panel shows only when recentVisible is set and the list is not empty.
                    if(recentVisible){
                        if (recentBeneficiaries != null && recentBeneficiaries.size() > 0) {
                            h.recentPanel.setVisibility(View.VISIBLE);
                        }else{
                            h.recentPanel.setVisibility(View.GONE);
                        }
                    }else{
                        h.recentPanel.setVisibility(View.GONE);
                    }

                    break;
                case 3:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactViewHolder vh = null;
        View itemView = null;

        // getItemViewType only returns 0, 1, 3 or 4, and each has a case here.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_rowsection_contactlist_lay, parent, false);
                vh = new ContactViewHolder(itemView, viewType);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_rowdetail_contactlist_lay, parent, false);
                vh = new ContactViewHolder(itemView, viewType);
                break;
            case 4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_header_adapter_lay, parent, false);
                vh = new ContactViewHolder(itemView, viewType);
                break;
            case 3:
                // The footer is a bare 93 dp view that leaves empty space below the last row.
                itemView = new View(context);
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(93)));
                vh = new ContactViewHolder(itemView, viewType);
                break;
            default:
                break;
        }
        return vh;
    }

    public void setSelectionListener(ContactSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Stores the list as given; the header copies it on its next bind, which showRecent or any
     * data-set refresh brings about.
     */
    public void setRecentBeneficiaries(ArrayList<MoneyTransferBeneficiarySummaryObject> recentBeneficiaries) {
        this.recentBeneficiaries = recentBeneficiaries;
    }

    public ContactSelectionListener getSelectionListener() {
        return selectionListener;
    }

    public MoneyTransferBeneficiarySummaryObject getBeneficiarySummary() {
        return beneficiarySummary;
    }

    @Override
    public List<ListItem> search(String key) {
        List<ListItem> result = new ArrayList<ListItem>();
        List<ContactObject> contactFilters = null;
        if (TextUtils.isEmpty(key.trim())) {
            this.query = "";
            groupByLetter = true;
            result = buildItems(contacts);

        } else {
            if(recentVisible){
                hideRecent();
            }
            this.query = key.trim();
            if (contacts != null && contacts.size() > 0) {
                groupByLetter = false;
                contactFilters = ContactHelper.findContactsByQuery(query, ContactType.PREMIUM);

                result = buildItems(contactFilters);
                // A null from buildItems becomes an empty list, so the size check below can run.
                if (result == null){
                    result = new ArrayList<ListItem>();
                }
                // checking in case no result in contact
                if (result.size() == 0){
                    contactFilters = new ArrayList<ContactObject>();
                    if(!TextUtils.isEmpty(key)){
                        // A leading + is dropped only for validation: "+12345678" is checked as
                        // "12345678" but stored as "+12345678".
                        String number = key.startsWith("+") ? key.substring(1) : key;
                        if (InputValidator.validatePhone(number, true) == 0) {
                            ContactObject newContactObject = new ContactObject();
                            newContactObject.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                            ArrayList<String> listPhone = new ArrayList<String>();
                            listPhone.add(key);
                            newContactObject.setListPhone(listPhone);
                            contactFilters.add(newContactObject);

                            result = buildItems(contactFilters);

                        }
                    }
                }
            } else {
                // With no contacts loaded, only the typed-number placeholder can appear; a number
                // that fails validation leaves the result empty.
                contactFilters = new ArrayList<ContactObject>();
                if(!TextUtils.isEmpty(key)) {
                    String number = key.startsWith("+") ? key.substring(1) : key;
                    if (InputValidator.validatePhone(number, true) == 0) {
                        ContactObject newContactObject = new ContactObject();
                        newContactObject.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                        ArrayList<String> listPhone = new ArrayList<String>();
                        listPhone.add(key);
                        newContactObject.setListPhone(listPhone);
                        contactFilters.add(newContactObject);

                        result = buildItems(contactFilters);
                    }
                }

            }

        }

        return result;
    }


    /**
     * Each holder looks up only the views of the layout for its type; fields for other types stay
     * null.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private VodiTextView sectionTitle;
        private VodiTextView nameText;        // user name
        private PixelatedSimpleDraweeView avatarView;    // user avatar
        private View dividerView;
        private LinearLayout recentPanel;

        private ProductStepView stepOne, stepTwo;
        RecyclerView recentList;

        public ContactViewHolder(View view, int type) {
            super(view);
            switch (type) {
                case 0:
                    sectionTitle = view.findViewById(R.id.contact_rowlist_section_tv_id);
                    // Scales the title by an integer percentage resource: 120 applied to a 40 px
                    // title gives 48 px.
                    sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (context.getResources().getInteger(R.integer.text_scale_percent) / 100f) * Float.parseFloat(String.valueOf(sectionTitle.getTextSize())));
                    break;
                case 1:
                    nameText = view.findViewById(R.id.topup_contact_rowlist_name_tv_id);
                    avatarView = view.findViewById(R.id.topup_contact_rowlist_avatar_iv_id);
                    avatarView.getLayoutParams().width= Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height= Constants.AVATAR_MESSAGE_LIST_SIZE;
                    dividerView = view.findViewById(R.id.topup_contact_rowlist_divider_id);
                    break;
                case 4:
                    // Step one is shown inactive and step two active, so step two is marked as the
                    // current step.
                    stepOne = view.findViewById(R.id.money_transfer_step_1_lay_id);
                    stepOne.setIconBgActive(false);
                    stepOne.setTitleActive(false);
                    stepOne.setIconNumber("1");
                    stepOne.setVisibleEdit(false);
                    // The edit view gets its click handler in every case, though the edit button
                    // is only made visible on the request path below.
                    stepOne.getEditView().setOnClickListener(new MoneyTransferClickListener(this, MoneyTransferContactListAdapter.this));
                    stepTwo = view.findViewById(R.id.money_transfer_step_2_lay_id);
                    stepTwo.setIconBgActive(true);
                    stepTwo.setTitleActive(true);
                    stepTwo.setIconNumber("2");
                    stepTwo.setVisibleEdit(false);

                    // Request flows from the dashboard or chat put beneficiarySummary in step one
                    // and show its edit button; all other flows put remitterInfo there. Both
                    // values and outsideType are read only here, so they must be set before the
                    // header holder is created.
                    if(getOutsideType() != null && (getOutsideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || getOutsideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)){
                        stepOne.setTitle(getActivityOf(MoneyTransferContactListAdapter.this).getResources().getString(R.string.money_transfer_recipient_information_str));
                        if(getBeneficiarySummaryOf(MoneyTransferContactListAdapter.this) != null){
                            MoneyTransferReceiverItemView receiverItemView = new MoneyTransferReceiverItemView(context, getBeneficiarySummaryOf(MoneyTransferContactListAdapter.this));
                            stepOne.setContainView(receiverItemView);
                            stepOne.setVisibleContainLayout(true);
                        }
                        stepOne.setVisibleEdit(true);
                        stepTwo.setTitle(getActivityOf(MoneyTransferContactListAdapter.this).getResources().getString(R.string.money_transfer_select_request_recipient_str));
                        stepTwo.setTitleSingleLine(false);
                    }else{
                        stepOne.setTitle(context.getResources().getString(R.string.money_transfer_sender_information_str));
                        if(getRemitterInfoOf(MoneyTransferContactListAdapter.this) != null){
                            MoneyTransferSenderItemView senderItemView = new MoneyTransferSenderItemView(context, getRemitterInfoOf(MoneyTransferContactListAdapter.this));
                            stepOne.setContainView(senderItemView);
                            stepOne.setVisibleContainLayout(true);
                        }
                        stepTwo.setTitle(getActivityOf(MoneyTransferContactListAdapter.this).getResources().getString(R.string.money_transfer_select_recipient_delivery_str));
                    }

                    recentPanel = view.findViewById(R.id.money_transfer_recent_panel);
                    recentList = (RecyclerView) view.findViewById(R.id.money_transfer_recent_recycler_view);
                    // Recent beneficiaries scroll horizontally in a fixed-size list.
                    recentList.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(ZippieApplication.instance);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recentList.setLayoutManager(linearLayoutManager);
                    break;
            }
        }
    }

    /**
     * This class calls onContactSelected through MoneyTransferContactClickListener and
     * onBeneficiarySelected from the recent list callback.
     */
    public interface ContactSelectionListener {
        void onContactSelected(ContactObject object);
        void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject object);
        void onReset();
    }

    public ProductOutSideType getOutsideType() {
        return outsideType;
    }

    public void setOutsideType(ProductOutSideType outsideType) {
        this.outsideType = outsideType;
    }

    /**
     * These static accessors let the holder and the click listener read private adapter state.
     */
    public static BaseActivityWithApplication getActivityOf(
            MoneyTransferContactListAdapter adapter) {
        return adapter.activity;
    }

    public static ContactSelectionListener getSelectionListenerOf(
            MoneyTransferContactListAdapter adapter) {
        return adapter.selectionListener;
    }

    public void setBeneficiarySummary(MoneyTransferBeneficiarySummaryObject beneficiarySummary) {
        this.beneficiarySummary = beneficiarySummary;
    }

    public static MoneyTransferBeneficiarySummaryObject getBeneficiarySummaryOf(
            MoneyTransferContactListAdapter adapter) {
        return adapter.beneficiarySummary;
    }

    public void setRemitterInfo(MoneyTransferRemitterPersonalInfoObject remitterInfo) {
        this.remitterInfo = remitterInfo;
    }

    public static MoneyTransferRemitterPersonalInfoObject getRemitterInfoOf(
            MoneyTransferContactListAdapter adapter) {
        return adapter.remitterInfo;
    }
}
