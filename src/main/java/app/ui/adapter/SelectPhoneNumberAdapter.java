/*
 * Shows contacts in a RecyclerView below a header that holds a step title and two tabs, and ends
 * the list with a blank spacer row. Because of the header, list index equals position minus one in
 * both view-type lookup and binding. Creating the header's holder stores its TabLayout in
 * tabLayout. filterItems and refreshList then read the selected tab to choose sourceContacts (tab
 * 0) or contacts (tab 1). A non-blank query runs a search without section letters and, when
 * nothing matches, may offer the typed text as a phone-number placeholder.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.KeyedViewListener;
import app.util.ContactHelper;
import app.util.InputValidator;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPhoneNumberAdapter extends ContactFilterAdapter<ContactObject, ContactItemsAdapter.ContactViewHolder> {

	public BaseActivityWithApplication activity;
	public KeyedViewListener<ContactObject> listener;
	public TabLayout tabLayout;

	@SuppressLint("UseSparseArrays")
	public SelectPhoneNumberAdapter(Context context, ArrayList<ContactObject> sourceContacts,
									boolean groupByLetter, KeyedViewListener<ContactObject> listener) {
		super(context, sourceContacts, groupByLetter);
		// The context must be a BaseActivityWithApplication, or this cast throws
		// ClassCastException.
		this.activity = (BaseActivityWithApplication) context;
		this.listener = listener;
	}

	public static KeyedViewListener getListener(SelectPhoneNumberAdapter adapter) {
		return adapter.listener;
	}

	public static BaseActivityWithApplication getActivity(SelectPhoneNumberAdapter adapter) {
		return adapter.activity;
	}

	/**
	 * Adds one row for the header and one for the spacer: 3 items give 5 rows, and an empty or
	 * null list still gives 2.
	 */
	@Override
	public int getItemCount() {
		if(items != null && !items.isEmpty()) {
			return items.size() + 2;
		}
		return 2;
	}

	/**
	 * Position 0 is the header (4) and the last position is the spacer (3). Between them, a
	 * DataRowItem with a non-null contact is 1. With 3 items: 0→4, 1..3→items 0..2, 4→3.
	 */
	@Override
	public int getItemViewType(int position) {
		if(items != null) {
			if(position == 0) {
				return 4; // header

			} else if(position == (getItemCount() - 1)) {
				return 3; // bottom spacer

			} else if(position > 0 && position <= items.size()) {
				int index = position - 1;
				if (getItem(index) != null) {
					if (getItem(index) instanceof DataRowItem) {
						ContactObject contact = (ContactObject) ((DataRowItem) getItem(index)).getData();
						if (contact != null) {
							return 1; // contact row
						}

					} else if (getItem(index) instanceof PlainTextItem) {
						return 0;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Only contact rows are bound here, because the header is wired when its holder is created and
	 * the spacer has no content.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if(holder instanceof SelectContactViewHolder) {
			SelectContactViewHolder holder1 = (SelectContactViewHolder) holder;
			if(getItemViewType(position) == 1) {
				int index = position - 1;

				if(getItem(index) instanceof DataRowItem) {
					holder1.divider.setVisibility(View.VISIBLE);
					ContactObject contact = (ContactObject) ((DataRowItem) getItem(index)).getData();
					if(contact != null) {
						// A new listener is attached on every bind, so a recycled row reports the
						// contact it shows now.
						holder1.itemView.setOnClickListener(new SelectPhoneNumberRowClickListener(this, contact));

						String displayName = contact.getDisplayName();
						// Falls back to ContactHelper's name when the display name is empty.
						// Matches of query are coloured, and query is empty when no filter is
						// active.
						String name = TextUtils.isEmpty(displayName) ? ContactHelper.getDisplayName(contact) : displayName;
						int textColor = ContextCompat.getColor(context, R.color.common_search_color_col);
						Utils.highlightText(holder1.nameView, name, query, new ForegroundColorSpan(textColor));

						ContactHelper.loadAvatar(context, holder1.avatar, contact);

						// Reads the previous item at position - 2. For the first contact row
						// (position 1) this asks for index -1, and a null result counts as the
						// list start.
						DataRowItem item = (DataRowItem) getItem((position - 1) - 1);
						if(item == null && contact != null) { // first item
							holder1.sectionView.setVisibility(View.VISIBLE);
							holder1.sectionView.setText(getSectionKey(contact));

						} else if(item != null && item.getData() != null && contact != null) {
							ContactObject previous = (ContactObject) item.getData();
							// Shows the letter only when both keys are non-empty and differ
							// ignoring case, e.g. 'a' then 'B'. Equal keys such as 'b' and 'B'
							// hide it.
							if (!TextUtils.isEmpty(getSectionKey(contact)) && !TextUtils.isEmpty(getSectionKey(previous)) && !getSectionKey(contact).equalsIgnoreCase(getSectionKey(previous))) {
								holder1.sectionView.setVisibility(View.VISIBLE);
								holder1.sectionView.setText(getSectionKey(contact));
							} else {
								// INVISIBLE rather than GONE keeps the section view's space, so
								// rows with and without a letter line up.
								holder1.sectionView.setText("#");
								holder1.sectionView.setVisibility(View.INVISIBLE);
							}

						}
					}
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder result = null;
		View view;
		switch (viewType) {
			case 1:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodi_x_rowdetail_contactlist_lay,parent, false);
				result = new SelectContactViewHolder(view, viewType);
				break;
			case 3:
				// The spacer is a blank 93dp-tall view built in code, with nothing to bind.
				view = new View(context);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(93)));
				result = new SelectContactViewHolder(view, viewType);
				break;
			case 4:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodi_x_select_phone_number_screen_header_lay, parent, false);
				result = new SelectContactViewHolder(view, viewType);
				break;
		}

		return result;
	}

	/**
	 * token must not be null, since it is trimmed first. A blank token clears query, restores
	 * sections and rebuilds the selected tab's list. Before the header exists, the result is
	 * empty.
	 */
	@Override
	public List<ListItem> filterItems(String token) {
		List<ListItem> list = new ArrayList<>();
		if(TextUtils.isEmpty(token.trim())) { // Remove filter if string is empty
			query = "";
			sectionsEnabled = true;
			if (tabLayout != null) {
				if (tabLayout.getSelectedTabPosition() == 0) {
					list = buildItems(sourceContacts);
				} else if (tabLayout.getSelectedTabPosition() == 1) {
					list = buildItems(contacts);
				}
			}

		} else { // do filter
			// query is trimmed for highlighting, but the phone check and placeholder below use the
			// raw token.
			query = token.trim();
			if (sourceContacts != null && sourceContacts.size() > 0) {
				sectionsEnabled = false;
				// Searches with ContactType.PREMIUM whichever tab is selected, and turns section
				// letters off for the results.
				List<ContactObject> newListFilter = ContactHelper.findContactsByQuery(query, ContactType.PREMIUM);
				list = buildItems(newListFilter);
				// With no matches, the typed text is checked as a phone number. A leading '+' is
				// stripped only for the check: '+4412' is validated as '4412' but stored as
				// '+4412'.
				if (list.size() == 0) {
					List<ContactObject> listFilter = new ArrayList<>();
					if (!TextUtils.isEmpty(token)) {
						int type = 0;
						if (token.startsWith("+")){
							type = InputValidator.validatePhone(token.substring(1), true);
						} else {
							type = InputValidator.validatePhone(token, true);
						}
						// When validatePhone returns 0, the list becomes one placeholder contact
						// of type EGIFT_EMPTY_CONTACT whose only phone is the token. Any other
						// result leaves the list empty.
						if (type == 0) {
							ContactObject item1 = new ContactObject();
							item1.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
							ArrayList<String> listPhone = new ArrayList<>();
							listPhone.add(token);
							item1.setListPhone(listPhone);
							listFilter.add(item1);
							list = buildItems(listFilter);
						}
					}
				}
			} else {
				// With no source contacts the search is skipped and only the phone-number
				// placeholder can appear. sectionsEnabled is left as it was.
				List<ContactObject> listFilter = new ArrayList<>();
				if (!TextUtils.isEmpty(token)) {
					int type = 0;
					if (token.startsWith("+")){
						type = InputValidator.validatePhone(token.substring(1), true);
					} else {
						type = InputValidator.validatePhone(token, true);
					}
					if (type == 0) {
						ContactObject item1 = new ContactObject();
						item1.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
						ArrayList<String> listPhone = new ArrayList<>();
						listPhone.add(token);
						item1.setListPhone(listPhone);
						listFilter.add(item1);
						list = buildItems(listFilter);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Fills fields by type: type 1 fills the contact-row views and type 4 keeps only rowView and
	 * wires the header. Type 3 fills nothing, so unfilled fields stay null.
	 */
	public class SelectContactViewHolder extends RecyclerView.ViewHolder {

		public VodiTextView sectionView;
		public PixelatedSimpleDraweeView avatar;
		public VodiTextView nameView;
		public View rowView;
		public View divider;

		public SelectContactViewHolder(View view, int itemType) {
			super(view);
			switch (itemType) {
				case 1:
					sectionView = (VodiTextView) view.findViewById(R.id.vodi_x_row_contact_section_id);
					nameView = (VodiTextView) view.findViewById(R.id.vodi_x_contact_rowlist_name_tv_id);
					avatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.vodi_x_contact_rowlist_avatar_iv_id);
					// Forces the avatar to a shared constant size, overriding the inflated layout.
					avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
					avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
					divider = view.findViewById(R.id.vodi_x_contact_rowlist_divider_id);
					break;
				case 4:
					rowView = view;
					// Each header holder created replaces tabLayout, so the adapter follows the
					// newest header's tabs.
					initHeader(SelectPhoneNumberAdapter.this, rowView);
					break;
			}
		}
	}

	public static void initHeader(SelectPhoneNumberAdapter adapter, View view) {
		adapter.setupViews(view);
	}

	private void setupViews(View headerLayout) {
		ProductStepViewV2 stepView = (ProductStepViewV2) headerLayout.findViewById(R.id.topup_step_lay_id);
		stepView.setTitle(activity.getResources().getString(R.string.egift_contact_list_title));
		stepView.setVisibleEdit(false);

		tabLayout = (TabLayout) headerLayout.findViewById(R.id.vodi_x_tabs_contact_layout_id);
		// This order fixes the indexes that filterItems and refreshList rely on: index 0 shows
		// sourceContacts and index 1, titled with the app name, shows contacts.
		String[] TAB_TITLES = new String[]{
				context.getResources().getString(R.string.common_all_str),
				context.getResources().getString(R.string.app_name),
		};
		Utils.setupTabs(activity, tabLayout, TAB_TITLES);
		tabLayout.setOnTabSelectedListener(new TabSelectionListener(this));
	}

	/**
	 * GONE also removes the tabs' space. This does nothing before the header exists.
	 */
	public void setTabsVisible(boolean isVisible) {
		if (tabLayout != null) {
			if (isVisible) {
				tabLayout.setVisibility(View.VISIBLE);
			} else {
				tabLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Re-submits the current list for the selected tab. Tab 0 goes through setSourceContacts; any
	 * other tab, or no header yet, goes through setContacts.
	 */
	public void refreshList() {
		if (tabLayout != null) {
			if (tabLayout.getSelectedTabPosition() == 0) {
				setSourceContacts(sourceContacts);
			} else {
				setContacts(contacts);
			}
		} else {
			setContacts(contacts);
		}
	}
}
