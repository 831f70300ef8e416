/*
 * Adapts a list of contestants for a RecyclerView, with a header row at position 0 except while
 * searching, when every row is a contestant. getFilter's ContestantFilter runs filterItems against
 * allItems off the main thread, then publishResults stores searchText, swaps in the result as
 * items, reports the count and redraws. Binding then colours every occurrence of searchText in
 * each contestant's display name, title and charity name, found through findMatchIndices. The
 * searching flag must agree with what is on screen, because getItemCount, getItemViewType and
 * onBindViewHolder each use it to decide whether position 0 is the header.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import app.comparators.ContestantPriorityComparator;
import app.ui.callback.IndexSelectListener;
import app.util.TextFormatter;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MissUniverseVotesHeaderViewHolder;
import com.valretia.zippie.views.MissUniverseVotesStarViewHolder;
import com.valretia.zippie.views.ThreadUtil;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContestantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Header and item view type codes; onCreateViewHolder returns null for any other code.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * Rows currently shown, indexed by position while searching and by position - 1 otherwise;
     * publishResults replaces it with each filter result.
     */
    private List<ContestantObject> items;
    /**
     * Source list that filterItems searches; the constructor points items and allItems at the same
     * list instance, so they stay one object until a filter result is published.
     */
    private List<ContestantObject> allItems;
    private ContestantFilter filter;
    private View headerView;
    /**
     * Only affects binding: filterItems still matches on charity name even when the charity view
     * is hidden.
     */
    private boolean hideCharity;
    private Context context;
    /**
     * When true the header row is dropped and adapter positions map straight onto items.
     */
    private boolean searching;
    public interface OnItemSelectedListener {
        public void onItemSelected(ContestantObject stateObject);
    }
    private OnItemSelectedListener listener;

    /**
     * Null until the first publishResults; findMatchIndices returns an empty list for a null or
     * empty keyword, so nothing is highlighted before then.
     */
    private String searchText;
    private IndexSelectListener countListener;


    public ContestantAdapter(Context context, View headerView, List<ContestantObject> items) {
        this.items = items;
        this.headerView = headerView;
        this.context = context;
        this.allItems = items;
    }

    public void setAllItems(List<ContestantObject> allItems) {
        this.allItems = allItems;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }
    public boolean isSearching(){
        return searching;
    }

    public boolean isHideCharity() {
        return hideCharity;
    }

    public void setHideCharity(boolean hideCharity) {
        this.hideCharity = hideCharity;
    }

    /**
     * Static accessors expose the private listener, items and searching state to code outside the
     * adapter, such as the ContestantStarListener created with this adapter in onCreateViewHolder.
     */
    public static OnItemSelectedListener listenerOf(ContestantAdapter adapter) {
        return adapter.listener;
    }

    public static List<ContestantObject> itemsOf(ContestantAdapter adapter) {
        return adapter.items;
    }

    public static boolean searchingOf(ContestantAdapter adapter) {
        return adapter.searching;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        //treat header view as a missuniverse item
        if (searching) {
            return items.size();
        } else {
            return 1 + items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (searching) {
            return VIEW_TYPE_ITEM;
        } else {
            // Position 0 is the header only when not searching; every other position is a
            // contestant row.
            if (isHeaderPosition(position)) {
                return VIEW_TYPE_HEADER;
            }
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind; its content is the headerView passed to the constructor.
        if (isHeaderPosition(position) && !searching) {
            return;
        }

        // Not searching, position 3 reads items index 2 because the header occupies position 0.
        final ContestantObject object = items.get(searching ? position : position - 1);
        // The cast relies on every non-header position having been created as an item view holder.
        final MissUniverseVotesStarViewHolder holder2 = (MissUniverseVotesStarViewHolder) holder;

        Utils.loadSimpleImage(holder2.mStarAvatar, object.getAvatar());
        List<Integer> mList;
        List<Integer> mListTemp;
        mList = findMatchIndices(object.getDisplayName(), searchText);

        if (mList != null && mList.size() > 0) {
            SpannableString mSpannableString = new SpannableString(object.getDisplayName());
            int mColor = ContextCompat.getColor(context, R.color.common_search_color_col);
            for (int num : mList) {
                // Each span starts at a match offset and runs for the length of the
                // diacritic-stripped search text, e.g. "ann" in "Joanna" matches at 2 and colours
                // offsets 2 to 5.
                mSpannableString.setSpan(new ForegroundColorSpan(mColor), num, (num + TextFormatter.removeDiacritics(searchText).length()), 0);
            }
            holder2.mStartDisplayName.setText(mSpannableString, TextView.BufferType.SPANNABLE);
        } else {
            holder2.mStartDisplayName.setText(object.getDisplayName());
        }

        mListTemp = findMatchIndices(object.getTitle(), searchText);

        if (mListTemp != null && mListTemp.size() > 0) {
            SpannableString mSpannableString = new SpannableString(object.getTitle());
            int mColor = ContextCompat.getColor(context, R.color.common_search_color_col);
            for (int num : mListTemp) {
                mSpannableString.setSpan(new ForegroundColorSpan(mColor), num, (num + TextFormatter.removeDiacritics(searchText).length()), 0);
            }
            holder2.mStartCountryCode.setText(mSpannableString, TextView.BufferType.SPANNABLE);
        } else {
            holder2.mStartCountryCode.setText(object.getTitle());
        }

        // The follower count is wrapped in a BigDecimal and shown in the form Utils.formatCurrency
        // produces.
        holder2.mStartNumberOfFollow.setText(Utils.formatCurrency(new BigDecimal(object.getNumOfFollower())));

        // Both branches set visibility because holders are recycled and may still carry the other
        // state.
        if (hideCharity) {
            holder2.mStartInCharity.setVisibility(View.GONE);
        } else {
            holder2.mStartInCharity.setVisibility(View.VISIBLE);
            List<Integer> mList2;
            mList2 = findMatchIndices(object.getCharityName(), searchText);
            if (mList2 != null && mList2.size() > 0) {
                SpannableString mSpannableString2 = new SpannableString(object.getCharityName());
                int mColor2 = ContextCompat.getColor(context, R.color.common_search_color_col);
                for (int num : mList2) {

                    mSpannableString2.setSpan(new ForegroundColorSpan(mColor2), num, (num + TextFormatter.removeDiacritics(searchText).length()), 0);
                }
                holder2.mStartInCharity.setText(mSpannableString2, TextView.BufferType.SPANNABLE);
            } else {
                holder2.mStartInCharity.setText(object.getCharityName());
            }
        }


    }

    /**
     * Ignores searching; callers combine it with that flag themselves.
     */
    public boolean isHeaderPosition(int position) {
        return (position == 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // Every header holder wraps the same headerView instance given to the constructor.
            return new MissUniverseVotesHeaderViewHolder(headerView, 0, context);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.missuniverse_star_item_lay, parent, false);
            MissUniverseVotesStarViewHolder holder = new MissUniverseVotesStarViewHolder(itemView);
            // Each item holder gets a listener holding this adapter, through which it can reach
            // the adapter's state.
            holder.setListener(new ContestantStarListener(this));
            return holder;
        }

        return null;
    }


    /**
     * originQuery must be non-null. An empty or whitespace-only query returns allItems itself.
     * The filter then stores the query, lower-cased but untrimmed, as searchText.
     */
    public List<ContestantObject> filterItems(String originQuery) {
        // Each contestant is tested on display name, then title, then charity name; the first
        // field that matches adds it and continue stops the later checks, so a contestant appears
        // at most once. Matching is two-way: a field matches if it contains the key or the key
        // contains it, so the query "maria lopez" also finds a contestant whose name is "maria".
        // Empty fields are skipped, since every key contains the empty string and would otherwise
        // match.
        List<ContestantObject> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(originQuery.trim())) {
            // Lower-cased but not trimmed, so leading or trailing spaces in the query are part of
            // the key.
            String text = originQuery.toLowerCase(Locale.getDefault());
            // A null allItems gives an empty result rather than an exception.
            if (allItems != null) {
                for (ContestantObject mObject : allItems) {
                    if (!TextUtils.isEmpty(mObject.getDisplayName())) {
                        String meg = mObject.getDisplayName();
                        final String name = TextFormatter.removeDiacritics(meg.toLowerCase(Locale.getDefault()));
                        String searchKey = TextFormatter.removeDiacritics(text.toLowerCase(Locale.getDefault()));
                        if (name.contains(searchKey) || searchKey.contains(name)) {
                            mList.add(mObject);
                            continue;
                        }
                    }

                    if (!TextUtils.isEmpty(mObject.getTitle())) {
                        String meg2 = mObject.getTitle();
                        final String title = TextFormatter.removeDiacritics(meg2.toLowerCase(Locale.getDefault()));
                        String searchKey2 = TextFormatter.removeDiacritics(text.toLowerCase(Locale.getDefault()));
                        if (title.contains(searchKey2) || searchKey2.contains(title)) {
                            mList.add(mObject);
                            continue;
                        }

                    }

                    if (!TextUtils.isEmpty(mObject.getCharityName())) {
                        String meg2 = mObject.getCharityName();
                        final String title = TextFormatter.removeDiacritics(meg2.toLowerCase(Locale.getDefault()));
                        String searchKey2 = TextFormatter.removeDiacritics(text.toLowerCase(Locale.getDefault()));
                        if (title.contains(searchKey2) || searchKey2.contains(title)) {
                            mList.add(mObject);
                            continue;
                        }

                    }

                }
            }
            // Matches are ordered by ContestantPriorityComparator; the unfiltered branch below is
            // returned in allItems' own order.
            if (mList.size() > 0) {
                Collections.sort(mList, new ContestantPriorityComparator());
            }
        } else {
            // Returns the allItems reference itself, so publishResults puts the very same list
            // into items.
            return this.allItems;
        }
        return mList;
    }

    public Filter getFilter() {
        // Created lazily and reused, so every call returns the same filter.
        if (filter == null) {
            filter = new ContestantFilter();
        }
        return filter;
    }

    /**
     * Returns every start offset of keyword in fromString, both compared lower-cased and without
     * diacritics, or an empty list when either is null or empty. The search resumes one character
     * after each hit, so overlapping matches count: "aa" in "aaaa" gives 0, 1 and 2.
     */
    public List<Integer> findMatchIndices(String fromString, String keyword) {
        List<Integer> pos = new ArrayList<Integer>();

        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(fromString)) {
            final String searchKeyword = TextFormatter.removeDiacritics(fromString.toLowerCase(Locale.getDefault()));
            String text = TextFormatter.removeDiacritics(keyword.toLowerCase(Locale.getDefault()));

            // Find first index
            int loc_start = searchKeyword.indexOf(text);

            // Loop to find subsequent index till loc_start = -1
            while (loc_start >= 0) {
                pos.add(loc_start); // add index to List
                // A little operator work here, just move fromIndex to next
                // location to continue the loop
                int fromIndex = loc_start + 1;
                loc_start = searchKeyword.indexOf(text, fromIndex);
            }
        }
        return pos;
    }

    public void setCountListener(IndexSelectListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Filter for items whose display name, title or charity name matches
     * the filtered text
     */
    private class ContestantFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            // This runs on the Filter's worker thread; searchText is written in publishResults.
            List<ContestantObject> filteredItems = filterItems(constraint.toString());
            results.count = filteredItems.size();
            results.values = filteredItems;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A whitespace-only query stores "" so nothing is highlighted; any other query is
            // stored lower-cased and untrimmed, the same form filterItems searched with.
            searchText = TextUtils.isEmpty(constraint.toString().trim()) ? "" : constraint.toString().toLowerCase(Locale.getDefault());
            // filterItems returns a new ArrayList for a real query but allItems itself for a blank
            // one, so this cast needs allItems to be an ArrayList or null.
            items = (ArrayList<ContestantObject>) results.values;

            // The reported count is the number of contestants shown, excluding the header, and 0
            // when items is null.
            if (countListener != null) {
                if (items != null) {
                    countListener.onIndexSelected(items.size());
                } else {
                    countListener.onIndexSelected(0);
                }
            }

            // Throws unless on the main thread, before the RecyclerView is told to redraw from the
            // new items.
            ThreadUtil.throwIfNotCalledOnMainThread(ContestantFilter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -"+ MemoryUtil.getCallerLocation());
            notifyDataSetChanged();
        }

    }

}
