/*
 * Binds a list of arbitrary objects into a row of birthday cells, filling only those entries that
 * are ContactObject instances. Each birthday string is parsed as month/day/year, passed through
 * the user's date pattern, and shown as day and month without a year. If that day and month match
 * today's, a localized "today" string is shown instead. The view holder fixes each cell's width to
 * a quarter of the screen width after margins, and the avatar is loaded only for contacts with a
 * positive id.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.BirthdayViewHolder> {

	private Context context;
	private List<Object> items;
	/**
	 * No method here changes this value, so only the item at position 0 is drawn as selected.
	 */
	private int selectedPosition = 0;

	public BirthdayAdapter(Context context, List<Object> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(BirthdayViewHolder holder, int position) {
		// Both branches are set because holders are recycled, and a reused view would otherwise
		// keep its old selected state.
		if (position == selectedPosition) {
			holder.itemView.setSelected(true);
		} else {
			holder.itemView.setSelected(false);
		}

		Object obj = items.get(position);
		// Null entries and entries of any other type return here, before any text, date or avatar
		// is bound.
		if (obj == null || !(obj instanceof ContactObject))
			return;

		// ContactObject with birthday
		ContactObject contactObject = (ContactObject) obj;
		// Cleared first so that a birthday that fails to parse leaves an empty date rather than a
		// value from a recycled row.
		holder.dateView.setText("");
		holder.nameView.setText(ContactHelper.getDisplayName(contactObject));

		try {
			String source_format = DateUtils.getDatePattern(true, false);

			// The stored birthday must be MM/dd/yyyy; a ParseException jumps to the catch, leaving
			// the date empty, and the avatar is still bound afterwards.
			final Date date_of_birth = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(contactObject.getBirthday());

			final SimpleDateFormat formatter = new SimpleDateFormat(source_format, Locale.getDefault());
			// Formatting and then reparsing with the user's pattern keeps only the fields that
			// pattern holds.
			final Date dob = formatter.parse(formatter.format(date_of_birth));

			final Date today = new Date();
			String dateFormat = null;
			// Year letters and separators are stripped so that the first remaining letter shows
			// the field order; for example "dd/MM/yyyy" becomes "dd MM " and trims to "dd MM",
			// while "MM-dd-yyyy" trims to "MM dd".
			if (source_format.contains("Y")) {
				dateFormat = source_format.replaceAll("Y", "");
			} else {
				dateFormat = source_format;
			}

			if (source_format.contains("y")) {
				dateFormat = dateFormat.replaceAll("y", "");
			}

			if (source_format.contains("/")) {
				dateFormat = dateFormat.replaceAll("/", " ");
			}

			if (source_format.contains("-")) {
				dateFormat = dateFormat.replaceAll("-", " ");
			}

			// Use a day-first pattern when the first character of dateFormat is a day,
			// otherwise a month-first pattern
			String pattern = "MMM. dd";
			String firstChar = dateFormat.trim().substring(0, 1);
			if (firstChar.contains("d") || firstChar.contains("D")) {
				pattern = "dd MMM";
			}

			// Both dates use the same year-less pattern, so the strings are equal whenever day and
			// month match, whatever the birth year.
			String todayToShow = DateUtils.formatDate(today, pattern);
			String dobToShow = DateUtils.formatDate(dob, pattern);

			if (todayToShow.equals(dobToShow)) {
				holder.dateView.setText(context.getResources().getString(R.string.common_to_day_str));
			} else {
				String resultToShow = ErrorMessageUtils.formatDisplayText(dobToShow);
				holder.dateView.setText(resultToShow);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The drawable is cleared in the else branch so a recycled holder does not keep the
		// previous contact's avatar.
		if (contactObject.getId() > 0) {
			ContactHelper.loadAvatar(context, holder.avatarView, contactObject);
		} else {
			holder.avatarView.setImageDrawable(null);
		}
	}

	@Override
	public BirthdayViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_upcoming_birthday_item, parent,
				false);
		return new BirthdayViewHolder(view);
	}

	/**
	 * Declared as an inner class so the constructor can read the adapter's context and
	 * selectedPosition.
	 */
	public class BirthdayViewHolder extends RecyclerView.ViewHolder {

		PixelatedSimpleDraweeView avatarView;
		VodiTextView nameView, dateView;

		public BirthdayViewHolder(View itemView) {
			super(itemView);

			avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_birthday_avatar);
			avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
			avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
			nameView = (VodiTextView) itemView.findViewById(R.id.egift_birthday_name);
			dateView = (VodiTextView) itemView.findViewById(R.id.egift_birthday_date);

			// Calculate width
			int blockWidth = Utils.getScreenWidth()
					- context.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_20_dim) - 3
							* context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);
			// Four cells share the screen width minus one outer margin and three gaps; for
			// example, 1080 - 40 - 3 * 20 = 980 gives cells of 245 px.
			int width = blockWidth / 4;

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			// This reads the adapter's selectedPosition, not the holder's position, so while it
			// stays 0 the left margin is 0.
			ll.setMargins(selectedPosition > 0 ? 10 : 0, 0, 0, 0);
			itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
			itemView.setLayoutParams(ll);
		}

	}

}
