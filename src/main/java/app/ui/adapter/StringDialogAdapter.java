/*
 * Shows a list of strings as dialog rows, each a single text view, and reuses row views that the
 * list hands back.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class StringDialogAdapter extends MainThreadArrayAdapter<String> {

	public List<String> items;

	public StringDialogAdapter(Context context, int textViewResourceId, List<String> list) {
		super(context, textViewResourceId, list);
		// Keeps its own reference to the list, which getCount, getView and getItem read directly.
		items = list;
	}

	@Override
	public int getCount() {
		int ret = 0;
		if (items != null) {
			ret = items.size();
		}
		return ret;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.common_dialog_item_lay, null);
		}

		VodiTextView item = (VodiTextView) convertView.findViewById(R.id.common_dialog_item_id);
		// Expects a non-null list and a position within it; getItem, by contrast, returns null
		// outside that range.
		item.setText(items.get(position));
		return convertView;
	}

	@Override
	public String getItem(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

}
