/*
 * Base list adapter that adds a case- and accent-insensitive substring search and a
 * notifyDataSetChanged that checks the calling thread and logs each call. Its item methods return
 * empty defaults, so subclasses must supply the count, items and views.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

import app.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class SearchableBaseAdapter extends BaseAdapter {

    public List<Integer> findMatchIndices(String text, String query) {
        List<Integer> matchIndices = new ArrayList<>();
        // A null or empty query yields an empty list without touching text.
        if (!TextUtils.isEmpty(query)) {
            String lowerText = TextFormatter.removeDiacritics(text.toLowerCase(Locale.getDefault()));
            String lowerQuery = TextFormatter.removeDiacritics(query.toLowerCase(Locale.getDefault()));
            int index = lowerText.indexOf(lowerQuery);
            while (index >= 0) {
                matchIndices.add(index);
                // Searching resumes one character past the last hit, so overlapping matches are
                // all found: the query "aa" in "aaa" gives 0 and 1.
                index = lowerText.indexOf(lowerQuery, index + 1);
            }
        }
        return matchIndices;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Passes ThreadUtil the simple class name from stack frame 1, which is the method that
        // called this one. It then logs the caller's location before notifying.
        ThreadUtil.throwIfNotCalledOnMainThread(MemoryUtil.getSimpleClassName(
                (new Throwable()).getStackTrace()[1].getClassName()));
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        super.notifyDataSetChanged();
    }

}
