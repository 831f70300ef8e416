/*
 * Turns a list of purchase records into a flat list of header and entry rows for a RecyclerView,
 * and binds every row to one shared card layout that shows either the header text or the card. The
 * constructor and setPurchasedHistories build displayItems through buildDisplayItems, whose
 * grouping depends on productType. HistoryFilter rebuilds that list, narrowed to records of
 * productType unless it is ALL, and swaps it in when it publishes. Binding reads each row's view
 * type from its ListItem, then picks an icon (decoded once per drawable id into bitmapCache), a
 * styled amount-plus-detail line and a status label from the record. Clicks go to an optional
 * OnItemClickListener with the holder's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * Shows purchase history as one flat list of header rows (PlainTextItem) and entry rows
 * (DataRowItem wrapping an AccountPurchasedHistory). onBindViewHolder treats view type 0 as a
 * header and every other type as an entry.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder>
{
	/**
	 * Type value meant for entry rows; onBindViewHolder itself only tells 0 apart from any other
	 * value.
	 */
	public static final int TYPE_ITEM = 2;

	/**
	 * Decoded icons keyed by drawable resource id and filled by loadIcon; nothing in this class
	 * removes entries, so each one lives as long as the adapter.
	 */
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	/**
	 * Icon edge in pixels, scaled from a 120 px size on a 1080 px wide screen; a 720 px wide
	 * device gives 720 * 120 / 1080 = 80.
	 */
	private int iconSize = 0;

	/**
	 * Screen width from SaveData, read once in the constructor; each holder uses it to size its
	 * header, menu line and divider.
	 */
	private int deviceWidth;

	private Context context;

	/**
	 * Rows actually shown; getItem, getItemCount and getItemViewType all read it, and it is
	 * replaced whole by setPurchasedHistories or publishResults.
	 */
	private List<ListItem> displayItems;
	/**
	 * Unfiltered source records, kept so the filter can rebuild the rows from them each time.
	 */
	private List<AccountPurchasedHistory> purchasedHistories = null;

	private OnItemClickListener itemClickListener = null;
	/**
	 * Decides how buildDisplayItems groups rows, how headers are labelled and which records the
	 * filter keeps; both building and binding dereference it.
	 */
	private ProductType productType = null;

	private HistoryFilter filter;
	public PaymentHistoryAdapter(Context context, List<AccountPurchasedHistory> aPurchasedHistories, ProductType aProductType)
	{
		super();
		this.context = context;
		deviceWidth = SaveData.getInstance().getDeviceWidth();

		purchasedHistories = aPurchasedHistories;
		productType = aProductType;
		// productType is assigned first because buildDisplayItems switches on it.
		displayItems = buildDisplayItems(purchasedHistories);
		iconSize = deviceWidth * 120 / 1080;
	}

	/**
	 * Returns null for any index outside displayItems; onBindViewHolder relies on this when it
	 * looks at position + 1 after a header.
	 */
	public Object getItem(int i)
	{
		if (displayItems == null || i < 0 || i >= displayItems.size()) {
			return null;
		}
		return displayItems.get(i);
	}

	@Override
	public int getItemCount()
	{
		if (displayItems != null) {
			return displayItems.size();
		}
		return 0;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (displayItems == null || position < 0 || position >= displayItems.size()) {
			return 0;
		}

		return displayItems.get(position).getType();
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		View itemView = layoutInflater
				.inflate(R.layout.sliding_payment_history_item_lay, null);

		PaymentHistoryViewHolder holder = new PaymentHistoryViewHolder(itemView);

		// The font is applied once per holder rather than on every bind, because holders are
		// reused across rows.
		Utils.applyRegularFont(context, holder.dateText);

		return holder;
	}

	@Override
	public void onBindViewHolder(final PaymentHistoryViewHolder holder, final int position) {
		int viewType = getItemViewType(position);
		//Load data
		if (viewType == 0)
		{
			holder.headerText.setVisibility(View.VISIBLE);
			holder.cardView.setVisibility(View.GONE);
			// For ALL the label comes from the PlainTextItem, and its background follows the group
			// of the row below it.
			if (this.productType.equals(ProductType.ALL))
			{
				holder.headerText.setText(((PlainTextItem) getItem(position)).getText());
				holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.signup_auto_verify_code_text_notify_col));
				// Looks at the next row; for a header in last place getItem returns null and the
				// background step is skipped.
				if (getItem(position + 1) instanceof DataRowItem)
				{
					// group payment type 0 means pending
					if (((AccountPurchasedHistory)((DataRowItem) getItem(position + 1)).getData()).getGroupPaymentType() == 0) {
						holder.headerText.setBackgroundColor(ContextCompat.getColor(context, R.color.zippi_out_main_card_available_bg_col));
					} else {
						holder.headerText.setBackgroundColor(ContextCompat.getColor(context, R.color.contact_background_white_col));
					}
				}
			} else
			{
				holder.headerText.setBackgroundColor(ContextCompat.getColor(context, R.color.contact_background_white_col));
				String heaher = "";
				if (this.productType.equals(ProductType.EGIFT)) {
					heaher = context.getString(R.string.common_egift_card_str);
				}
				else if (this.productType.equals(ProductType.TOPUP_FRIENDS)) {
					heaher = context.getString(R.string.topup_select_amount_top_friend_title_str);
				}
				else if (this.productType.equals(ProductType.TOPUP_MYPHONE)) {
					heaher = context.getString(R.string.signup_welcome_topup_myphone_title_str);
				}
				else if (this.productType.equals(ProductType.PREMIUMCALL)) {
					heaher = context.getString(R.string.common_zippi_out_credits_str);
				}
				else if (this.productType.equals(ProductType.STICKER)) {
					heaher = context.getString(R.string.message_sticker_store_header_str);
				}
				else if (this.productType.equals(ProductType.MISS_UNIVERSE_VOTE)) {
					heaher = context.getString(R.string.missuniverse_voting_title_str);
				}
				holder.headerText.setText(heaher);
			}
		} else
		{
			holder.headerText.setVisibility(View.GONE);
			holder.cardView.setVisibility(View.VISIBLE);
			// Any non-zero view type is taken to be a DataRowItem that wraps an
			// AccountPurchasedHistory.
			AccountPurchasedHistory histo = (AccountPurchasedHistory) ((DataRowItem) getItem(position)).getData();
			// The divider shows only at position 1, which is the first entry when the list begins
			// with a header.
			if (position == 1) {
				holder.dividerLine.setVisibility(View.VISIBLE);
			} else {
				holder.dividerLine.setVisibility(View.GONE);
			}
			//Date
			if (!TextUtils.isEmpty(histo.getCreatedTime()))
			{
				// Z accepts a numeric offset such as +0700. If parsing fails, dateText is cleared.
				SimpleDateFormat read = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
				Date date = null;
				try
				{
					date = read.parse(histo.getCreatedTime());
					String d = DateUtils.formatDate(date, DateUtils.getDatePattern(true, true));
					holder.dateText.setText(d);
				} catch (ParseException e)
				{
					e.printStackTrace();
					holder.dateText.setText("");
				}
			} else
			{
				holder.dateText.setText("");
			}
			// This code stays in statusText only for group payment types other than 0 and 1,
			// because the status switch below overwrites it for those two.
			holder.statusText.setText(histo.getProductType().getTypeCode());
			//Amount
			String dstAmount = Utils.formatCurrency(histo.getDestAmount()) + " " + histo.getDestCurrency() + " ";
			String details = "";
			switch (histo.getProductType()) {
				case TOPUP_MYPHONE:
				case TOPUP_FRIENDS:
				case TOPUP:
					// && binds tighter than ||, so TOPUP_FRIENDS always takes this branch, TOPUP
					// only when getIsMySelf() is 0, and TOPUP_MYPHONE or a TOPUP for oneself goes
					// to the else branch.
					if (histo.getProductType().equals(ProductType.TOPUP_FRIENDS) || histo.getProductType().equals(ProductType.TOPUP) && histo.getIsMySelf() == 0) {
						loadIcon(R.drawable.zpoint_send_mobile_recharge_icon, iconSize, holder.icon);
						holder.amountText.setVisibility(View.GONE);
						String number = "";
						// A contact with a positive id is shown by display name, otherwise the
						// destination phone is normalized and prefixed with "+"; with neither,
						// details stays empty and only the amount appears.
						if (histo != null && histo.getContactObject() != null && histo.getContactObject().getId() > 0) {
							number = ContactHelper.getDisplayName(histo.getContactObject());
							details = String.format(context.getString(R.string.topmenu_sliding_payment_history_recharge_an_mobile_str), number);
						} else if (!TextUtils.isEmpty(histo.getDestPhone())) {
							number = "+" + PhoneNumberFormatter.getInstance().normalize(histo.getDestPhone());
							details = String.format(context.getString(R.string.topmenu_sliding_payment_history_recharge_an_mobile_str), number);
						}
						Spannable sp = new SpannableString(dstAmount + details);
						sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.detailText.setText(sp);
					} else {
						//Load icon
						loadIcon(R.drawable.zpoint_recharge_my_phone_icon, iconSize, holder.icon);
						holder.amountText.setVisibility(View.GONE);
						details = context.getString(R.string.topmenu_sliding_payment_history_recharge_my_mobile_str);
						Spannable sp = new SpannableString(dstAmount + details);
						sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.detailText.setText(sp);
					}
					break;
				case EGIFT:
					//Load icon
					loadIcon(R.drawable.zpoint_send_egift_card_icon, iconSize, holder.icon);
					holder.amountText.setVisibility(View.GONE);
					String egiftNumber = "";
					// isMySelf 1 marks a gift for the user; otherwise the recipient is resolved
					// like a top-up, but from the receiver id.
					if (histo.getIsMySelf() == 1) {
						details = context.getResources().getString(R.string.egift_country_egift_for_str) + " " + context.getResources().getString(R.string.egift_my_seft_me_str);
					} else {
						if (histo != null && histo.getContactObject() != null && histo.getContactObject().getId() > 0) {
							egiftNumber = ContactHelper.getDisplayName(histo.getContactObject());
						} else if (!TextUtils.isEmpty(histo.getReceiverId())) {
							egiftNumber = "+" + PhoneNumberFormatter.getInstance().normalize(histo.getReceiverId());
						}
						details = String.format(context.getString(R.string.topmenu_sliding_payment_history_egift_str), egiftNumber);
					}
					// The product group name sits between amount and details, while the spans
					// still cover only dstAmount.
					Spannable spEgift = new SpannableString(dstAmount + histo.getProductGroupName() + " " + details);
					spEgift.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spEgift.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.detailText.setText(spEgift);
					break;
				case PREMIUMCALL:
					//Load icon
					loadIcon(R.drawable.zpoint_zippi_out_icon, iconSize, holder.icon);
					holder.amountText.setVisibility(View.GONE);
					details = context.getString(R.string.common_zippi_out_credits_str);
					// An unlimited sub-product that has a group name shows that name instead of
					// the generic credits label.
					if (SubProductType.isUnlimitedTypeCode(histo.getSubProductTypeCode()) && !TextUtils.isEmpty(histo.getProductGroupName())) {
						details = histo.getProductGroupName();
					}
					Spannable zoSp = new SpannableString(dstAmount + details);
					zoSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					zoSp.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.detailText.setText(zoSp);
					break;
				case STICKER:
					//Load icon
					loadIcon(R.drawable.payment_history_sticker_store_dra, iconSize, holder.icon);
					holder.amountText.setVisibility(View.GONE);
					details = context.getString(R.string.message_sticker_store_header_str);
					Spannable stkSp = new SpannableString(dstAmount + details);
					stkSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					stkSp.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.detailText.setText(stkSp);
					break;
				case MISS_UNIVERSE_VOTE:
					// The vote count is turned into a String before being formatted together with
					// the event name.
					details = String.format(context.getString(R.string.casted_votes_for_str), histo.getNumVote() + "", histo.getEventName());
					//Load icon
					loadIcon(R.drawable.zpoint_voting_icon, iconSize, holder.icon);
					holder.amountText.setVisibility(View.GONE);
					Spannable voteSp = new SpannableString(dstAmount + details);
					voteSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					voteSp.setSpan(new StyleSpan(Typeface.BOLD), 0, dstAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.detailText.setText(voteSp);
					break;
				// Other product types set neither icon nor detail text in this switch.
				default:
					break;
			}

			//Status
			switch (histo.getGroupPaymentType()) {
				case 1: // all payments
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
					holder.expiredIcon.setVisibility(View.GONE);
					// Within the completed group only a RETURN status changes the colour and text;
					// every other status reads as success.
					if (histo.getStatus() == PaymentStatus.RETURN)
					{
						holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
						holder.statusText.setText(context.getString(R.string.common_status_return_str));
					}
					else
						holder.statusText.setText(context.getString(R.string.common_status_success_str));
					break;
				case 0: // pending
					// For pending rows, CHALLENGE and PRODUCT_PROCESSING show processing, EXPIRED
					// hides the text and shows the expired icon, and any other status shows
					// pending in the failure colour.
					if (histo.getStatus() == PaymentStatus.CHALLENGE || histo.getStatus() == PaymentStatus.PRODUCT_PROCESSING)
					{
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
						holder.expiredIcon.setVisibility(View.GONE);
						holder.statusText.setText(context.getString(R.string.common_status_processing_str));
					}
					else if (histo.getStatus().equals(PaymentStatus.EXPIRED)) {
						holder.statusText.setVisibility(View.GONE);
						holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
						holder.expiredIcon.setVisibility(View.VISIBLE);
						holder.statusText.setText(context.getString(R.string.common_status_pending_str));

					}
					else
					{
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
						holder.expiredIcon.setVisibility(View.GONE);
						holder.statusText.setText(context.getString(R.string.common_status_pending_str));
					}
					break;
				// Expired rows show only the icon; the product type code set earlier stays in the
				// hidden statusText.
				case 2: // expired payments
					holder.statusText.setVisibility(View.GONE);
					holder.expiredIcon.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

	/**
	 * Created lazily and then reused; the query text passed to filter is ignored, because the
	 * result depends only on productType and the stored records.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new HistoryFilter();
		}

		return filter;
	}

	public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Each holder holds both the header view and the entry card, and binding shows one of
		 * them.
		 */
		public CardView cardView;

		//Header
		public TextView headerText;

		//Item
		public View dividerLine;

		public RelativeLayout imageLayout;
		public ImageViewRecyclable icon;
		public TextView amountText;
		public VodiTextView detailText;
		public AutofitTextView dateText;
		public TextView statusText;
		public ImageViewRecyclable expiredIcon;

		public PaymentHistoryViewHolder(View itemView) {
			super(itemView);

			cardView = (CardView)itemView.findViewById(R.id.topmenu_sliding_card_view_id);

			headerText = (TextView)itemView.findViewById(R.id.topmenu_sliding_payment_history_header_id);

			dividerLine = itemView.findViewById(R.id.topmenu_sliding_payment_history_item_line1_id);
			imageLayout = (RelativeLayout)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_image_lay_id);
			icon = (ImageViewRecyclable)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_image_id);
			amountText = (TextView)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_amount_id);
			detailText = (VodiTextView)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_detail_name_id);
			dateText = (AutofitTextView)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_detail_date_id);
			// The date size is fixed at 15 dp, converted to pixels, because setTextSize is given
			// pixel units here.
			dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(15));
			statusText = (TextView)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_status_id);
			expiredIcon = (ImageViewRecyclable)itemView.findViewById(R.id.topmenu_sliding_payment_history_item_status_expired_id);

			// Widths are set here, once per holder, since they depend only on the device width.
			headerText.getLayoutParams().width = deviceWidth;
			itemView.findViewById(R.id.sliding_menu_layout_line_id).getLayoutParams().width = deviceWidth;
			itemView.findViewById(R.id.sliding_menu_layout_line_id).setBackgroundColor(ContextCompat.getColor(context, R.color.common_text_white_col));

			Utils.setViewSizeScaled(icon, 120, 120);

			// The divider spans 872/1080 of the screen; on a 720 px wide device that is 720 * 872
			// / 1080 = 581 px.
			dividerLine.getLayoutParams().width = deviceWidth * 872 / 1080;

			// One listener per holder keeps a reference to that holder, so the position is read at
			// click time rather than fixed at creation.
			itemView.setOnClickListener(new CardViewClickListener(this));

		}
	}

	private class CardViewClickListener implements View.OnClickListener
	{
		private PaymentHistoryViewHolder holder;

		public CardViewClickListener(PaymentHistoryViewHolder holder)
		{
			this.holder = holder;
		}
		@Override
		public void onClick(View v)
		{
			if (itemClickListener != null) {
				// The position is an index into displayItems, so it counts header rows too.
				itemClickListener.onItemClick(v, this.holder.getPosition());
			}
		}
	}

	/**
	 * Builds header and entry rows from the records; null or empty input yields an empty list. For
	 * ALL, a pending header appears only if the first record is in group 0, and one all-payments
	 * header goes before the first record in group 1, so pending records are expected first. For
	 * groups [0, 0, 1, 1] the result is pending header, e0, e1, all header, e2, e3 (6 rows). Any
	 * other product type gets one header with null text at index 0.
	 */
	private List<ListItem> buildDisplayItems(List<AccountPurchasedHistory> aPurchasedHistories)
	{
		List<ListItem> returnedItems = new ArrayList<ListItem>();

		if (aPurchasedHistories == null)
		{
			return returnedItems;
		}
		// Makes sure the all-payments header is added only once.
		boolean isAllHeader = false;
		for (int i = 0; i < aPurchasedHistories.size(); i++)
		{
			AccountPurchasedHistory eachHistory = aPurchasedHistories.get(i);
			switch (productType) {
				case ALL:
					// group payment type 0 is pending, 1 is a completed payment
					if (i == 0 && eachHistory.getGroupPaymentType() == 0) {
						returnedItems.add(new PlainTextItem(context.getString(R.string.topmenu_sliding_payment_history_pending_str)));
					}
					else if (!isAllHeader && eachHistory.getGroupPaymentType() == 1) {
						returnedItems.add(new PlainTextItem(context.getString(R.string.topmenu_sliding_payment_history_all_payments_str)));
						isAllHeader = true;
					}
					break;
				default:
					if (i==0) {
						PlainTextItem plainTextItem = new PlainTextItem(null);
						returnedItems.add(plainTextItem);
					}
					break;
			}
			DataRowItem eachItem = new DataRowItem(eachHistory);
			returnedItems.add(eachItem);
		}
		return returnedItems;
	}

	/**
	 * Filter runs performFiltering off the UI thread and publishResults on it; both read and write
	 * adapter state directly.
	 */
	private class HistoryFilter extends Filter {
		@Override
		public FilterResults performFiltering(CharSequence aCharSeq) {
			FilterResults filterResults = new FilterResults();

			// With a null productType nothing is set, so publishResults assigns null to
			// displayItems and getItemCount reports 0.
			if (getProductType() != null) {
				//Create header.
				List<ListItem> filterList = null;
				switch (getProductType()) {
					case ALL:
						filterList = buildDisplayItems(getPurchasedHistories());
						break;
					default:
						List<AccountPurchasedHistory> values = new ArrayList<AccountPurchasedHistory>();
						for (AccountPurchasedHistory history : getPurchasedHistories()) {
							// Keeps only records whose product type equals the adapter's, and then
							// gives them the single header used for those types.
							if (history.getProductType().equals(getProductType())) {
								values.add(history);
							}
						}
						//Re-build data
						filterList = buildDisplayItems(values);
						break;
				}

				filterResults.count = filterList.size();
				filterResults.values = filterList;
			}

			return filterResults;
		}

		@Override
		public void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// The whole list is swapped and every row is rebound, since no finer change is
			// computed.
			displayItems = (List<ListItem>) filterResults.values;
			notifyDataSetChanged();
		}
	}

	public interface OnItemClickListener
	{
		void onItemClick(View view, int position);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Decodes each drawable once at the requested size and reuses the result. A failed decode
	 * stores null, which reads as a miss, so it is decoded again on the next bind and
	 * setImageResource is used meanwhile.
	 */
	private void loadIcon(int aIconId, int aIconSize, ImageViewRecyclable aImageView) {
		//Load icon
		Bitmap iconBitmap = null;
		if (bitmapCache.get(aIconId) != null) {
			iconBitmap = bitmapCache.get(aIconId);
		} else {
			iconBitmap = BitmapHelper.getInstance().decodeResourceSampled(context, aIconId, aIconSize, aIconSize);
			bitmapCache.put(aIconId, iconBitmap);
		}

		if (iconBitmap != null) {
			aImageView.setImageBitmap(iconBitmap);
		} else {
			aImageView.setImageResource(aIconId);
		}
	}

	public List<AccountPurchasedHistory> getPurchasedHistories() {
		return purchasedHistories;
	}

	/**
	 * Rebuilds displayItems with the current productType but sends no change notice, so the caller
	 * has to refresh the view.
	 */
	public void setPurchasedHistories(List<AccountPurchasedHistory> purchasedHistories)
	{
		this.purchasedHistories = purchasedHistories;
		displayItems = buildDisplayItems(this.purchasedHistories);
	}

	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public ProductType getProductType()
	{
		return this.productType;
	}

	/**
	 * Changes only the field; rows are grouped again by the next filter pass or
	 * setPurchasedHistories call.
	 */
	public void setProductType(ProductType aProductType)
	{
		this.productType = aProductType;
	}
}
