/*
 * Shows a list of DialogBottomSheetObject rows in a RecyclerView, each with an optional icon, a
 * title and a divider. onBindViewHolder sets the icon's visibility, the divider's margins and
 * visibility, the selected font, the alpha and the single-line mode. It decides these from the row
 * object, the shared selectedPosition and the list size. Every row layout gets a
 * ListItemClickListener built from this adapter and the row's holder. The BottomSheetItemListener
 * is assigned separately through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder> {

    /**
     * Null until setListener assigns it; read through getListener or the static
     * getListener(adapter).
     */
    public BottomSheetItemListener listener;

    public interface BottomSheetItemListener {
        void onItemClick(Object object, int viewTypeCode);
    }

    public List<DialogBottomSheetObject> items;
    public Context context;
    /**
     * Index of the row drawn with the selected font. With the two-argument constructor it stays 0,
     * so row 0 gets the selected font; a negative value leaves every title's font untouched.
     */
    public int selectedPosition;

    public BottomSheetAdapter(Context context, List<DialogBottomSheetObject> items) {
        this.context = context;
        this.items = items;
    }

    public BottomSheetAdapter(Context context, List<DialogBottomSheetObject> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Static form of getListener, reading the field of the given adapter.
     */
    public static BottomSheetItemListener getListener(BottomSheetAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the raw list as an untyped List; it may be null, which getItemCount counts as zero
     * rows.
     */
    public static List getItems(BottomSheetAdapter adapter) {
        return adapter.items;
    }

    @Override
    public BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        BottomSheetViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_dialog_bottom_sheet_item, parent, false);
        viewHolder = new BottomSheetViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BottomSheetViewHolder holder, final int position) {

        // A null entry is tolerated: it gets no icon and an empty title, and the alpha and
        // single-line steps at the end are skipped for it.
        final DialogBottomSheetObject object = items.get(position);

        // Dimension resource converted to pixels and truncated to int; it is the divider's right
        // margin in both branches below.
        final int defaultMargin = (int) context.getResources().getDimension(R.dimen.egift_margin_16_dim);
        // An image resource id of 0 means no icon. With an icon the divider's left margin becomes
        // 71dp so it starts past the icon column; without one both sides use defaultMargin.
        if (object != null && object.getImage() != 0) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.image.setImageResource(object.getImage());
            Utils.setMargins(holder.divider, MetricUtils.dpFToPx(71f), 0, defaultMargin, 0);
        } else {
            holder.imageContainer.setVisibility(View.GONE);
            Utils.setMargins(holder.divider, defaultMargin, 0, defaultMargin, 0);
        }

        if (object != null) {
            holder.title.setText(object.getTitle());
            if (object.isIsOtherStyle()) {
                Utils.applyOtherStyle(context, new View[]{holder.title});
            }
        } else {
            holder.title.setText("");
        }

        // The last row hides its divider with INVISIBLE, which keeps its space; every other row
        // sets VISIBLE so a recycled holder that was last before shows it again.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemLayout.setOnClickListener(new ListItemClickListener(this, holder));

        // Both branches are needed because holders are recycled: a title that was selected in an
        // earlier bind must be reset to the normal font.
        if (selectedPosition >= 0) {
            if (position == selectedPosition) {
                holder.title.updateSelectedFont(true);
            } else {
                holder.title.updateSelectedFont(false);
            }
        }

        if (object != null) {
            // Disabled rows are drawn at 30% opacity and enabled ones reset to full; the click
            // listener above is attached either way.
            if (object.getEnable()) {
                holder.itemView.setAlpha(1f);
            } else {
                holder.itemView.setAlpha(0.3f);
            }
            //single line unless the item disables it
            holder.title.setSingleLine(!object.getDisableLine());
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's subviews by id once per holder, so binding does no lookups.
     */
    public static class BottomSheetViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout imageContainer;
        public PixelatedSimpleDraweeView image;
        public VodiTextView title;
        public View divider;
        public LinearLayout itemLayout;

        public BottomSheetViewHolder(View itemView) {
            super(itemView);

            imageContainer = (LinearLayout) itemView.findViewById(R.id.custom_dialog_imageview_lay_id);
            image = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.custom_dialog_bottom_sheet_img);
            title = (VodiTextView) itemView.findViewById(R.id.custom_dialog_bottom_sheet_name);
            divider = itemView.findViewById(R.id.custom_dialog_line_bottom_id);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.custom_dialog_bottom_sheet_item_ll_id);

            // Sets the icon container's layout params to 80/1080 of the device width for both
            // sides, with integer division: 80 px on a 1080 px device, 720*80/1080 = 53 px on a
            // 720 px one.
            ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
            layoutParams.width = SaveData.getInstance().getDeviceWidth() * 80 / 1080;
            layoutParams.height = SaveData.getInstance().getDeviceWidth() * 80 / 1080;
        }
    }

    public BottomSheetItemListener getListener() {
        return listener;
    }

    public void setListener(BottomSheetItemListener listener) {
        this.listener = listener;
    }
}
