/*
 * Renders a month-grouped history of earned points in a sectioned RecyclerView. Each
 * ExpandableContactsSection is one month and shows a header row with the month label and an arrow,
 * one detail row per point entry while it is expanded, and a footer with the month's point total.
 * A section decides once, in its constructor, whether it starts expanded, by matching its
 * sectionDate against the expandedDates list it is given. Detail rows pick an icon and up to three
 * text lines from each entry's type, action and product type. Icons are decoded once per drawable
 * id into a per-section SparseArray cache, which applyArrowIcon also uses for the header arrow.
 */
package com.valretia.zippie.adapters;

import app.ui.adapter.ExpandableSectionClickListener;
import app.util.BitmapHelper;
import app.util.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Adds only a SectionListener field and static helpers to the library's
 * SectionedRecyclerViewAdapter; each ExpandableContactsSection keeps a reference back to an
 * instance of it.
 */
public class PointHistoryEarnedAdapter extends SectionedRecyclerViewAdapter {
	/**
	 * Null until setListener is called.
	 */
	public SectionListener listener;
	
	public static interface SectionListener {
		/**
		 * Callback that receives the date label of a selected section.
		 */
		void onSectionSelected(String date);
	}
	
	public PointHistoryEarnedAdapter() {
		
	}

	/**
	 * Same as toMonthYear. The footer uses it to map each entry's timestamp to the same "MMM yyyy"
	 * label as sectionDate, and it returns null when the timestamp does not parse.
	 */
	public static String formatMonth(String date) {
		return toMonthYear(date);
	}
	
