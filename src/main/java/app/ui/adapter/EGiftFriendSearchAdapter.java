/*
 * Shows contacts as a searchable list of rows with a name and an avatar, building on
 * LetterHeaderContactAdapter. onBindViewHolder stores the row's ContactViewHolder in the shared
 * holder field, then hands off to the superclass binding. bindItem reads that field, unwraps the
 * DataRowItem at the position into a ContactObject, colours each match of filterText in the
 * display name, and loads the avatar. Because bindItem takes only a position, binding depends on
 * that field being set first.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.util.ContactHelper;
import app.util.TextFormatter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class EGiftFriendSearchAdapter extends LetterHeaderContactAdapter {

    /**
     * Holder for the row being bound. bindItem gets only a position, so it reads this field.
     */
    private ContactViewHolder holder;
    public EGiftFriendSearchAdapter(Context context, ArrayList<ContactObject> items, boolean onlyFollow) {
        super(context, items, onlyFollow);
    }

    @Override
    public List<ListItem> filterItems(String filterText) {
        return null;
    }

    @Override
    public void bindItem(final int pos) {
        // The item must be a DataRowItem wrapping a ContactObject, or the casts throw.
        DataRowItem item = (DataRowItem) getItem(pos);
        ContactObject contact = (ContactObject) item.getData();
        String displayName = ContactHelper.getDisplayName(contact);
        // When no match positions come back, the plain-text branch runs. Setting a plain String
        // there also drops any colour spans left by a previously bound contact on a recycled row.
        List<Integer> indices = findMatches(displayName, this.filterText);
        if (indices != null && indices.size() > 0) {
            int searchColor = ContextCompat.getColor(context, R.color.common_search_color_col);
            // Each match start gets a highlight as long as filterText with diacritics removed.
            int len = TextFormatter.removeDiacritics(this.filterText).length();
            SpannableString toHighlight = new SpannableString(displayName);
            for (Integer start : indices) {
                toHighlight.setSpan(new ForegroundColorSpan(searchColor), start, start + len, 0);
            }
            holder.nameText.setText(toHighlight, TextView.BufferType.SPANNABLE);
        }else {
            holder.nameText.setText(displayName);
        }
        // This reads the same holder field as the name text above, so both views belong to the row
        // set in onBindViewHolder.
        ContactHelper.loadAvatar(context, this.holder.avatarView, contact);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must be set before the super call, because bindItem reads this field for the row's
        // views.
        this.holder = (ContactViewHolder) holder;
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, so the layout_ attributes on
        // the row's root take effect and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_rowdetail_friendlist_lay, parent, false);
        return new ContactViewHolder(view);
    }

    /**
     * Views are looked up once per inflated row. Recycled rows reuse them through the holder field
     * instead of calling findViewById again.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        VodiTextView nameText;
        PixelatedSimpleDraweeView avatarView;

        ContactViewHolder(View itemView) {
            super(itemView);

            nameText = (VodiTextView) itemView.findViewById(R.id.egift_row_contact_name_tv_id);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_row_contact_avatar_iv_id);
            // Avatar forced to a fixed square of AVATAR_MESSAGE_LIST_SIZE.
            avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
        }
    }
}
