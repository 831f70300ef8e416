/*
 * Lists saved payment cards under a single section header on top of SectionedListAdapter. The
 * constructor turns the payment type code into a display name, replacing two known codes with
 * localized strings and otherwise using the raw code, and puts it into the section title. It then
 * builds rows as one PlainTextItem header followed by one DataRowItem per card. getView inflates a
 * header layout for view type 0 or a card layout for type 1, caching the child views in a holder
 * stored in the view's tag. Card rows show either an add-new layout or the saved card's logo,
 * name, expiry and number, and each row gets a border shape.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.BitmapHelper;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends SectionedListAdapter<PaymentSettingObject> {

	private List<PaymentSettingObject> items;
	private Context context;
	private String sectionTitle;

	/**
	 * paymentType must not be null, since equals is called on it; rows are rebuilt here after
	 * sectionTitle is set because buildRows reads that title.
	 */
	public PaymentMethodAdapter(Context context, List<PaymentSettingObject> items, boolean isInitRows, String paymentType) {
		super(context, items, isInitRows);
		this.context = context;
		this.items = items;
		String typeStr = paymentType;
		if (paymentType.equals(PaymentType.MASTER_CARD.getTypeCode())) {
			typeStr = this.context.getResources().getString(R.string.card_type_master_str);
		} else if (paymentType.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
			typeStr = this.context.getResources().getString(R.string.card_type_amex_str);
		}

		sectionTitle = String.format(this.context.getResources().getString(
				R.string.payment_paypal_select_account_card_saved_str), typeStr);
		rows = buildRows(items);
	}

	@Override
	public List<ListItem> buildRows(List<PaymentSettingObject> items) {
		List<ListItem> rows = new ArrayList<ListItem>();
		if (items != null) {
			// The title is fixed for the adapter, so a header is added only before the first card;
			// for example, three cards give four rows (header, card, card, card), while a null or
			// empty list gives none.
			String currentSection = "";
			for (final PaymentSettingObject credit : items) {
				if (!TextUtils.isEmpty(currentSection)) {
					// Check section
					if (!currentSection.equals(sectionTitle)) {
						currentSection = sectionTitle;
						rows.add(new PlainTextItem(currentSection));
					}
				} else {
					currentSection = sectionTitle;
					rows.add(new PlainTextItem(currentSection));
				}
				rows.add(new DataRowItem(credit));
			}
		}

		return rows;
	}

	@Override
	public void setItems(List<PaymentSettingObject> items) {
		this.items = items;
		this.rows = buildRows(items);
	}

	public List<PaymentSettingObject> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int rowType = getItemViewType(position);

		View view = convertView;
		PaymentViewHolder holder = new PaymentViewHolder();
		// A layout is inflated only when no view is offered for reuse; a reused view takes its
		// holder back from its tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 0: section header, 1: payment item
			if (rowType == 0) {
				view = vi.inflate(R.layout.egift_topup_payment_rowsection_lay, parent, false);
				holder.sectionLabel = (TextView) view.findViewById(R.id.rowlist_section_tv_id);
				view.setTag(holder);
			} else if (rowType == 1) {
				view = vi.inflate(R.layout.payment_card_method_row_lay, parent, false);
				holder = new PaymentViewHolder();
				holder.savedCardLayout = (RelativeLayout) view.findViewById(R.id.common_payment_card_save_lay);
				View backgroundImage = view.findViewById(R.id.common_payment_card_save_logo_iv);
				Utils.setViewSizeScaled(backgroundImage, 145, 115);

				holder.newCardLayout = (RelativeLayout) view.findViewById(R.id.common_payment_card_new_lay);
				View backgroundNew = view.findViewById(R.id.common_payment_card_new_iv);
				Utils.setViewSizeScaled(backgroundNew, 135, 105);

				holder.cardNumber = (TextView) view.findViewById(R.id.common_payment_card_num_id);
				holder.cardName = (VodiTextView) view.findViewById(R.id.common_payment_card_name_id);
				holder.expiryView = (VodiTextView) view.findViewById(R.id.common_payment_card_date_id);
				holder.newCardText = (VodiTextView) view.findViewById(R.id.common_payment_card_new_tv);
				holder.cardLogo = (PixelatedSimpleDraweeView) view.findViewById(R.id.common_payment_card_save_logo_iv);
				holder.newCardIcon = (ImageViewRecyclable) view.findViewById(R.id.common_payment_card_new_iv);
				view.setTag(holder);
			}
		} else {
			holder = (PaymentViewHolder) view.getTag();
		}

		if (rowType == 0) {
			PlainTextItem section = (PlainTextItem) getItem(position);
			holder.sectionLabel.setText(section.getText());
		} else if (rowType == 1) {
			final DataRowItem rowItem = (DataRowItem) getItem(position);
			final PaymentSettingObject credit = (PaymentSettingObject) rowItem.getData();

			// Both layouts live in every card row, so each bind sets both visibilities to override
			// any state left by a recycled view.
			if (credit.isAddNew()) {
				holder.savedCardLayout.setVisibility(View.GONE);
				holder.newCardLayout.setVisibility(View.VISIBLE);
				holder.newCardIcon.setImageBitmap(BitmapHelper.getInstance().loadResourceWithContext(context,
						R.drawable.add_new_payment_methods_dra));
				holder.newCardText.setTextColor(ContextCompat.getColor(context, R.color.signup_default_none_col));
				holder.newCardText.setText(credit.getDisplayInfo());

				// getBoder 1 gives a bottom border and 2 a single-row border; any other value
				// gives a top border when the previous row is a header and a center border
				// otherwise, and sets no border at position 0.
				switch (credit.getBoder()) {
				default:
					if (position > 0) {
						if (getItem(position - 1) instanceof PlainTextItem) {
							holder.newCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.common_boder_shape_payment_top_dra));
						} else {
							// Set Border_Center_None
							holder.newCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.common_boder_shape_payment_center_dra));
						}
					}
					break;
				case 1:
					// Set Border_Bottom
					holder.newCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.common_boder_shape_payment_bottom_dra));
					break;
				case 2:
					// Set Border_Single_None
					holder.newCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.common_boder_shape_payment_signle_dra));
					break;
				}

			} else {
				holder.savedCardLayout.setVisibility(View.VISIBLE);
				holder.newCardLayout.setVisibility(View.GONE);
				// Card Logo

				Utils.loadImage(context, true, false, false, 0.0F, 0, credit.getLogo(),
						holder.cardLogo.getLayoutParams().width, holder.cardLogo.getLayoutParams().height,
						holder.cardLogo, R.drawable.payment_icon_box, ScalingUtils.ScaleType.CENTER_INSIDE);

				// Name
				holder.cardName.setText(credit.getFullName());

				// Expired Date
				holder.expiryView.setText(context.getResources().getString(R.string.common_so_expired_str) + " "
						+ credit.getExpiredDate());

				// Card Name and Number
				if (!TextUtils.isEmpty(credit.getDisplayInfo())) {
					// Asterisks are removed from the display info, so "****1234" becomes "1234",
					// which is then prefixed with the type name and a space; getPaymentTypeName
					// must not be null.
					String cardNumber = credit.getDisplayInfo().replace("*", "");
					String name = credit.getPaymentTypeName();
					if (name.equals(PaymentType.MASTER_CARD.getTypeCode())) {
						name = context.getResources().getString(R.string.card_type_master_str);
					} else if (name.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
						name = context.getResources().getString(R.string.card_type_amex_str);
					}

					holder.cardNumber.setText(name + " " + cardNumber);
				} else {
					holder.cardNumber.setText("");
				}

				// Check bottom of Saved Card
				switch (credit.getBoder()) {
				default:
					if (position > 0) {
						if (getItem(position - 1) instanceof PlainTextItem) {
							holder.savedCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.common_boder_shape_payment_top_dra));
						} else {
							// Set Border_Center_None
							holder.savedCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.common_boder_shape_payment_center_dra));
						}
					}
					break;
				case 1:
					// Set Border_Bottom
					holder.savedCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.common_boder_shape_payment_bottom_dra));
					break;
				case 2:
					// Set Border_Single_None
					holder.savedCardLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.common_boder_shape_payment_signle_dra));
					break;
				}
			}
		}

		return view;
	}

	/**
	 * Header rows fill only sectionLabel, and card rows fill every other field.
	 */
	private class PaymentViewHolder {
		TextView sectionLabel;
		TextView cardNumber;
		VodiTextView cardName, expiryView;
		VodiTextView newCardText;
		PixelatedSimpleDraweeView cardLogo;
		ImageViewRecyclable newCardIcon;

		RelativeLayout savedCardLayout;
		RelativeLayout newCardLayout;
	}

}
