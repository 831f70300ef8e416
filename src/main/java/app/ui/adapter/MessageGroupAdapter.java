/*
 * Shows message groups in a RecyclerView, with one spacer row after the last group, and filters
 * them by a search query. getFilter hands out one lazily built filter. Its performFiltering
 * searches GroupMemberDao on a worker thread, fills in missing names from settings, and copies
 * each group's check state from the current list by id. publishResults then replaces groups,
 * stores the trimmed query, tells the listener and redraws. onBindViewHolder reads the shared
 * groups and query fields to set each row's background from its check state and to highlight the
 * query in the name.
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
import android.widget.AbsListView;
import android.widget.Filter;

import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;
import app.image.cache.ImageFetcher;
import app.parcel.PlainTextItem;
import app.ui.callback.KeyedViewListener;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupAdapter extends RecyclerView.Adapter<MessageGroupAdapter.MessageGroupViewHolder> {
    /**
     * May be null. Both setGroups and publishResults replace the whole list, so an outside
     * reference to the old list no longer matches what is shown.
     */
    public List<MessageGroupObject> groups;
    public Context context;
    public int avatarSize;
    /**
     * Null until the first filter pass. After that it holds the last trimmed constraint, which
     * binding passes to highlightText.
     */
    public String query;
    public MessageGroupFilter filter;
    public OnFilterResultListener listener;
    public KeyedViewListener<MessageGroupObject> selector;

    public MessageGroupAdapter(Context context, List<MessageGroupObject> groups, OnFilterResultListener listener, KeyedViewListener<MessageGroupObject> selector) {
        this.context = context;
        this.groups = groups;
        this.avatarSize = Constants.AVATAR_MESSAGE_LIST_SIZE;
        this.listener = listener;
        this.selector = selector;
    }

    /**
     * Returns null for any position outside the list, including the spacer at index size(). With
     * three groups, getItem(3) is null, so callers can test the result without their own bounds
     * check.
     */
    public Object getItem(int position) {
        if (this.groups != null && position >= 0 && position < this.groups.size()) {
            return this.groups.get(position);
        }
        return null;
    }

    public List<MessageGroupObject> getGroups() {
        return this.groups;
    }

    public void setGroups(List<MessageGroupObject> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // Adds one for the spacer, but only when there is at least one group, so an empty or null
        // list shows no rows at all. With four groups this returns 5: positions 0 to 3 are groups
        // and 4 is the spacer.
        return (this.groups == null || this.groups.isEmpty()) ? 0 : this.groups.size() + 1;
    }

    @Override
    public MessageGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_select_contact_item_lay, parent, false);
                break;
            case 3:
                // The spacer is a bare 100dp-high View built in code. It has no layout and no
                // child views.
                itemView = new View(context);
                itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(100)));
                break;
            default:
                return null;
        }
        return new MessageGroupViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MessageGroupViewHolder holder, final int position) {
       // Only group rows get data. The spacer holder has nothing to bind.
       if (getItemViewType(position) == 1) {
            final MessageGroupObject group = this.groups.get(position);
           // Both branches set a background because holders are recycled. Without the else, a
           // reused row would keep the previous group's highlight.
           if (group.isCheck()) holder.itemView.setBackgroundResource(R.color.contact_detail_background_item_click_col);
           else holder.itemView.setBackgroundResource(android.R.color.transparent);
            // A new listener is made on each bind, so a click always refers to the group now shown
            // in this holder.
            holder.itemView.setOnClickListener(new GroupClickListener(this, group));
            // ImageFetcher is a shared singleton, so the layout type is set again right before
            // every display call.
            ImageFetcher.getInstance().setLayoutType(this.avatarSize);
            ImageFetcher.getInstance().display(ImageFetcher.buildAvatarGroupKey(group.getMessageGroupId(), new boolean[0]), holder.avatarView);

            String messageGroupName;
            // When the name is missing, it is looked up once and written back into the group, so
            // later binds skip the lookup.
            if (TextUtils.isEmpty(group.getMessageGroupName())) {
                messageGroupName = SdkRegistry.getInstance().getSettings().getDisplayName(group.getMessageGroupId(), true);
                group.setMessageGroupName(messageGroupName);
            } else {
                messageGroupName = group.getMessageGroupName();
            }
            // Unescaping comes before highlighting, so the query is matched against the text the
            // user actually sees.
            messageGroupName = Utils.unescapeHtml(messageGroupName);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.common_search_color_col));
            Utils.highlightText(holder.nameText, messageGroupName, this.query, foregroundColorSpan);

            // The first row hides its right line. Every later row shows it.
            if (position == 0) {
                holder.rightLine.setVisibility(View.INVISIBLE);
            } else {
                holder.rightLine.setVisibility(View.VISIBLE);
            }
            if (position > 0 && getItem(position-1) instanceof PlainTextItem) {
                holder.leftLine.setVisibility(View.VISIBLE);
            } else {
                holder.leftLine.setVisibility(View.INVISIBLE);
            }

            // The check box is always hidden here. The background alone marks a checked group.
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    // View types: 1 = group row, 3 = footer spacer
    @Override
    public int getItemViewType(int position) {
        // Example with two groups: positions 0 and 1 give 1, position 2 gives 3, and any other
        // position, or a null list, gives 0.
        if (this.groups != null) {
            if (position >= 0 && position < this.groups.size()) {
                return 1;
            }
            if (position == this.groups.size()) {
                return 3;
            }
        }
        return 0;
    }

    public Filter getFilter() {
        if (this.filter == null) {
            // Built once and then reused for every later filter request.
            this.filter = new MessageGroupFilter();
        }
        return this.filter;
    }

    /**
     * Holds the child views of a group row. A spacer holder leaves all of these fields null.
     */
    public class MessageGroupViewHolder extends RecyclerView.ViewHolder {
        public View leftLine;
        public View rightLine;
        public ImageViewRecyclable checkBox;
        public PixelatedSimpleDraweeView avatarView;
        public VodiTextView nameText;

        public MessageGroupViewHolder(View itemView, int viewType) {
            super(itemView);
            // Views are looked up only for group rows, which is why onBindViewHolder checks the
            // view type before touching them.
            if (viewType == 1) {
                this.nameText = (VodiTextView) itemView.findViewById(R.id.message_contact_name_id);
                this.avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_contact_avatar_id);
                // The avatar is forced to the same constant size that the constructor stores as
                // avatarSize for ImageFetcher.
                this.avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                this.avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                this.checkBox = (ImageViewRecyclable) itemView.findViewById(R.id.message_contact_check_id);
                this.leftLine = itemView.findViewById(R.id.contact_list_all_line_left_id);
                this.rightLine = itemView.findViewById(R.id.contact_list_all_line_right_id);
            }
        }
    }

    /**
     * Searches through GroupMemberDao instead of filtering the list in memory. Results can include
     * groups not currently held in groups.
     */
    private class MessageGroupFilter extends Filter {
        public MessageGroupFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on the filter's worker thread; publishResults stores the trimmed query for
            // highlighting. The constraint must not be null.
            FilterResults oReturn = new FilterResults();
            List<MessageGroupObject> results = GroupMemberDao.getInstance().searchGroups(constraint.toString().trim());
            if (results != null && !results.isEmpty()) {
                for (MessageGroupObject obj : results) {
                    if (obj != null) {
                        if (TextUtils.isEmpty(obj.getMessageGroupName())) {
                            // Same name fallback as in binding, done here so results carry a name
                            // before they are published.
                            obj.setMessageGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(obj.getMessageGroupId(), true));
                        }
                        // The check state is carried over by matching ids against the list shown
                        // now, so selections survive a new search. The first match wins, and a
                        // result with no match keeps whatever state the DAO gave it.
                        if (MessageGroupAdapter.this.groups != null && MessageGroupAdapter.this.groups.size() > 0) {
                            for (MessageGroupObject group: MessageGroupAdapter.this.groups) {
                                if (group.getMessageGroupId().equals(obj.getMessageGroupId())) {
                                    obj.setCheck(group.isCheck());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // A null result from the DAO gives a count of 0.
            oReturn.count = results != null ? results.size() : 0;
            oReturn.values = results;
            return oReturn;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            MessageGroupAdapter.this.query = constraint.toString().trim();
            // A null result is replaced with an empty list, so groups is never null after a filter
            // pass.
            if (results == null || results.values == null) {
                MessageGroupAdapter.this.groups = new ArrayList();
            } else {
                MessageGroupAdapter.this.groups = (List) results.values;
            }

            // The listener gets the query and the new list before the redraw.
            if (listener != null) {
                listener.onFilterResult(MessageGroupAdapter.this.query, MessageGroupAdapter.this.groups);
            }

            MessageGroupAdapter.this.notifyDataSetChanged();
        }
    }

    public interface OnFilterResultListener {
        void onFilterResult(String query, List<MessageGroupObject> groupObjects);
    }
}
