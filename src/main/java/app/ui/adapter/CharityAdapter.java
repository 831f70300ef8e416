/*
 * Shows charities in a RecyclerView with an optional header row at position 0, filters them by a
 * text query, and highlights every match in each name and category. The filter's performFiltering
 * calls filterCharities, which stores the lowered query in a shared field; publishResults then
 * swaps the displayed list, reports its size to the count listener and refreshes. onBindViewHolder
 * reads that same field to place highlight spans, so highlighting follows the last filter run.
 * Item clicks turn adapter positions into list indices by subtracting one while the header is
 * shown.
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

import app.comparators.CharityPriorityComparator;
import app.ui.callback.IndexSelectListener;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MissUniverseCharityView;
import com.valretia.zippie.views.MissUniverseVotesHeaderViewHolder;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CharityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    private View headerView;
    /**
     * List currently displayed; replaced by each published filter result.
     */
    private List<CharityResponseObject> charities;
    /**
     * Unfiltered source that filterCharities searches; the constructor points it and charities at
     * the same list.
     */
    private List<CharityResponseObject> allCharities;
    private CharitySelectListener selectListener;
    private IndexSelectListener countListener;
    private Context context;
    private CharityFilter filter;
    private boolean headerDisabled;
    /**
     * Lower-cased query from the last filterCharities call, or empty after a blank query; while it
     * is still null, findMatchIndices finds nothing, so no highlighting is applied.
     */
    private String query;

    public interface CharitySelectListener {
        void onCharityClick(CharityResponseObject charity);
        void onCharityAction(CharityResponseObject charity, int charityIndex);
    }

    public CharityAdapter(Context context, View headerView, List<CharityResponseObject> charities) {
        this.charities = charities;
        this.headerView = headerView;
        this.context = context;
        this.allCharities = charities;
    }

    public static List<CharityResponseObject> getCharities(CharityAdapter adapter) {
        return adapter.charities;
    }

    public CharitySelectListener getListener() {
        return selectListener;
    }

    public boolean isHeaderDisabled() {
        return headerDisabled;
    }

    public void setHeaderDisabled(boolean headerDisabled) {
        this.headerDisabled = headerDisabled;
    }

    // Start positions of every occurrence of the current query in the lower-cased input
    public List<Integer> findMatchIndices(String input) {
        return findMatchIndices(input, query);
    }

    // Searches for the given lowered query, so one value serves both matching and span lengths
    private List<Integer> findMatchIndices(String input, String query) {
        List<Integer> indices = new ArrayList<>();

        // Each search restarts one past the previous hit, so overlapping matches all count: query
        // "aa" in "aaa" gives 0 and 1.
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(input)) {
            int startIndex = input.toLowerCase(Locale.getDefault()).indexOf(query);

            while (startIndex >= 0) {
                indices.add(startIndex);
                startIndex = input.toLowerCase(Locale.getDefault())
                        .indexOf(query, startIndex + 1);
            }
        }

        return indices;
    }

    /**
     * Only swaps the source; the displayed list is unchanged until the filter runs again.
     */
    public void setAllCharities(List<CharityResponseObject> allCharities) {
        this.allCharities = allCharities;
    }

    public void setSelectListener(CharitySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private class CharityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // Filter runs this off the main thread, and filterCharities also rewrites the query
            // field that binding reads.
            List<CharityResponseObject> filteredList = filterCharities(charSequence.toString());

            results.count = filteredList.size();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the main thread, where the displayed list is replaced by the
            // filter's output.
            charities = (ArrayList<CharityResponseObject>)filterResults.values;

            if (countListener != null) {
                if (charities != null)
                    countListener.onIndexSelected(charities.size());

                else countListener.onIndexSelected(0);
            }

            // Throws unless on the main thread, before the adapter is told to refresh.
            ThreadUtil.throwIfNotCalledOnMainThread(CharityFilter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the header disabled, position 0 is an ordinary item too.
        if (headerDisabled)
            return TYPE_ITEM;

        else if (isHeaderPosition(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    public List<CharityResponseObject> filterCharities(String query) {
        List<CharityResponseObject> newList = new ArrayList<>();

        // A blank or whitespace-only query clears the highlight query and returns the source list
        // itself rather than a copy.
        if (!TextUtils.isEmpty(query.trim())) {
            this.query = query.toLowerCase(Locale.getDefault());

            if (allCharities != null) {
                for (CharityResponseObject charity : allCharities) {
                    // Keeps a charity that matches on both name and category from being added
                    // twice.
                    boolean foundInCharity = false;

                    if (!TextUtils.isEmpty(charity.getCharityName()) &&
                            charity.getCharityName().toLowerCase(Locale.getDefault())
                                    .contains(this.query)) {
                        newList.add(charity);
                        foundInCharity = true;
                    }

                    if (!TextUtils.isEmpty(charity.getCategory()) && !foundInCharity &&
                            charity.getCategory().toLowerCase(Locale.getDefault())
                                    .contains(this.query)) {
                        newList.add(charity);
                    }
                }
            }

            if (newList.size() > 0) {
                // Only filtered results are sorted by priority; the unfiltered list keeps its own
                // order.
                Collections.sort(newList, new CharityPriorityComparator());
            }

        } else {
            this.query = "";
            newList = allCharities;
        }

        return newList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_HEADER) {
            // The header holder wraps the supplied headerView instead of inflating a layout.
            viewHolder = new MissUniverseVotesHeaderViewHolder(headerView, 1, context);

        } else if (viewType == TYPE_ITEM) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.missuniverse_charity_item_lay, parent, false);

            // Each item holder gets a listener that resolves positions against whatever list is
            // displayed at click time.
            viewHolder = new MissUniverseCharityView(contactView);
            ((MissUniverseCharityView) viewHolder).setListener(new CharityItemClickListener());
        }

        return viewHolder;
    }

    private class CharityItemClickListener implements MissUniverseCharityView.MissUniverseCharityViewHolderListener {
        @Override
        public void onItemClickHolder(int position) {
            if (getListener() != null && charities != null && charities.size() > 0 && position >= 0) {
                // With the header shown, position 3 maps to list index 2.
                CharityResponseObject charity = charities.get(!headerDisabled ? position - 1 : position);

                getListener().onCharityClick(charity);
            }
        }

        @Override
        public void onItemLongClickHolder(int position) {
            if (getListener() != null && charities != null && charities.size() > 0 && position >= 0) {
                CharityResponseObject charity = charities.get(!headerDisabled ? position - 1 : position);

                // onCharityAction receives the list index, not the adapter position.
                getListener().onCharityAction(charity, !headerDisabled ? position - 1 : position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (isHeaderPosition(position) && !headerDisabled) {
            return;
        }

        // Position 0 holds the header unless it is disabled
        CharityResponseObject charity = charities.get(!headerDisabled ? position - 1 : position);
        MissUniverseCharityView viewHolder = (MissUniverseCharityView)holder;
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        // Sizes scale from a 1080-wide reference: on a 720-wide screen the avatar is 140 by 90.
        int avatarWidth = (210 * screenWidth) / 1080;
        int avatarHeight = (135 * screenWidth) / 1080;
        Utils.loadImage(context, true, false
                , true, 5, 0, charity.getLogo()
                , avatarWidth, avatarHeight
                , viewHolder.mCharityAvatar, R.drawable.common_image_default
                , ScalingUtils.ScaleType.CENTER_INSIDE);

        // The same query value is used for matching and for span length, so each span covers
        // exactly the matched text.
        final String currentQuery = query;
        List<Integer> nameIndices = findMatchIndices(charity.getCharityName(), currentQuery);

        if (nameIndices != null && nameIndices.size() > 0) {
            SpannableString spannableString = new SpannableString(charity.getCharityName());
            final int colFore = ContextCompat.getColor(context, R.color.common_search_color_col);

            for (int index : nameIndices) {
                // Each span runs from a match start for the query's length; overlapping matches
                // give overlapping spans.
                spannableString.setSpan(new ForegroundColorSpan(colFore), index
                        ,  index + currentQuery.length(), 0);
            }

            viewHolder.mCharityName.setText(spannableString, TextView.BufferType.SPANNABLE);
        }

        else viewHolder.mCharityName.setText(charity.getCharityName());


        List<Integer> typeIndices = findMatchIndices(charity.getCategory(), currentQuery);

        if (typeIndices != null && typeIndices.size() > 0) {
            SpannableString spannableString = new SpannableString(charity.getCategory());
            final int colFore = ContextCompat.getColor(context, R.color.common_search_color_col);

            for (int index : typeIndices) {
                spannableString.setSpan(new ForegroundColorSpan(colFore), index
                        ,  index + currentQuery.length(), 0);
            }

            viewHolder.mCharityType.setText(spannableString, TextView.BufferType.SPANNABLE);
        }

        else viewHolder.mCharityType.setText(charity.getCategory());
    }

    /**
     * Position 0 is reported as the header even when the header is disabled, so callers also check
     * headerDisabled.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header unless it is disabled; charities must not be null here.
        return headerDisabled ? charities.size() : charities.size() + 1;
    }

    public Filter getFilter() {
        // Created once on first request and reused afterward.
        if (filter == null) {
            filter = new CharityFilter();
        }

        return filter;
    }

    /**
     * Receives the size of each published result, or 0 when the result list is null.
     */
    public void setCountListener(IndexSelectListener countListener) {
        this.countListener = countListener;
    }
}
