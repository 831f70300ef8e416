/*
 * Lists contacts for selection under a two-step header in a RecyclerView. Position 0 is the step
 * header, the last position is an empty spacer footer, and every position between maps to index
 * position-1 of the inherited rows, shown either as a section title or a contact row. The
 * constructor builds birthday labels keyed by contact id from the hosting EGiftActivity, and
 * binding reads them for each contact row. The header is filled once per holder, from orderInfo,
 * in the view holder constructor. search rebuilds items from a term and falls back to a single
 * placeholder contact when the term is a valid phone number and nothing else matched.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.KeyedViewListener;
import app.ui.dialog.HtmlConfirmDialog;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.InputValidator;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactItemsAdapter extends LetterGroupedContactAdapter<ContactObject, ContactItemsAdapter.ContactViewHolder> {

    /**
     * Maps a contact id to the label shown beside that contact: the today string, or the birthday
     * reformatted as MM/dd. It is filled only in the constructor.
     */
    public HashMap<Integer, String> birthdayLabels;
    /**
     * Same object as the inherited context, cast in the constructor, so the context passed in must
     * be a BaseActivityWithApplication or construction throws.
     */
    public BaseActivityWithApplication activity;
    /**
     * Source for the header's country, brand and product blocks; when null the header shows only
     * the two step titles.
     */
    public OrderInfoObject orderInfo;
    /**
     * Kept for the row listeners, which reach it through getSelectListener; this class never calls
     * it itself.
     */
    public KeyedViewListener<ContactObject> selectListener;

    @SuppressLint("UseSparseArrays")
    public ContactItemsAdapter(Context context, ArrayList<ContactObject> items
            , boolean groupByLetter, OrderInfoObject orderInfo, KeyedViewListener<ContactObject> selectListener) {
        super(context, items, groupByLetter);
        this.orderInfo = orderInfo;
        this.activity = (BaseActivityWithApplication) context;
        birthdayLabels = new HashMap<>();
        this.selectListener = selectListener;
        // Read once, so every label in this pass is compared against the same date.
        String today = DateUtils.getCurrentDate();
        // Labels are built only when hosted by an EGiftActivity; otherwise the map stays empty and
        // every contact row hides its label.
        if(this.context != null && this.context instanceof EGiftActivity){
            if(((EGiftActivity) this.context).getBirthdayContactList() != null && ((EGiftActivity) this.context).getBirthdayContactList().size() > 0) {
                for (int i = 0; i < ((EGiftActivity) this.context).getBirthdayContactList().size(); i++) {
                    // Entries that are not ContactObject are skipped, as are contacts with a
                    // non-positive id or an empty birthday, because the map is keyed by id and
                    // needs a date.
                    if (((EGiftActivity) this.context).getBirthdayContactList().get(i) instanceof ContactObject) {
                        ContactObject contactObject = (ContactObject) ((EGiftActivity) this.context).getBirthdayContactList().get(i);
                        if (contactObject.getId() > 0 && !TextUtils.isEmpty(contactObject.getBirthday())) {
                            // compareDate returning 0 is treated as the same day and gets the
                            // today string; any other result parses the birthday with MM/dd and
                            // formats it back with MM/dd. A later entry with the same id
                            // overwrites an earlier one.
                            if (DateUtils.compareDate(contactObject.getBirthday(), today) == 0) {
                                birthdayLabels.put(contactObject.getId(), this.context.getResources().getString(R.string.common_to_day_str));
                            } else {
                                String label = DateUtils.formatDate(DateUtils.parseDate("MM/dd", contactObject.getBirthday()), "MM/dd");
                                birthdayLabels.put(contactObject.getId(), label);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra slots for the header and footer: 5 rows give 7 positions, and null or empty
        // rows still give 2.
        if (rows != null && !rows.isEmpty()) {
            return rows.size() + 2;
        }
        return 2;
    }

    // 0: section title, 1: contact, 3: footer, 4: step header
    @Override
    public int getItemViewType(int position) {

        // With no rows, every row reports type 0, including the header and footer slots.
        if (rows == null) return 0;

        // Example with 5 rows: position 0 is the header (4), positions 1 to 5 map to rows 0 to 4,
        // and position 6 is the footer (3). With an empty but non-null rows list, position 0 is
        // type 4 and position 1 is type 3.
        if (position == 0) return 4;

        // The footer check must come before the range check below, because the footer position is
        // rows.size() + 1.
        if (position == getItemCount() - 1) return 3;

        // Positions outside the row range fall back to the section-title type.
        if (position <= 0 || position > rows.size()) return 0;

        // Shifts by one to skip the header slot, matching the index used in onBindViewHolder.
        int index = position - 1;

        ListItem listItem = getItem(index);

        if (listItem == null) return 0;

        // Only a DataRowItem with a non-null value counts as a contact. Anything else is a
        // section title.
        if (listItem instanceof DataRowItem) {
            // Assumes any DataRowItem holds a ContactObject; another payload type would fail this
            // cast.
            ContactObject contactObject = (ContactObject) ((DataRowItem) listItem).getData();
            if (contactObject != null) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Header and footer types bind nothing here: the footer is a blank spacer and the header
        // was filled when its holder was created.
        if (vh instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) vh;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0: {
                    int index = position - 1;
                    if (getItem(index) instanceof PlainTextItem) {
                        PlainTextItem item = (PlainTextItem) getItem(index);
                        holder.sectionTitle.setText(item.getText());
                    }
                    break;
                }
                case 1: {
                    int index = position - 1;
                    if (getItem(index) instanceof DataRowItem) {
                        holder.divider.setVisibility(View.VISIBLE);
                        ContactObject contactObject = (ContactObject) ((DataRowItem) getItem(index)).getData();
                        // A new listener is attached on each bind so that a recycled view always
                        // carries the contact it currently shows.
                        holder.itemView.setOnClickListener(new EGiftContactRowClickListener(this, contactObject));
                        String name = contactObject.getDisplayName();
                        // Falls back to ContactHelper when the contact has no display name of its
                        // own.
                        if (TextUtils.isEmpty(name)) {
                            name = ContactHelper.getDisplayName(contactObject);
                        }
                        int groupByLetterTextColor = ContextCompat.getColor(context, R.color.common_search_color_col);
                        // Highlights the current search query inside the name using the search
                        // colour; query is set by search.
                        Utils.highlightText(holder.name, name, query, new ForegroundColorSpan(groupByLetterTextColor));
                        ContactHelper.loadAvatar(context, holder.avatar, contactObject);
                        // Visibility is set on every branch because holders are recycled; without
                        // this, a previous contact's label could remain visible.
                        if(contactObject != null && contactObject.getId() > 0){
                            if(birthdayLabels.get(contactObject.getId()) != null){
                                holder.birthdayCake.setVisibility(View.VISIBLE);
                                holder.birthdayCake.setText(birthdayLabels.get(contactObject.getId()));
                            }else{
                                holder.birthdayCake.setVisibility(View.GONE);
                            }
                        }else{
                            holder.birthdayCake.setVisibility(View.GONE);
                        }
                    }
                    break;
                }

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and the ContactViewHolder constructor looks up only
        // that type's views, so the other view fields stay null.
        switch (viewType) {
            case 0: {
                return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_rowsection_contactlist_lay, parent, false), viewType);
            }
            case 1: {
                return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_rowdetail_friendlist_lay, parent, false), viewType);
            }
            case 4: {
                return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_select_contact_step_lay, parent, false), viewType);
            }
            case 3: {
                // The footer is a blank view with a fixed 93 dp height that only adds space after
                // the last row.
                View view = new View(context);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(93)));
                return new ContactViewHolder(view, viewType);
            }

        }
        return null;
    }


    /**
     * Inner class so it can read the adapter's context and call bindStepHeader.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public PixelatedSimpleDraweeView avatar;
        public VodiTextView sectionTitle;
        public VodiTextView name;
        public View divider;
        public VodiTextView birthdayCake;

        public ContactViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 0:
                    sectionTitle = (VodiTextView) itemView.findViewById(R.id.contact_rowlist_section_tv_id);
                    // Scales the layout's text size by the text_scale_percent integer resource: 90
                    // percent of a 40 px title gives 36 px. It runs once per holder, so rebinding
                    // does not compound the scale.
                    sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getInteger(R.integer.text_scale_percent) / 100.0F
                            * Float.parseFloat(String.valueOf(sectionTitle.getTextSize())));
                    break;

                case 1: {
                    name = (VodiTextView) itemView.findViewById(R.id.egift_row_contact_name_tv_id);
                    avatar = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_row_contact_avatar_iv_id);
                    // Forces the avatar to a fixed square size, whatever the layout declares.
                    avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    divider = itemView.findViewById(R.id.egift_row_divider);
                    birthdayCake = (VodiTextView) itemView.findViewById(R.id.egift_select_contatct_birthday_cake_id);
                    break;
                }

                case 4: {
                    rootView = itemView;
                    // The header is built here, once per holder, rather than in onBindViewHolder,
                    // so later changes to orderInfo only appear in newly created header holders.
                    bindStepHeader(rootView);
                    break;
                }
            }
        }
    }

    /**
     * Step 1 shows the chosen item with an edit action and an inactive style; step 2 is marked
     * active and has no edit action.
     */
    private void bindStepHeader(View view) {
        ProductStepView step1view = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
        ProductStepView step2view = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
        step1view.setIconBgActive(false);
        step1view.setTitleActive(false);
        step1view.setTitle(activity.getResources().getString(R.string.message_item_egift_title));
        step1view.setIconNumber("1");
        step1view.setVisibleEdit(true);

        step2view.setIconBgActive(true);
        step2view.setTitleActive(true);
        step2view.setTitle(activity.getResources().getString(R.string.egift_purchase_send_titile_str));
        step2view.setIconNumber("2");
        step2view.setVisibleEdit(false);
        //view  item detail
        LayoutInflater inflater = activity.getLayoutInflater();
        View termCondView = null;
        View containView = inflater.inflate(R.layout.product_step_item_contain_lay, null);

        // Square logo size scaled to device width with integer division: a 720 px device gives
        // 720*210/1080 = 140 px on each side.
        int width = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
        int height = SaveData.getInstance().getDeviceWidth() * 210 / 1080;

        final PixelatedSimpleDraweeView imageView = (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
        if (imageView != null) {
            Utils.setViewSizeScaled(imageView, 210, 135);
        }

        // Detail blocks are added only when hosted by an EGiftActivity with orderInfo set;
        // otherwise only the step titles and the container visibility are set.
        if (activity != null && activity instanceof EGiftActivity && orderInfo != null) {

            final EGiftType type = ((EGiftActivity) activity).getGiftType();

            // Because && binds tighter than ||, the country block appears when a country exists
            // and either the gift type is set and is neither YOURSELF nor YOURSELF_FROM_OUTSIDE,
            // or the outside product type is REQUEST.
            if(orderInfo.getCountryEGiftObject() != null
                    && (type != null && type != EGiftType.YOURSELF && type != EGiftType.YOURSELF_FROM_OUTSIDE
                    || ((EGiftActivity) activity).getProductOutSideType() != null && ((EGiftActivity) activity).getProductOutSideType() == ProductOutSideType.REQUEST)) {

                View countryContain = activity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                // Added before the brand block, so the country block comes first in step 1.
                step1view.addContainView(countryContain);

                View containView2 = activity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                VodiTextView countryName1 = (VodiTextView) countryContain.findViewById(R.id.product_step_contain_name_id);
                countryName1.setText(orderInfo.getCountryEGiftObject().getName());
                VodiTextView countryName2 = (VodiTextView) containView2.findViewById(R.id.product_step_contain_name_id);
                countryName2.setText(orderInfo.getCountryEGiftObject().getName());
                //for detail
                ((VodiTextView) countryContain.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                ((VodiTextView) countryContain.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablePadding(0);

                // Country image size also follows device width: 1080 px gives 160 by 120, and 720
                // px gives 106 by 80 after truncation.
                int width1 = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
                int height1 = SaveData.getInstance().getDeviceWidth() * 120 / 1080;

                final PixelatedSimpleDraweeView imageView1 = (PixelatedSimpleDraweeView) countryContain.findViewById(R.id.product_step_contain_icon_id);
                imageView1.getLayoutParams().width = width1;
                imageView1.getLayoutParams().height = height1;
                Utils.loadImage(activity, true, false, false, 0f, 0, orderInfo.getCountryEGiftObject().getEGiftCountryUrl(), width1, height1, imageView1, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
            }

            // Brand name and logo go into the shared containView, and the logo loads at the square
            // size computed above with FIT_XY.
            if(orderInfo.getBrand() != null) {
                VodiTextView vodiTextView = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
                vodiTextView.setText(orderInfo.getBrand().getName());
                Utils.loadImage(activity, true, false, true, 5f, 0, orderInfo.getBrand().getEgLogoUrl(), width, height, imageView, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);

                // The terms block appears only for a brand named AMAZON.COM, compared ignoring
                // case; its two links get listeners that hold this adapter.
                if(!TextUtils.isEmpty(orderInfo.getBrand().getName()) && orderInfo.getBrand().getName().equalsIgnoreCase("AMAZON.COM")){
                    termCondView = activity.getLayoutInflater().inflate(R.layout.product_step_item_contain_term_condition_lay, null);

                    termCondView.findViewById(R.id.redeem_instruction_tv_id).setOnClickListener(new RedeemInstructionClickListener(this));
                    termCondView.findViewById(R.id.term_condition_tv_id).setOnClickListener(new CallbackClickListener(this));
                }
            }

            if(orderInfo.getProduct() != null){
                VodiTextView valueTxt = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                // Shows the destination amount as formatted by Utils.formatCurrency, then a space,
                // then the destination currency.
                String denomination = Utils.formatCurrency(orderInfo.getProduct().getDestAmount());
                valueTxt.setText(denomination + " " + orderInfo.getProduct().getDestCurr());
            }

            // The order of additions sets the display order: country, then brand and value, then
            // terms.
            step1view.addContainView(containView);
            if(termCondView != null){
                step1view.addContainView(termCondView);
            }
            step1view.setVisibleContainLayout(true);

            // Step 1's edit action gets a listener that holds this adapter.
            step1view.getEditView().setOnClickListener(new EGiftFooterClickListener(this));
        }

        // Runs on every path, so the container layout is shown even when no detail block was
        // added.
        step1view.setVisibleContainLayout(true);
    }

    /**
     * Shows an HTML dialog with the redeem instructions and a done button; the listener is given
     * the dialog itself. Does nothing without an activity.
     */
    private void showRedeemInstructions() {
        if (activity != null) {
            final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(activity.getResources().getString(R.string.egift_redeem_pin_instruction_str)
                    , activity.getResources().getString(R.string.redeem_instructions_amazon_content_str)
                    , activity.getResources().getString(R.string.common_done_str));
            dialog.setListener(new ConfirmDialogBinder(this, dialog));
            dialog.showFromActivity(activity);
        }
    }

    /**
     * Same pattern as showRedeemInstructions, but with the terms text and a StickerDialogListener
     * bound to the dialog.
     */
    private void showTermsConditions() {
        if (activity != null) {
            HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(activity.getResources().getString(R.string.confirm_condition_value_str)
                    , activity.getResources().getString(R.string.terms_conditions_amazon_content_str)
                    , activity.getResources().getString(R.string.common_done_str));
            dialog.setListener(new StickerDialogListener(this, dialog));
            dialog.showFromActivity(activity);
        }
    }

    /**
     * term must be non-null, because it is trimmed before any check. A blank term clears the
     * query, restores letter grouping and rebuilds items from all contacts.
     */
    @Override
    public List<ListItem> search(String term) {
        List<ListItem> result = new ArrayList<>();

        if (TextUtils.isEmpty(term.trim())) {
            query = "";
            groupByLetter = true;
            return buildItems(contacts);
        }

        // The query is stored trimmed, but the phone checks below use the term as typed.
        query = term.trim();

        // With no contacts loaded, the only possible result is a placeholder for a typed phone
        // number; an invalid number leaves the result empty.
        if(contacts == null || contacts.size() <= 0){

            List<ContactObject> contactObjectList = new ArrayList<>();
            boolean isValid = false;
            if(!TextUtils.isEmpty(term)) {
                // A leading + is dropped before validation, but the placeholder keeps the term as
                // typed; validatePhone returning 0 is treated as valid.
                if (term.startsWith("+")) {
                    isValid = InputValidator.validatePhone(term.substring(1), true) == 0;
                } else {
                    isValid = InputValidator.validatePhone(term, true) == 0;
                }
            }
            if(isValid){
                // Only the contact type EGIFT_EMPTY_CONTACT and a phone list holding the term are
                // set on this placeholder.
                ContactObject temp = new ContactObject();
                temp.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                ArrayList<String> phoneList = new ArrayList<>();
                phoneList.add(term);
                temp.setListPhone(phoneList);
                contactObjectList.add(temp);
                result = buildItems(contactObjectList);
            }

        }else {
            // Matches are shown ungrouped and come from ContactHelper queried with
            // ContactType.PREMIUM, not from the adapter's contacts list.
            groupByLetter = false;
            result = buildItems(ContactHelper.findContactsByQuery(query, ContactType.PREMIUM));
            // When nothing matches, the same phone-number placeholder rule used above applies.
            if (result.size() == 0) {
                List<ContactObject> contactObjectList = new ArrayList<>();
                boolean isValid = false;
                if (!TextUtils.isEmpty(term)) {
                    if (term.startsWith("+")) {
                        isValid = InputValidator.validatePhone(term.substring(1), true) == 0;
                    } else {
                        isValid = InputValidator.validatePhone(term, true) == 0;
                    }
                }
                if (isValid) {
                    ContactObject temp = new ContactObject();
                    temp.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                    ArrayList<String> phoneList = new ArrayList<>();
                    phoneList.add(term);
                    temp.setListPhone(phoneList);
                    contactObjectList.add(temp);
                    result = buildItems(contactObjectList);
                }

            }
        }

        return result;
    }

    /**
     * These static accessors let the separate listener classes reach this adapter's private
     * methods and fields.
     */
    public static KeyedViewListener getSelectListener(ContactItemsAdapter adapter) {
        return adapter.selectListener;
    }
    public static void showRedeemInstructionsFor(ContactItemsAdapter adapter) {
        adapter.showRedeemInstructions();
    }
    public static void showTermsConditionsFor(ContactItemsAdapter adapter) {
        adapter.showTermsConditions();
    }
    public void setSelectListener(KeyedViewListener<ContactObject> selectListener) {
        this.selectListener = selectListener;
    }
    public static BaseActivityWithApplication getActivity(ContactItemsAdapter adapter) {
        return adapter.activity;
    }
    public static void bindStepHeaderFor(ContactItemsAdapter adapter, View rootView) {
        adapter.bindStepHeader(rootView);
    }

}
