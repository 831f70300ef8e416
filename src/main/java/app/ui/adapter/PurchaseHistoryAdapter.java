/*
 * Turns purchase history entries into list rows and renders them. buildRows either emits one data
 * row per entry or, when sectioned, puts a date header before each run of entries that share a
 * formatted date, naming today and yesterday. getView inflates a header or data row layout and
 * keeps its views in a HistoryRowHolder tag for reuse. It then binds text, avatar, the optional
 * country and operator lines and a divider. The top-up button on each data row gets a
 * PresenterClickListener and carries its row position as a tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.ContactHelper;
import app.util.DateUtils;
import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryAdapter extends SectionedListAdapter<AccountPurchasedHistory> {

    public OnHistoryActionListener listener;

    public int deviceWidth;

    public PurchaseHistoryAdapter(Context context, List<AccountPurchasedHistory> list, boolean isSection) {
        super(context, list, isSection);
        // Read once here and used below to scale the top-up button height.
        deviceWidth = SaveData.getInstance().getDeviceWidth();
    }

    public static OnHistoryActionListener listenerOf(PurchaseHistoryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public List<ListItem> buildRows(List<AccountPurchasedHistory> list) {
        List<ListItem> resutls = new ArrayList<>();
        // Unsectioned mode copies entries one to one; a null list gives no rows in either mode.
        if (sectioned) {
            if (list != null) {
                String lastKey = null;
                // nowKey is a date pattern that formats every entry and also builds the today and
                // yesterday keys, so they compare as equal strings.
                String nowKey = DateUtils.getDatePattern(true, false);
                String todayKey = DateUtils.getCurrentDate(nowKey);
                String yesterdayKey = DateUtils.getYesterday(nowKey);
                for (AccountPurchasedHistory bean : list) {
                    String dateKey = DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", bean.getCreatedTime()), nowKey);
                    // A header is added only when the date differs from the previous entry's, so
                    // the input must already be grouped by date; for example today, today and an
                    // older date give Today, row, row, that date, row.
                    if (!dateKey.equals(lastKey)) {
                        String dateName = null;
                        if (dateKey.equals(todayKey)) {
                            dateName = context.getString(R.string.common_to_day_str);
                        } else if (dateKey.equals(yesterdayKey)) {
                            dateName = context.getString(R.string.common_yesterday_str);
                        } else {
                            dateName = dateKey;
                        }
                        resutls.add(new PlainTextItem(dateName));
                        lastKey = dateKey;
                    }
                    resutls.add(new DataRowItem(bean));
                }
            }
        } else {
            if (list != null) {
                for (AccountPurchasedHistory bean : list) {
                    resutls.add(new DataRowItem(bean));
                }
            }
        }
        return resutls;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Type 0 rows hold a PlainTextItem and type 1 rows hold a DataRowItem, as the casts below
        // require.
        final int type = getItemViewType(position);
        HistoryRowHolder holder;
        // A recycled convertView already carries the holder for its type in its tag, so inflation
        // happens only for new views.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new HistoryRowHolder();
            // if it's section than load the layout with the section view
            switch (type) {
                case 0:
                    rowView = inflater.inflate(R.layout.topup_rowsection_contactlist_lay, parent, false);
                    holder.sectionView = rowView.findViewById(R.id.contact_rowlist_section_tv_id);
                    rowView.setTag(holder);
                    break;
                case 1:
                    rowView = inflater.inflate(R.layout.topup_rowdetail_recent_lay, parent, false);
                    holder = new HistoryRowHolder();
                    holder.nameView = rowView.findViewById(R.id.topup_select_express_name_tv_id);
                    holder.countryView = rowView.findViewById(R.id.topup_select_express_country_operator_tv_id);
                    holder.operatorView = rowView.findViewById(R.id.topup_select_express_operator_tv_id);
                    holder.numberView = rowView.findViewById(R.id.topup_select_express_number_id);
                    holder.avatarView = rowView.findViewById(R.id.topup_select_phone_rowlist_avatar_iv_id);
                    // The avatar size is forced to a fixed constant whatever the layout says.
                    holder.avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    holder.avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    holder.dividerView = rowView.findViewById(R.id.topup_select_express_divide_id);
                    holder.topupButton = rowView.findViewById(R.id.topup_select_express_topup_now_id);
                    // Height scales with screen width at 88 px per 1080 px: a 720 px wide screen
                    // gives 720 * 88 / 1080 = 58 px.
                    holder.topupButton.getLayoutParams().height = deviceWidth * 88 / 1080;

                    holder.topupButton.setOnClickListener(new PresenterClickListener(this));
                    rowView.setTag(holder);

                    break;
            }

        } else {
            holder = (HistoryRowHolder) rowView.getTag();
        }

        // bind the row data depending on the type
        switch (type) {
            case 0:
                PlainTextItem header = (PlainTextItem) getItem(position);
                holder.sectionView.setText(header.getText());
                break;
            // DEFAULT ITEM TYPE
            case 1:
                AccountPurchasedHistory bean = (AccountPurchasedHistory) ((DataRowItem)getItem(position)).getData();
                holder.numberView.setText(bean.getDestPhone());
                // The tag is reset on every bind because a recycled view may now show a different
                // row.
                holder.topupButton.setTag(position);
                // When getIsMySelf is 1, the row uses the topup_my_phone_str label and the avatar
                // from Utils and skips the contact.
                if (bean.getIsMySelf() == 1) {
                    holder.nameView.setText(context.getResources().getString(R.string.topup_my_phone_str));
                    Utils.setAvatarImage(holder.avatarView);
                } else {
                    ContactHelper.loadAvatar(context, holder.avatarView, bean.getContactObject());
                    // The name falls back in order: the contact's display name when the contact
                    // exists with an id above 0, else the destination phone, else an empty string.
                    String name = bean.getContactObject() != null && bean.getContactObject().getId() > 0 ? ContactHelper.getDisplayName(bean.getContactObject()) : !TextUtils.isEmpty(bean.getDestPhone()) ? bean.getDestPhone() : "";
                    holder.nameView.setText(name);
                }

                // GONE rather than INVISIBLE, so an empty country or operator line takes no space.
                if (!TextUtils.isEmpty(bean.getCountry())) {
                    holder.countryView.setVisibility(View.VISIBLE);
                    holder.countryView.setText(bean.getCountry());
                } else {
                    holder.countryView.setVisibility(View.GONE);

                }

                if (!TextUtils.isEmpty(bean.getProductGroupName())) {
                    holder.operatorView.setVisibility(View.VISIBLE);
                    holder.operatorView.setText(bean.getProductGroupName());
                } else {
                    holder.operatorView.setVisibility(View.GONE);
                }

                // Hides the divider when the next row is a header. With 6 rows, position 3 checks
                // row 4 (4 < 5), but position 4 fails 5 < 5 and keeps the divider without
                // checking.
                if (position + 1 < getCount() - 1 && getItem(position + 1) instanceof PlainTextItem) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return rowView;
    }

    public OnHistoryActionListener getListener() {
        return listener;
    }

    public void setListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryActionListener {
        void onRowSelected(int position);
    }

    /**
     * Header rows fill only sectionView; data rows fill every other field and leave sectionView
     * null.
     */
    public class HistoryRowHolder {
        public VodiTextView sectionView;
        public VodiTextView nameView;
        public VodiTextView countryView;
        public VodiTextView operatorView;
        public VodiTextView numberView;
        public PixelatedSimpleDraweeView avatarView;
        public View dividerView;
        public Button topupButton;
    }
}
