/*
 * Lists nearby or searched places, drawing each row in one of two modes. In search mode, names are
 * highlighted against the search text and every row gets a white background. Otherwise, the row at
 * selectedPosition gets a check icon, a selected font and a highlight color, and row 0 may be
 * relabelled as the current location or a pinned location. Flags, search text and places are set
 * through setters that do not refresh the list, so their effect appears when rows are next bound.
 * Each bind attaches a click handler that carries the place, its position and the current
 * listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PlaceObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class NearbyPlaceAdapter extends RecyclerView.Adapter<NearbyPlaceAdapter.PlaceViewHolder> {

	private Context context;
	private int selectedPosition = 0;
	private boolean searchMode = false;
	private boolean showCurrentLocation = false;
	private boolean pinLocation = false;

	/**
	 * It may be null and is passed on unchanged to every row's click handler at bind time.
	 */
	public PlaceClickListener listener;
	private List<PlaceObject> places;

	private String searchText;

	public NearbyPlaceAdapter(Context context, List<PlaceObject> places) {
		super();
		this.context = context;
		this.places = places;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public boolean isSearchMode() {
		return searchMode;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	public boolean isShowCurrentLocation() {
		return showCurrentLocation;
	}

	public void setShowCurrentLocation(boolean showCurrentLocation) {
		this.showCurrentLocation = showCurrentLocation;
	}

	public boolean isPinLocation() {
		return pinLocation;
	}

	public void setPinLocation(boolean pinLocation) {
		this.pinLocation = pinLocation;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		return places != null ? places.size() : 0;
	}

	@Override
	public void onBindViewHolder(final PlaceViewHolder holder, int position) {
		// Search mode ignores selectedPosition and the row-0 labels; every row is drawn the same
		// way.
		if (searchMode) {
			if (TextUtils.isEmpty(searchText)) {
				holder.nameView.setText(places.get(position).getNamePlace());
			} else {
				String nameStr = places.get(position).getNamePlace();
				// When the place has no name, highlighting is skipped and the name view is set to
				// that empty name.
				if (!TextUtils.isEmpty(nameStr)) {
					int textColor = ContextCompat.getColor(context, R.color.common_search_color_col);
					Utils.highlightText(holder.nameView, nameStr, searchText,
							new ForegroundColorSpan(textColor));
				} else {
					holder.nameView.setText(nameStr);
				}
			}

			// The vicinity falls back to vicinityPlace when it is empty, and a localized dot is
			// appended to the result.
			String addressPlaceStr = places.get(position).getVicinity();
			if (TextUtils.isEmpty(addressPlaceStr)) {
				addressPlaceStr = places.get(position).getVicinityPlace();
			}
			holder.addressView.setText(addressPlaceStr + context.getResources().getString(R.string.common_dot_str));

			// Change background
			holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.common_text_white_col));

			// In search mode, a place without an icon URL gets the current-location drawable;
			// otherwise the icon is loaded at the view's current width and height.
			if (TextUtils.isEmpty(places.get(position).getIconPlace())) {
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.message_icon_current_location_dra));
			} else {
				Utils.loadImage(ZippieApplication.instance, true, false, false, 0.0F, 0,
						places.get(position).getIconPlace(), holder.icon.getWidth(), holder.icon.getHeight(), holder.icon,
						R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_XY);
			}

		} else {
			// The selected row always shows the check icon, replacing any place icon.
			if (position == selectedPosition) {
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.message_check_location_dra));
				holder.nameView.updateSelectedFont(true);
				holder.background
						.setBackgroundColor(ContextCompat.getColor(context, R.color.message_select_item_col));
			} else {
				holder.nameView.updateSelectedFont(false);

				if (TextUtils.isEmpty(places.get(position).getIconPlace())) {
					holder.icon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.message_icon_location_search_dra));
				} else {
					Utils.loadImage(ZippieApplication.instance, true, false, false, 0.0F, 0,
							places.get(position).getIconPlace(), holder.icon.getWidth(), holder.icon.getHeight(), holder.icon,
							R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_XY);
				}

				holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.common_text_white_col));
			}

			// Row 0 takes showCurrentLocation over pinLocation; the current-location icon is
			// applied only when row 0 is not selected, so the check icon stays on a selected row
			// 0.
			if (position == 0) {
				if (showCurrentLocation) {
					if (position != selectedPosition) {
						holder.icon.setImageDrawable(context.getResources().getDrawable(
								R.drawable.message_icon_current_location_dra));
					}

					holder.nameView.setText(context.getResources().getString(R.string.message_current_location_str));

				} else if (pinLocation) {
					holder.nameView.setText(context.getResources().getString(R.string.message_pin_location_str));
				} else {
					holder.nameView.setText(places.get(position).getNamePlace());
				}

				String addressPlaceStr = places.get(position).getVicinity();
				if (TextUtils.isEmpty(addressPlaceStr)) {
					addressPlaceStr = places.get(position).getVicinityPlace();
				}
				holder.addressView.setText(addressPlaceStr + context.getResources().getString(R.string.common_dot_str));
			} else {
				holder.nameView.setText(places.get(position).getNamePlace());

				String addressPlaceStr = places.get(position).getVicinity();
				if (TextUtils.isEmpty(addressPlaceStr)) {
					addressPlaceStr = places.get(position).getVicinityPlace();
				}
				
				holder.addressView.setText(addressPlaceStr + context.getResources().getString(R.string.common_dot_str));
			}
		}

		// The click handler is attached only when the position lies inside the current list.
		if (places != null && places.size() > 0 && position >= 0 && position < places.size()) {
			holder.bindItemClick(places.get(position), position, listener);
		}

	}

	@Override
	public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.message_share_location_nearby_item_lay, parent, false);
		return new PlaceViewHolder(view);
	}

	public void setListener(PlaceClickListener listener) {
		this.listener = listener;
	}

	public List<PlaceObject> getPlaces() {
		return places;
	}

	/**
	 * This swaps the reference only; rows change when they are next bound.
	 */
	public void setPlaces(List<PlaceObject> places) {
		this.places = places;
	}

	public class PlaceViewHolder extends RecyclerView.ViewHolder {

		PixelatedSimpleDraweeView icon;
		VodiTextView nameView, addressView;
		LinearLayout background;

		public PlaceViewHolder(View view) {
			super(view);
			icon = (PixelatedSimpleDraweeView) view.findViewById(R.id.message_nearby_icon_id);
			nameView = (VodiTextView) view.findViewById(R.id.message_nearby_name_id);
			addressView = (VodiTextView) view.findViewById(R.id.message_nearby_address_id);
			background = (LinearLayout) view.findViewById(R.id.message_background_item_nearby_id);

			// The icon is fixed at 40 dp square, whatever the layout file gives it.
			icon.getLayoutParams().width = MetricUtils.dpToPx(40);
			icon.getLayoutParams().height = MetricUtils.dpToPx(40);
		}

		public void bindItemClick(final PlaceObject place, final int position, final PlaceClickListener listener) {
			// The fully qualified name is needed because, inside this adapter, the simple name
			// PlaceClickListener resolves to the nested interface rather than the top-level class.
			itemView.setOnClickListener(new app.ui.adapter.PlaceClickListener(this, listener, place, position));
		}
	}

	/**
	 * Receives the place and the position it had when the row was bound.
	 */
	public interface PlaceClickListener {
		void onPlaceClick(PlaceObject place, int position);
	}

}
