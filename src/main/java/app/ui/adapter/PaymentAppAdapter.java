/*
 * Lists payment apps as rows, each with the installed app's icon, its name and a bottom divider.
 * The icon is looked up by package name through PackageManager at bind time. Rows whose package is
 * missing or not installed show no icon area. Each bind attaches a PaymentAppSelectClickListener
 * that holds this adapter and the holder, and the static accessors give that class the listener
 * and the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class PaymentAppAdapter extends RecyclerView.Adapter<PaymentAppAdapter.PaymentAppViewHolder> {
    public Context           context;
    public List<PaymentAppObject> apps;
    public OnAppSelectedListener listener;

    /**
     * The list is kept by reference, not copied, so later changes to it show once the adapter is
     * notified.
     */
    public PaymentAppAdapter(Context context, List<PaymentAppObject> apps) {
        this.context     = context;
        this.apps       = apps;
    }

    public static OnAppSelectedListener listenerOf(PaymentAppAdapter adapter) {
        return adapter.listener;
    }

    public static List appsOf(PaymentAppAdapter adapter) {
        return adapter.apps;
    }

    @Override
    public PaymentAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_app_bottom_sheet_item, parent, false);
        return new PaymentAppViewHolder(view);
    }

    public OnAppSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnAppSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PaymentAppViewHolder holder, final int position) {
        final PaymentAppObject app = apps.get(position);

        // Read from resources on every bind and used as one of the divider's margins when an icon
        // is shown.
        int defaultMargin = (int)context.getResources().getDimension(R.dimen.egift_margin_16_dim);
        // Hidden first so a recycled holder shows the icon area only if this row's lookup below
        // succeeds.
        holder.imageContainer.setVisibility(View.GONE);

        if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
            try {
                Drawable appIcon = context.getPackageManager().getApplicationIcon(app.getPackageName());
                holder.icon.setImageDrawable(appIcon);
                holder.imageContainer.setVisibility(View.VISIBLE);
                Utils.setViewMargins(holder.divider, MetricUtils.dpFToPx(71.0F), 0, defaultMargin, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }


        // A null app or an empty name writes an empty string, so the recycled holder drops the
        // previous row's name.
        if (app != null && !TextUtils.isEmpty(app.getAppName())) {
            holder.nameView.setText(app.getAppName());
        }

        else {
            holder.nameView.setText("");
        }
        // The last row hides its divider with INVISIBLE, which keeps its height the same as rows
        // that show the divider.
        if(position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new PaymentAppSelectClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so onBindViewHolder never runs against a null list.
        if (apps != null && apps.size() > 0) {
            return apps.size();
        }
        else {
            return 0;
        }
    }


    public static class PaymentAppViewHolder extends RecyclerView.ViewHolder {
        public ImageViewRecyclable icon;
        public VodiTextView nameView;
        public View divider;
        public LinearLayout itemLayout, imageContainer;

        public PaymentAppViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.custom_select_app_image_view_lay_id);
            icon = itemView.findViewById(R.id.custom_select_app_bottom_sheet_img);
            nameView = itemView.findViewById(R.id.custom_select_app_bottom_sheet_name);
            divider = itemView.findViewById(R.id.custom_select_app_line_bottom_id);
            itemLayout = itemView.findViewById(R.id.custom_select_app_bottom_sheet_item_ll_id);
        }
    }

    public interface OnAppSelectedListener {
        public void onAppSelected(Object object, int position);
    }
}
