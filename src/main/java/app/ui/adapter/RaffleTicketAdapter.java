/*
 * Feeds an ExpandableListView with one group row per raffle-ticket rule and exactly one child row
 * per group. That child is a grid of the rule's ticket numbers. Group rows show the rule's
 * creation date and time, promo name and a plus-signed count, using a month/day pattern derived
 * from the locale date pattern with the year removed. Icon sizes are scaled from the screen width
 * against a 1080-pixel reference and computed once, in the constructor. The rule list is held by
 * reference and grown through addRules, which goes through the overridden notifyDataSetChanged
 * that runs a thread check and logs the caller.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valretia.zippie.entities.RaffleTicketRuleObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ThreadUtil;

import app.util.DateUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RaffleTicketAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Shared with the caller by reference. The group and child getters tolerate null, but addRules
	 * needs a non-null, mutable list.
	 */
	private List<RaffleTicketRuleObject> rules = null;
	private int screenWidth;
	/**
	 * Avatar side length in pixels. For example, a 1080 px screen gives 103, and a 720 px screen
	 * gives 720 × 103 / 1080 = 68 after integer division.
	 */
	private int imageSize = 0;

	public RaffleTicketAdapter(Context context, List<RaffleTicketRuleObject> mt) {

		this.context = context;
		this.rules = mt;
		this.screenWidth = Utils.getScreenWidth();
		imageSize = (screenWidth * 103) / 1080;
	}

	/**
	 * Appends to the existing list and then notifies observers on the calling thread.
	 */
	public void addRules(List<RaffleTicketRuleObject> list){
		rules.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the group's whole ticket-number list whatever childPosition is, since each group has
	 * exactly one child; returns null for an out-of-range group.
	 */
	public Object getChild(int groupPosition, int childPosititon) {
		if (rules != null && groupPosition >= 0 && groupPosition < rules.size()) {
			List<String> childrens = rules.get(groupPosition).getListTicketNumber();
			return childrens;
		}
		return null;
	}
	
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater infalInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new holder is built on every call but kept only when a view is inflated; a recycled
		// view reuses the holder stored in its tag.
		ChildViewHolder chil=new ChildViewHolder();
		if (convertView == null) {
			convertView = infalInflater.inflate(
					R.layout.giveaways_my_raffle_ticket_list_child, null);
			chil.grid=(GridView)convertView.findViewById(R.id.grid_list_child);
			convertView.setTag(chil);
		}else{
			chil=(ChildViewHolder)convertView.getTag();
		}

		// A new number adapter is created on each bind, so a recycled grid always shows the
		// current group's tickets.
		List<String> childText = (List) getChild(groupPosition, childPosition);
		RaffleTicketNumberAdapter adt=new RaffleTicketNumberAdapter(context, childText);
		chil.grid.setAdapter(adt);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// One child per group, because the single grid row holds all of that rule's ticket
		// numbers.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		if (rules != null && groupPosition >= 0 && groupPosition < rules.size()) {
			return rules.get(groupPosition);
		}
		return null;
	}

	public int getGroupCount() {
		return rules != null ? rules.size() : 0;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = new GroupViewHolder();
		final RaffleTicketRuleObject mte = (RaffleTicketRuleObject) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(
					R.layout.custom_raffle_ticket_parent_item, null);
			groupHolder.monthDay = (TextView) convertView
					.findViewById(R.id.zpoint_month_day_tv_id);
			groupHolder.time = (TextView) convertView
							.findViewById(R.id.zpoint_time_tv_id);
			groupHolder.typeEarned = (TextView) convertView
							.findViewById(R.id.zpoint_type_earned_tv_id);
			groupHolder.productFrom = (TextView) convertView
							.findViewById(R.id.zpoint_product_from_id);
			groupHolder.amount = (TextView) convertView
							.findViewById(R.id.zpoint_amount_tv_id);
				
			groupHolder.avatar = (ImageViewRecyclable) convertView
					.findViewById(R.id.zpoint_avatar_type_iv_id);
			groupHolder.arrowIcon = (ImageViewRecyclable) convertView
					.findViewById(R.id.zpoint_arrow_hide_show_iv_id);
				
			// Sizes are set only on first inflation, and recycled views keep them. On a 1080 px
			// screen the avatar is 103 × 103 and the icon 46 × 68 px.
			ViewGroup.LayoutParams params =groupHolder.avatar.getLayoutParams();
			params.height = params.width = imageSize;		
			View temp = convertView.findViewById(R.id.zpoint_icon_iv_id);
			temp.getLayoutParams().width = screenWidth*46/1080;
			temp.getLayoutParams().height = (screenWidth*68/1080);
			convertView.setTag(groupHolder);
				
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
			
		// The arrow is reset on every bind, because a recycled row may come from a group in the
		// other expansion state.
		if (isExpanded) {
			groupHolder.arrowIcon
					.setImageResource(R.drawable.common_arrow_hide_icon);

		} else {
			groupHolder.arrowIcon
					.setImageResource(R.drawable.common_arrow_show_icon);
		}
		// Reduce the locale date pattern to a two-digit month/day pattern without the year
		String str = DateUtils.getDatePattern(true, false).trim();
		// Each run of M and of d is widened to two letters. For example, "d/M/yyyy" becomes
		// "d/MM/yyyy", then "dd/MM/yyyy"; removing the year leaves "dd/MM/", and trimming the
		// trailing slash gives "dd/MM".
		if (str.contains("M")) {
			String m = str.substring(str.indexOf("M"), 
					str.lastIndexOf("M") + 1);
			str = str.replace(m, "MM");
		}
		if (str.contains("d")) {
			String m = str.substring(str.indexOf("d"), str.lastIndexOf("d") + 1);
			str = str.replace(m, "dd");
		}
		
		// After the year run is removed, at most one leading and one trailing separator ("/" or
		// "-") is cut off.
		if (str.contains("y")) {
			String y = str.substring(str.indexOf("y"), str.lastIndexOf("y") + 1);
			str = str.replace(y, "");
			
			if (str.substring(0, 1).equals("/"))
				str = str.substring(1, str.length());
			if (str.substring(str.length() - 1, str.length()).equals("/"))
				str = str.substring(0, str.length() - 1);
			
			if (str.substring(0, 1).equals("-"))
				str = str.substring(1, str.length());
			if (str.substring(str.length() - 1, str.length()).equals("-"))
				str = str.substring(0, str.length() - 1);
		}
		
		// The two calls differ only in the leading flag; their results fill the month/day field
		// and the time field respectively.
		String monthDayStr = DateUtils.formatDate(true, mte.getCreated(), str, "hh:mm aa");
		String timeStr = DateUtils.formatDate(false, mte.getCreated(), str, "hh:mm aa");
		groupHolder.monthDay.setText(monthDayStr);
		groupHolder.time.setText(timeStr);
		groupHolder.avatar.setImageResource(R.drawable.ic_launcher);
		//type
		groupHolder.typeEarned.setText(mte.getPromoName());

		// The count is shown with a leading plus and a trailing space around Utils.formatAmount's
		// output.
		groupHolder.amount.setText("+" + Utils.formatAmount(new BigDecimal(mte.getCount()))+" ");
		groupHolder.productFrom.setText(context.getString(R.string.zpoint_earned_point_from_team_str));		
		return convertView;

	}

	public boolean hasStableIds() {
		// Ids are plain positions, so they shift when rules are inserted and cannot be stable.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ChildViewHolder{
		public GridView grid;
	}
	private class GroupViewHolder {
		public TextView monthDay;
		public TextView time;
		public TextView typeEarned;
		public TextView productFrom;
		public TextView amount;
		public ImageViewRecyclable avatar;
		public ImageViewRecyclable arrowIcon;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Passes this class's simple name, taken from the current stack frame, to ThreadUtil's
		// main-thread check, then logs the caller's location before notifying observers.
		ThreadUtil.throwIfNotCalledOnMainThread(MemoryUtil.getSimpleClassName(new Throwable().getStackTrace()[0].getClassName()));
		
		ZippiLog.i("======> notifyDataSetChanged -" +  MemoryUtil.getCallerLocation());		
		super.notifyDataSetChanged();
	}
	
	private String formatMonthYear(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		SimpleDateFormat tranferDateFormat = new SimpleDateFormat("MMM yyyy",
				Locale.US);
		Date transferDate;
		try {
			transferDate = dateFormat.parse(date);
			return tranferDateFormat.format(transferDate);

		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return null;
	}
}