	public SectionListener getListener() {
		return listener;
	}
	public void setListener(SectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Parses a timestamp such as "2019-03-15T10:20:30+0000" with the pattern
	 * yyyy-MM-dd'T'HH:mm:ssZ and reformats it as "Mar 2019". Both formatters use Locale.US, so
	 * month abbreviations are English whatever the device locale. Output is formatted in the
	 * default time zone, so "2019-03-31T23:30:00+0000" yields "Apr 2019" on a device set two hours
	 * ahead of UTC.
	 */
	public static String toMonthYear(String inputFormat) {
        SimpleDateFormat sdf_in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
         SimpleDateFormat sdf_out = new SimpleDateFormat("MMM yyyy", Locale.US);
         // Stays null if parsing fails; the ParseException is only printed, so callers get null
         // instead of an exception.
         String date = null;
         try {
			 date = sdf_out.format(sdf_in.parse(inputFormat));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return date;
    }
	
	/**
	 * One collapsible month: a header, a footer, and one item per element of points, shown only
	 * while expanded is true.
	 */
	public static class ExpandableContactsSection extends StatelessSection {
		public Context context;
		/**
		 * Month label shown in the header. It is compared ignoring case with expandedDates and
		 * currentMonth, but with exact equals against formatMonth output when the footer total is
		 * summed.
		 */
		public String sectionDate;
		/**
		 * Entries listed under this section; positions passed to onBindItemViewHolder index into
		 * this list, and a null element leaves its row unbound.
		 */
		public List<PointHistoryBean> points;
		public PointHistoryEarnedAdapter adapter;
		/**
		 * Read by getContentItemsTotal, the footer and the arrow; no method of this class changes
		 * it after the constructor.
		 */
		public boolean expanded = false;
		/**
		 * Recomputed from zero each time an expanded footer is bound.
		 */
		public double sectionTotal = 0;
		/**
		 * Labels of sections that should start expanded; the section keeps the caller's list
		 * reference rather than a copy.
		 */
		public List<String> expandedDates;
		/**
		 * Label of the month whose header is shrunk to zero height in onBindHeaderViewHolder; it
		 * must be non-null because equalsIgnoreCase is called on it.
		 */
		public String currentMonth;
		/**
		 * Decoded icons keyed by drawable resource id, local to this section, so each section
		 * decodes its own copies. A failed decode stores null, which the get() != null checks
		 * treat as a miss, so decoding is tried again on the next bind.
		 */
		public SparseArray<Bitmap> bitmapCache = new SparseArray<>();
		public int iconSize = 0;

		public ExpandableContactsSection(Context context, String sectionDate, List<PointHistoryBean> points, PointHistoryEarnedAdapter adapter, String currentMonth, List<String> expandedDates) {
			// Passes the header, footer and item layouts, in that order, to the library section.
			super(R.layout.zpoint_row_section_earned_lay, R.layout.earn_point_footer_lay ,R.layout.zpoint_row_detail_lay);
			this.context = context;
			this.sectionDate = sectionDate;
			this.points = points;
			this.expanded = false;
			this.currentMonth = currentMonth;
			setExpandedDates(expandedDates);
			this.expanded = false;
			// The section starts expanded only if its label matches an entry in expandedDates
			// ignoring case, so "mar 2019" matches "Mar 2019". A null or empty list leaves it
			// collapsed.
			if (getExpandedDates() != null && getExpandedDates().size() > 0) {
				for (int i = 0; i < getExpandedDates().size(); i++) {
					if (this.sectionDate.equalsIgnoreCase(getExpandedDates().get(i))) {
						expanded = true;
						break;
					}
				}
			}
			this.adapter = adapter;
			// Scales the icon with the device width using integer division: 720 px gives 720 * 103
			// / 1080 = 68 (74160 / 1080 truncated), and 1080 px gives exactly 103.
			iconSize = SaveData.getInstance().getDeviceWidth() * 103 / 1080;
		}

		public List<String> getExpandedDates() {
			return expandedDates;
		}

		public void setExpandedDates(List<String> expandedDates) {
			this.expandedDates = expandedDates;
		}

		/**
		 * Collapsing works by reporting zero items, so no detail rows are bound while the header
		 * and footer still are.
		 */
		@Override
		public int getContentItemsTotal() {
			if (expanded)
				return points.size();
			else 
				return 0;
		}
		
		/**
		 * Footer, header and item views are wrapped in the matching holder classes below, and each
		 * onBind method casts back to that same class, so the pairs must stay in step.
		 */
		@Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new FooterViewHolder(view);
        }

		@Override
		public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
			return new HeaderViewHolder(view);
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHolder(View view) {
			return new ItemViewHolder(view);
		}

		/**
		 * When expanded, the footer gets a height scaled from the device width and shows the month
		 * total. When collapsed, its height is set to 0 and the total box is hidden.
		 */
		@SuppressWarnings("deprecation")
        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindFooterViewHolder(holder);

            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (expanded) {
	            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerHolder.itemView.getLayoutParams();
	            params.setMargins(0, 0, 0, 0);
	            // 1080 px wide gives 262 px; 720 px gives 174 (188640 / 1080 truncated).
	            params.height = SaveData.getInstance().getDeviceWidth() * 262 / 1080;
	            footerHolder.itemView.setLayoutParams(params);
	            footerHolder.line.setVisibility(View.GONE);
	            footerHolder.totalHolder.setVisibility(View.VISIBLE);
	            // Reset before summing so that binding the same footer again does not add to the
	            // old total.
	            sectionTotal = 0;
	            for	(PointHistoryBean pointHistoryBean : points) {
	            	// Only entries whose timestamp falls in this section's month are counted. With
	            	// sectionDate "Mar 2019", points of 10 and 5 dated in March and 7 dated in
	            	// April give a total of 15. Unparseable timestamps format to null and are
	            	// skipped.
	            	if (sectionDate.equals(formatMonth(pointHistoryBean.getDateTime())))
	            		sectionTotal += pointHistoryBean.getPoint();
	            }
	            try {
	            	// If currency formatting throws, the raw double is shown instead, such as
	            	// "15.0 ".
	            	footerHolder.amountText.setText(Utils.formatCurrency(BigDecimal.valueOf(sectionTotal)) + " " );
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	footerHolder.amountText.setText(sectionTotal + " ");
	            }
	            
            } else {
            	footerHolder.line.setVisibility(View.VISIBLE);
            	footerHolder.totalHolder.setVisibility(View.GONE);
            	RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerHolder.itemView.getLayoutParams();
	            params.setMargins(0, 0, 0, 0);
	            params.height = 0;
	            footerHolder.itemView.setLayoutParams(params);
            }

        }

		/**
		 * Sets the label, then hides the whole header when this section is the current month and
		 * otherwise sizes it from the device width. After that it sets the arrow and the click
		 * handler. Both branches set the itemView height explicitly because a recycled header may
		 * still carry the other branch's height.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
			HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			headerHolder.sectionText.setText(sectionDate);
			// Case-insensitive, so a currentMonth of "MAR 2019" still hides the header labelled
			// "Mar 2019".
			if (currentMonth.equalsIgnoreCase(sectionDate)) {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) headerHolder.itemView.getLayoutParams();
		        params.setMargins(0, 0, 0, 0);
		        params.height = 0;
		        headerHolder.itemView.setLayoutParams(params);
		        Utils.setViewHeightScaled(headerHolder.sectionHolder, 0);
			} else {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) headerHolder.itemView.getLayoutParams();
		        params.setMargins(0, 0, 0, 0);
		        // 1080 px wide gives 124 px; 720 px gives 82 (89280 / 1080 truncated).
		        params.height = SaveData.getInstance().getDeviceWidth() * 124 / 1080;
		        headerHolder.itemView.setLayoutParams(params);
		        Utils.setViewHeightScaled(headerHolder.sectionHolder, 123);
		        Utils.setViewHeightScaled(headerHolder.lineView, 1);
			}
			
			// The arrow reflects expanded at bind time and is drawn from this section's
			// bitmapCache.
			bindArrow(context, headerHolder, bitmapCache, expanded);
			
			// A new listener wrapping this section is attached on every bind, replacing any
			// listener left on a recycled header.
			headerHolder.mainSectionHolder.setOnClickListener(new ExpandableSectionClickListener(this));
		}

		/**
		 * Builds one history row for points.get(position): the date and time texts, an icon chosen
		 * by type, action and product type, a title (typeString), a product and amount line
		 * (groupTypeString), a source line (productString) and the signed point amount. It is only
		 * called for positions below getContentItemsTotal, which is zero while collapsed.
		 */
		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

			ItemViewHolder itemHolder = (ItemViewHolder) holder;

			PointHistoryBean point = points.get(position);
			// A null entry leaves the recycled row's previous content in place.
			if (point != null){
				itemHolder.itemHolder.setVisibility(View.VISIBLE);
				String fullPattern = DateUtils.getDatePattern(true, false).trim();
				// For "dd/MM/yyyy", indexOf gives 6 and lastIndexOf gives 9, so the run "yyyy"
				// becomes "yy" and the pattern becomes "dd/MM/yy". The whole span from the first y
				// to the last y is taken as the run, and replace() changes every occurrence of it.
				if (fullPattern.contains("y")) {
					// shorten the year part of the date pattern to two digits
					String yearPattern = fullPattern.substring(fullPattern.indexOf("y"), fullPattern.lastIndexOf("y") + 1);
					fullPattern = fullPattern.replace(yearPattern, "yy");
				}
				String fullTimePattern = DateUtils.getDatePattern(false, true);
				// The same timestamp is formatted twice, with the flag true and then false; the
				// first result fills dayText and the second fills timeText.
				String date = DateUtils.formatDate(true, point.getDateTime(), fullPattern, fullTimePattern);
				String time = DateUtils.formatDate(false, point.getDateTime(), fullPattern, fullTimePattern);
				itemHolder.dayText.setText(date);
				itemHolder.timeText.setText(time);

				// type and action are dereferenced by equalsIgnoreCase below, so both must be
				// non-null.
				String type = point.getType();
				String action = point.getAction();
				String groupTypeString = "";
				String productString = "";
				String productCountry = "";
				String typeString = "";
				// Defaults to zero when the entry has no destination amount, so product lines
				// format a zero amount instead of failing.
				BigDecimal amount = new BigDecimal("0");
				if (point.getProductDestAmount() != null) {
					amount = point.getProductDestAmount();
				}
				// Stays empty unless a branch copies point.getDirect(); the source text is chosen
				// from it after the icon and title branches.
				String directlyOrIndirect = "";
				if (!TextUtils.isEmpty(point.getProductCountry())) {
					productCountry = point.getProductCountry();
				}

				// ACTION entries: sign-up, the three promotion-style actions and EARN_POINT each
				// set their own icon and title, while any other action leaves the recycled icon
				// unchanged.
				if (type.equalsIgnoreCase(TYPE.ACTION.name())) {
					directlyOrIndirect = point.getDirect();

					if (action.equalsIgnoreCase(ACTION.SIGNUP.name())) {
						typeString = context.getResources().getString(R.string.zpoint_earned_point_welcome_str);
						// This cache pattern repeats for every icon below. It uses the cached
						// bitmap if present; otherwise it decodes a copy sampled to iconSize and
						// stores it. When decoding yields null, the view falls back to loading the
						// resource directly.
						if (bitmapCache.get(R.drawable.ic_launcher) != null) {
							Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else {
							Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
							bitmapCache.put(R.drawable.ic_launcher, bitmap);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						}

					} else if (action.equalsIgnoreCase(ACTION.SIGNUP_ACTIVITY.name()) || (action.equalsIgnoreCase(ACTION.REACH_GOLD.name())) || (action.equalsIgnoreCase(ACTION.INVITE.name()))) {
						if (bitmapCache.get(R.drawable.ic_launcher) != null) {
							Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else {
							Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
							bitmapCache.put(R.drawable.ic_launcher, bitmap);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						}
						
						// For these three actions, the title is the promotion name and the second
						// line is the entry description; either one is hidden later if it is
						// empty.
						typeString = point.getPromoName();
						groupTypeString = point.getDescription();

					} else if (action.equalsIgnoreCase(ACTION.EARN_POINT.name())) {
						if (bitmapCache.get(R.drawable.zpoint_earn_point_card_icon) != null) {
							Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_earn_point_card_icon);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_earn_point_card_icon);
							}
						} else {
							Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_earn_point_card_icon, iconSize, iconSize);
							bitmapCache.put(R.drawable.zpoint_earn_point_card_icon, bitmap);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_earn_point_card_icon);
							}
						}
						// EARN_POINT sets no groupTypeString, so only the title appears above the
						// source line.
						typeString = context.getResources().getString(R.string.get_reward_vcoin_title_str);
					}

				}else if (type.equalsIgnoreCase(TYPE.BUY.name())) {
					// BUY entries: only ORDER actions with a non-empty product type get
					// product-specific icons and texts. Any other BUY action gets the launcher
					// icon and no texts, and because directlyOrIndirect stays empty, the row then
					// shows the unknown-source text.
					if (action.equalsIgnoreCase(ACTION.ORDER.name())) {
						if (!TextUtils.isEmpty(point.getProductType())) {

							// Product types are matched ignoring case. An unlisted type sets no
							// icon or texts but still copies getDirect() below.
							if (point.getProductType().equalsIgnoreCase("EGIFT")) {
								if (bitmapCache.get(R.drawable.zpoint_send_egift_card_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_send_egift_card_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_egift_card_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_send_egift_card_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_send_egift_card_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_egift_card_icon);
									}
								}
								// With group "Store", amount 25 and destination currency "USD",
								// this gives "Store", the formatted 25 and "USD" joined by spaces;
								// a null group leaves the line empty.
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " " + point.getProductDestCurrency() : "";
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.common_egift_card_str) : "";
								
							} else if (point.getProductType().equalsIgnoreCase("TOPUP")) {
								if (bitmapCache.get(R.drawable.zpoint_send_mobile_recharge_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_send_mobile_recharge_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_mobile_recharge_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_send_mobile_recharge_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_send_mobile_recharge_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_mobile_recharge_icon);
									}
								}
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency() : "";
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.topup_select_amount_top_friend_title_str) : "";

							} else if (point.getProductType().equalsIgnoreCase("TOPUPME")) {
								if (bitmapCache.get(R.drawable.zpoint_recharge_my_phone_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_recharge_my_phone_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_recharge_my_phone_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_recharge_my_phone_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_recharge_my_phone_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_recharge_my_phone_icon);
									}
								}
								// TOPUPME and STICKER use getProductCurrency(), whereas the other
								// product types use getProductDestCurrency().
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductCurrency() : "";
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.signup_welcome_topup_myphone_title_str) : "";

							} else if (point.getProductType().equalsIgnoreCase("BILLPAYMENT")) {
								
							} else if (point.getProductType().equalsIgnoreCase("PREMIUMCALL")) {
								if (bitmapCache.get(R.drawable.zpoint_zippi_out_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_zippi_out_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_zippi_out_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_zippi_out_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_zippi_out_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_zippi_out_icon);
									}
								}
								// PREMIUMCALL starts from a fixed credits label. For sub-product
								// codes that SubProductType.isUnlimitedTypeCode accepts, a
								// non-empty group name replaces that label, and the amount and
								// currency are appended either way.
								groupTypeString = context.getResources().getString(R.string.common_zippi_out_credits_text_str);
								
								if (SubProductType.isUnlimitedTypeCode(point.getSubProductType())) {
									if (!TextUtils.isEmpty(point.getProductGroup()))
										groupTypeString = point.getProductGroup();
								}
								
								groupTypeString = groupTypeString + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency();
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.common_zippi_out_str) : "";

							} else if (point.getProductType().equalsIgnoreCase("STICKER")) {
								if (bitmapCache.get(R.drawable.payment_history_sticker_store_dra) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.payment_history_sticker_store_dra);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.payment_history_sticker_store_dra);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.payment_history_sticker_store_dra, iconSize, iconSize);
									bitmapCache.put(R.drawable.payment_history_sticker_store_dra, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.payment_history_sticker_store_dra);
									}
								}
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.message_sticker_store_header_str) : "";
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductCurrency() : "";
								
							} else if (point.getProductType().equalsIgnoreCase("VOTE")) {
								if (bitmapCache.get(R.drawable.zpoint_voting_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_voting_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_voting_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_voting_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_voting_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_voting_icon);
									}
								}
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.missuniverse_voting_title_str) : "";
								// VOTE falls back to the voting title when the group is empty,
								// then appends the amount and destination currency.
								groupTypeString = context.getResources().getString(R.string.missuniverse_voting_title_str);
								
								if (!TextUtils.isEmpty(point.getProductGroup())) {
									groupTypeString = point.getProductGroup();
								}
								
								groupTypeString = groupTypeString + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency();
							} 
							// Copied for every non-empty product type, including unlisted ones, so
							// those rows can still show a source line.
							directlyOrIndirect = point.getDirect();
						}
					} else {
						if (bitmapCache.get(R.drawable.ic_launcher) != null) {
							Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else {
							Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
							bitmapCache.put(R.drawable.ic_launcher, bitmap);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						}
					} 
				} else if ((type.equalsIgnoreCase(TYPE.REFUND.name())) || (type.equalsIgnoreCase(TYPE.REVERT_POINT.name()))) {
					// REFUND and REVERT_POINT mirror the BUY branch with refund titles. TOPUP
					// additionally puts the product country and " - " before the group, and VOTE
					// sets no second line.
					if (action.equalsIgnoreCase(ACTION.ORDER.name())) {
						if (!TextUtils.isEmpty(point.getProductType())) {
							if (point.getProductType().equalsIgnoreCase("EGIFT")) {
								
								if (bitmapCache.get(R.drawable.zpoint_send_egift_card_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_send_egift_card_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_egift_card_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_send_egift_card_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_send_egift_card_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_egift_card_icon);
									}
								}
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " " + point.getProductDestCurrency() : "";
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_egift_str) : "";

							} else if (point.getProductType().equalsIgnoreCase("TOPUP")) {
								if (bitmapCache.get(R.drawable.zpoint_send_mobile_recharge_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_send_mobile_recharge_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_mobile_recharge_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_send_mobile_recharge_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_send_mobile_recharge_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_send_mobile_recharge_icon);
									}
								}
								// productCountry is "" when the entry has none, so the line then
								// starts with " - ".
								groupTypeString = (point.getProductGroup() != null) ? productCountry + " - " + point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency() : "";
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_recharge_friends_mobile_str) : "";
								
							} else if (point.getProductType().equalsIgnoreCase("TOPUPME")) {
								if (bitmapCache.get(R.drawable.zpoint_recharge_my_phone_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_recharge_my_phone_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_recharge_my_phone_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_recharge_my_phone_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_recharge_my_phone_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_recharge_my_phone_icon);
									}
								}
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency() : ""; 
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_recharge_my_mobile_str) : ""; 
								
							} else if (point.getProductType().equalsIgnoreCase("BILLPAYMENT")) {
								
							} else if (point.getProductType().equalsIgnoreCase("PREMIUMCALL")) {
								if (bitmapCache.get(R.drawable.zpoint_zippi_out_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_zippi_out_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_zippi_out_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_zippi_out_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_zippi_out_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_zippi_out_icon);
									}
								}
								groupTypeString = context.getResources().getString(R.string.common_zippi_out_credits_text_str);
								
								if (SubProductType.isUnlimitedTypeCode(point.getSubProductType())) {
									if (!TextUtils.isEmpty(point.getProductGroup()))
										groupTypeString = point.getProductGroup();
								}
								
								groupTypeString = groupTypeString + " " +  Utils.formatCurrency(amount) + " "  + point.getProductDestCurrency();
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_vodi_out_str) : "";
							
							} else if (point.getProductType().equalsIgnoreCase("STICKER")) {
								if (bitmapCache.get(R.drawable.payment_history_sticker_store_dra) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.payment_history_sticker_store_dra);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.payment_history_sticker_store_dra);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.payment_history_sticker_store_dra, iconSize, iconSize);
									bitmapCache.put(R.drawable.payment_history_sticker_store_dra, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.payment_history_sticker_store_dra);
									}
								}
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_sticker_str) : "";
								groupTypeString = (point.getProductGroup() != null) ? point.getProductGroup() + " " +  Utils.formatCurrency(amount) + " "  + point.getProductCurrency() : "";
								
							} else if (point.getProductType().equalsIgnoreCase("VOTE")) {
								if (bitmapCache.get(R.drawable.zpoint_voting_icon) != null) {
									Bitmap bitmap = bitmapCache.get(R.drawable.zpoint_voting_icon);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_voting_icon);
									}
								} else {
									Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.zpoint_voting_icon, iconSize, iconSize);
									bitmapCache.put(R.drawable.zpoint_voting_icon, bitmap);
									if (bitmap != null) {
										itemHolder.avatarIcon.setImageBitmap(bitmap);
									} else {
										itemHolder.avatarIcon.setImageResource(R.drawable.zpoint_voting_icon);
									}
								}
								typeString = (point.getProductType() != null) ? context.getResources().getString(R.string.vcoint_refunded_voting_str) : "";
							} 
							directlyOrIndirect = point.getDirect();
						}
						
					} else {
						if (bitmapCache.get(R.drawable.ic_launcher) != null) {
							Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else {
							Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
							bitmapCache.put(R.drawable.ic_launcher, bitmap);
							if (bitmap != null) {
								itemHolder.avatarIcon.setImageBitmap(bitmap);
							} else {
								itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
							}
						}
					}
				} else if (type.equalsIgnoreCase(TYPE.MANUAL.name())) {
					// MANUAL entries get the launcher icon; only the MANUAL action also sets the
					// bonus title and copies getDirect().
					if (action.equalsIgnoreCase(ACTION.MANUAL.name())) {
						directlyOrIndirect = point.getDirect();
						typeString = context.getResources().getString(R.string.zpoint_earned_point_bonus_str);
					}
					
					if (bitmapCache.get(R.drawable.ic_launcher) != null) {
						Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
						if (bitmap != null) {
							itemHolder.avatarIcon.setImageBitmap(bitmap);
						} else {
							itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
						}
					} else {
						Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
						bitmapCache.put(R.drawable.ic_launcher, bitmap);
						if (bitmap != null) {
							itemHolder.avatarIcon.setImageBitmap(bitmap);
						} else {
							itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
						}
					}
				} else {
					// Any other type, PURCHASE included, gets the launcher icon and no texts.
					if (bitmapCache.get(R.drawable.ic_launcher) != null) {
						Bitmap bitmap = bitmapCache.get(R.drawable.ic_launcher);
						if (bitmap != null) {
							itemHolder.avatarIcon.setImageBitmap(bitmap);
						} else {
							itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
						}
					} else {
						Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(context, R.drawable.ic_launcher, iconSize, iconSize);
						bitmapCache.put(R.drawable.ic_launcher, bitmap);
						if (bitmap != null) {
							itemHolder.avatarIcon.setImageBitmap(bitmap);
						} else {
							itemHolder.avatarIcon.setImageResource(R.drawable.ic_launcher);
						}
					}
				}

				// Source line: DIRECT entries name either the team or the user's own purchase, and
				// INDIRECT entries name the network, adding the level when one is available. Any
				// other value, including the "" default, leaves it empty.
				if (directlyOrIndirect.equalsIgnoreCase("DIRECT")) {
					// Case-sensitive here, unlike the branches above, so a type of "action" in
					// lower case goes to the final else and gets the purchase text.
					if (type.equals(TYPE.ACTION.name())) {
						if ((action.equalsIgnoreCase(ACTION.SIGNUP.name()) || action.equalsIgnoreCase(ACTION.SIGNUP_ACTIVITY.name())) || (action.equalsIgnoreCase(ACTION.REACH_GOLD.name())) || (action.equalsIgnoreCase(ACTION.INVITE.name()))) {
							productString = context.getResources().getString(R.string.zpoint_earned_point_from_team_str);
						} else if (!action.equalsIgnoreCase(ACTION.EARN_POINT.name())) {
							// EARN_POINT entries keep an empty source text
							productString = context.getResources().getString(R.string.zpoint_earned_my_purchase_str);
						}
					} else if (type.equals(TYPE.MANUAL.name())) {
						if (action.equalsIgnoreCase(ACTION.MANUAL.name())) {
							productString = context.getResources().getString(R.string.zpoint_earned_point_from_team_str);
						} else {
							productString = context.getResources().getString(R.string.zpoint_earned_my_purchase_str);
						}
					} else {
						productString = context.getResources().getString(R.string.zpoint_earned_my_purchase_str);
					}
					
				} else if (directlyOrIndirect.equalsIgnoreCase("INDIRECT")) {
					// If getInviteOrdinalText returns some text T for the level, the line is the
					// network text, a space, and then the level string formatted with T inside
					// parentheses; empty ordinal text drops the parenthesis.
					if (!TextUtils.isEmpty(Utils.getInviteOrdinalText(point.getLevel(), context))) {
						productString = context.getResources().getString(R.string.zpoint_earned_vodi_network_str) + " " + "(" + String.format(context.getResources().getString(R.string.user_point_friend_network_level_str), Utils.getInviteOrdinalText(point.getLevel(), context)) + ")";
					} else {
						productString = context.getResources().getString(R.string.zpoint_earned_vodi_network_str);
					}
				}
				
				// An empty title or product line hides its view so the row closes up.
				if (!TextUtils.isEmpty(typeString)) {
					itemHolder.typeText.setVisibility(View.VISIBLE);
					itemHolder.typeText.setText(typeString);
				} else {
					itemHolder.typeText.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(groupTypeString)) {
					itemHolder.typeAmountText.setVisibility(View.VISIBLE);
					itemHolder.typeAmountText.setText(groupTypeString);
				} else {
					itemHolder.typeAmountText.setVisibility(View.GONE);
				}
				
				// With neither a title nor a product line, typeText is reused for the source text,
				// or for the unknown-source string if that is empty too, and productText is
				// hidden.
				if (TextUtils.isEmpty(typeString) && TextUtils.isEmpty(groupTypeString)) {
					itemHolder.productText.setVisibility(View.GONE);
					itemHolder.typeText.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(productString)) {
						itemHolder.typeText.setText(productString);
					} else {
						String unknow_string = context.getResources().getString(R.string.vcoins_history_unknow_resurce_str);
						itemHolder.typeText.setText(unknow_string);
					}
				} else {
					if (!TextUtils.isEmpty(productString)) {
						itemHolder.productText.setVisibility(View.VISIBLE);
						// The source text is parsed as HTML, so any markup in those string
						// resources is rendered.
						itemHolder.productText.setText(Html.fromHtml(productString));
					} else {
						itemHolder.productText.setVisibility(View.GONE);
					}
				}
				
				// The amount always carries a leading "+" and a trailing space around the
				// currency-formatted points.
				itemHolder.amountText.setText("+" + Utils.formatCurrency(new BigDecimal(point.getPoint())) + " ");
			}
		}
		
		/**
		 * Entry types, compared with getType() by name ignoring case, except in the case-sensitive
		 * source-line checks.
		 */
		private enum TYPE {
			ACTION,
			BUY,
			PURCHASE,
			REFUND,
			MANUAL,
			REVERT_POINT
		}
		/**
		 * Actions, compared with getAction() by name ignoring case.
		 */
		private enum ACTION {
			SIGNUP,
			INVITE,
			SIGNUP_ACTIVITY,
			REACH_GOLD,
			ORDER, // point from a product order (EGIFT, PREMIUMCALL, STICKER, etc.)
			MANUAL, // point from the team
			EARN_POINT
		}
	}

	// Views
	
	static class HeaderViewHolder extends RecyclerView.ViewHolder{
		public TextView sectionText;
		public RelativeLayout sectionHolder;
		public RelativeLayout mainSectionHolder;
		public ImageViewRecyclable arrowIcon;
		public View lineView;
		
		/**
		 * Looks up the header views once per created view; applyArrowIcon uses arrowIcon, and the
		 * click listener is set on mainSectionHolder.
		 */
		public HeaderViewHolder(View view) {
			super(view);
			sectionText = (TextView) view.findViewById(R.id.zpoint_rowlist_section_tv_id);
			sectionHolder = (RelativeLayout) view.findViewById(R.id.zpoint_section_rl_id);
			mainSectionHolder = (RelativeLayout) view.findViewById(R.id.zpoint_main_section_rl_id);
			arrowIcon = (ImageViewRecyclable) view.findViewById(R.id.zpoint_arrow_hide_show_iv_id);
			lineView = view.findViewById(R.id.zpoint_line_view_id);
		}
	}
	
	static class ItemViewHolder extends RecyclerView.ViewHolder{
		public TextView dayText;
		public TextView timeText;
		public TextView typeText;
		public TextView typeAmountText;
		public TextView productText;
		public TextView amountText;
		public ImageViewRecyclable avatarIcon;
		public LinearLayout itemHolder;
		/**
		 * Sizes the avatar to 103 by 103 scaled units and a second icon to 46 by 68, and bolds the
		 * day and amount texts, once per created view rather than on every bind.
		 */
		public ItemViewHolder(View view) {
			super(view);
			dayText = (TextView) view.findViewById(R.id.zpoint_month_day_tv_id);
			timeText = (TextView) view.findViewById(R.id.zpoint_time_tv_id);
			typeText = (TextView) view.findViewById(R.id.zpoint_type_earned_tv_id);
			productText = (TextView) view.findViewById(R.id.zpoint_product_from_id);
			amountText = (TextView) view.findViewById(R.id.zpoint_amount_tv_id);
			typeAmountText = (TextView) view.findViewById(R.id.zpoint_type_amount_tv_id);
			avatarIcon = (ImageViewRecyclable) view.findViewById(R.id.zpoint_avatar_type_iv_id);
			itemHolder = (LinearLayout) view.findViewById(R.id.zpoint_item_holder_all_ln_id);
			Utils.setViewSizeScaled(avatarIcon, 103, 103);
			View v = view.findViewById(R.id.zpoint_icon_iv_id);
			Utils.setViewSizeScaled(v, 46, 68);
			dayText.setTypeface(dayText.getTypeface(), Typeface.BOLD);
			amountText.setTypeface(amountText.getTypeface(), Typeface.BOLD);
		}
	}
	
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		public TextView amountText;
		public LinearLayout itemHolder;
		public RelativeLayout totalHolder;
		public View whiteLine;
		public View line;
		
		/**
		 * Sets fixed scaled heights for the total box and the white line and bolds the total text,
		 * once per created view.
		 */
		public FooterViewHolder(View view) {
			super(view);
			amountText = (TextView) view.findViewById(R.id.zpoint_total_amount_tv_id);
			itemHolder = (LinearLayout) view.findViewById(R.id.zpoint_total_item_holder_ln_id);
			totalHolder = (RelativeLayout) view.findViewById(R.id.zpoint_total_holder_all_rl_id);
			whiteLine = view.findViewById(R.id.zpoint_total_white_line_id);
			line = view.findViewById(R.id.zpoint_line_id);
			Utils.setViewHeightScaled(itemHolder, 232);
			Utils.setViewHeightScaled(whiteLine, 30);
			View v = view.findViewById(R.id.zpoint_total_icon_iv_id);
			Utils.setViewSizeScaled(v, 61, 90);
			amountText.setTypeface(amountText.getTypeface(), Typeface.BOLD);
		}
	}
	
	// Utils
	
	public static void bindArrow(Context context, HeaderViewHolder headerHolder, SparseArray<Bitmap> bitmapMap, boolean expanded) {
		// Delegates directly to applyArrowIcon.
		applyArrowIcon(context, headerHolder, bitmapMap, expanded);
	}
	
	/**
	 * This methods apply the arrow icon based on an expanded or collapsed state
	 * @param holder the section header view holder
	 * @param isExpanded the state of the section
	 */
	public static void applyArrowIcon(Context context, HeaderViewHolder holder, SparseArray<Bitmap> bitmapMap, boolean isExpanded) {
		// Expanded sections show the hide arrow and collapsed sections show the show arrow; both
		// bitmaps go into the cache map the caller passes, which sections share with their row
		// icons.
		if (isExpanded) {
			
			if (bitmapMap.get(R.drawable.common_arrow_hide_icon) != null) {
				Bitmap bitmap = bitmapMap.get(R.drawable.common_arrow_hide_icon);
				if (bitmap != null) {
					holder.arrowIcon.setImageBitmap(bitmap);
				} else {
					holder.arrowIcon.setImageResource(R.drawable.common_arrow_hide_icon);
				}
			} else {
				// Loaded at full resource size, not sampled to iconSize like the row icons; a null
				// result is stored and retried on the next bind.
				Bitmap bitmap = BitmapHelper.getInstance().loadResourceWithContext(context, R.drawable.common_arrow_hide_icon);
				bitmapMap.put(R.drawable.common_arrow_hide_icon, bitmap);
				if (bitmap != null) {
					holder.arrowIcon.setImageBitmap(bitmap);
				} else {
					holder.arrowIcon.setImageResource(R.drawable.common_arrow_hide_icon);
				}
			}
			
		} else {
			
			if (bitmapMap.get(R.drawable.common_arrow_show_icon) != null) {
				Bitmap bitmap = bitmapMap.get(R.drawable.common_arrow_show_icon);
				if (bitmap != null) {
					holder.arrowIcon.setImageBitmap(bitmap);
				} else {
					holder.arrowIcon.setImageResource(R.drawable.common_arrow_show_icon);
				}
			} else {
				Bitmap bitmap = BitmapHelper.getInstance().loadResourceWithContext(context, R.drawable.common_arrow_show_icon);
				bitmapMap.put(R.drawable.common_arrow_show_icon, bitmap);
				if (bitmap != null) {
					holder.arrowIcon.setImageBitmap(bitmap);
				} else {
					holder.arrowIcon.setImageResource(R.drawable.common_arrow_show_icon);
				}
			}
			
		}
	}
	
}
