/*
 * Shows a grid of call rates grouped by country: each Section entry in items becomes a full-width
 * header with the country name and flag, and each destination object becomes a one-span cell with
 * a type icon, location and formatted rate. The layout resource id is used as the view type, so
 * getItemViewType, onCreateViewHolder, the holder constructor and both switch statements all
 * branch on the same two values. The constructor installs a span lookup on the given
 * GridLayoutManager that uses the same section test. Flag and column sizes are scaled from the
 * stored device width against a 1080-pixel reference.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.section.Section;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.CountryLookup;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RateResultAdapter extends RecyclerView.Adapter<RateResultAdapter.RateViewHolder>
{
    /**
     * Both constants serve as layout ids to inflate and as the view type values.
     */
    public static final int headerLayout = R.layout.vodiout_rate_item_header_result_lay;
    public static final int itemLayout = R.layout.vodiout_rate_item_result_lay;

    public Context context;
    public ArrayList<Object> items;
    public int screenWidth;
    public OnCountryClickListener listener;

    public RateResultAdapter (Context context, ArrayList<Object> items, GridLayoutManager gridLayoutManager)
    {
        this.context = context;
        this.items = items;

        // Read once here; every size computed later in binding and in the holders uses this value.
        screenWidth = SaveData.getInstance().getDeviceWidth();
        // Sections must span the whole row, so the lookup queries this adapter for each position.
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
    }

    public static boolean isSectionAt(RateResultAdapter adapter, int position)
    {
        return adapter.isSectionItem(position);
    }

    public static String getCountryCodeName(RateResultAdapter adapter, RateViewHolder holder, int position)
    {
        return adapter.resolveCountryName(holder, position);
    }

    public OnCountryClickListener getListener()
    {
        return listener;
    }

    public void setListener(OnCountryClickListener listener)
    {
        this.listener = listener;
    }

    public Object getItem(int position)
    {
        // Returns null instead of throwing for a null list or an out-of-range position.
        return (null != items && position >= 0 && position < items.size() ? items.get(position) : null);
    }

    @Override
    public int getItemCount()
    {
        return (null != items && items.size() > 0 ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        return isSectionItem(position) ? headerLayout : itemLayout;
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new RateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RateViewHolder holder, int position)
    {
        // Binding reads the holder's adapter position rather than the position argument, and the
        // click listener receives that same value.
        final int adapterPosition = holder.getAdapterPosition();

        switch (holder.viewType)
        {
            case R.layout.vodiout_rate_item_header_result_lay:
                // A section's payload is a list of destinations; only its first entry is used for
                // the name and flag, and an empty or null list leaves them unset.
                List<ZippiOutRatePopularDestinationsObject> popularDestinationsObjectList = (List<ZippiOutRatePopularDestinationsObject>) ((Section)items.get(adapterPosition)).getObject();
                if (null != popularDestinationsObjectList && popularDestinationsObjectList.size() > 0)
                {
                    ZippiOutRatePopularDestinationsObject zippiOutRatePopularDestinationsObject = popularDestinationsObjectList.get(0);
                    if (!TextUtils.isEmpty(CountryLookup.getCountryByIso3(zippiOutRatePopularDestinationsObject.getCountryCodeA3()).getCountryName()))
                        holder.countryNameView.setText(CountryLookup.getCountryByIso3(zippiOutRatePopularDestinationsObject.getCountryCodeA3()).getCountryName());
                    // Flag sizes scale with a 1080-pixel reference, e.g. a 720-pixel-wide screen
                    // gives 720*150/1080 = 100 by 720*86/1080 = 57.
                    Utils.loadImageWithCornerRadiusAndCallback(context, true, 0f, false, 0f, 0,
                        zippiOutRatePopularDestinationsObject.getFlagUrl(), screenWidth * 150 / 1080, screenWidth * 86 / 1080, holder.flagImage, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE, 0);
                }
                // The divider above a header is hidden only when the header is the first row.
                if (adapterPosition == 0)
                    holder.headerLine.setVisibility(View.GONE);
                else holder.headerLine.setVisibility(View.VISIBLE);
                break;

            case R.layout.vodiout_rate_item_result_lay:
                ZippiOutRatePopularDestinationsObject destinationsObject = (ZippiOutRatePopularDestinationsObject) items.get(adapterPosition);
                // The rate string is parsed as a double and shown with at most four decimals.
                String textRate = Utils.formatDecimal(Double.valueOf(destinationsObject.getRate()), "#.####");
                holder.rateContainer.setVisibility(View.VISIBLE);
                // The type is matched against the mobile string ignoring case; any other non-empty
                // type gets the landline icon, and an empty type leaves the icon's background as
                // it was.
                if (destinationsObject.getType().equalsIgnoreCase(context.getResources().getString(R.string.common_mobile_str)))
                    holder.typeIcon.setBackgroundResource(R.drawable.vodi_out_mobile_ic_dra);
                else if (!TextUtils.isEmpty(destinationsObject.getType()))
                    holder.typeIcon.setBackgroundResource(R.drawable.vodi_out_landlines_ic_dra);

                holder.typeText.setText(destinationsObject.getLocation());
                holder.rateText.setText("" + textRate);

                // The space right of the flag column is split into two rate columns
                int left = (screenWidth * 150 / 1080) + MetricUtils.dpToPx(30);
                int padding = MetricUtils.dpToPx(10);
                int paddingEnd = MetricUtils.dpToPx(10);
                // Example with a 1080-pixel screen where dpToPx(30) gives 90 and dpToPx(10) gives
                // 30: left = 150 + 90 = 240 and width = (1080 - 240 - 30 - 30) / 2 = 390.
                int width = (screenWidth - left - padding - paddingEnd)/2;

                holder.rateContainer.getLayoutParams().width =  width;
                if (destinationsObject.isLeft())
                {
                    ((RelativeLayout.LayoutParams)holder.rateContainer.getLayoutParams()).leftMargin = left;
                    ((RelativeLayout.LayoutParams)holder.rateContainer.getLayoutParams()).rightMargin = 0;
                    // A left cell starts after the flag column, so with the example values its
                    // container is 240 + 390 = 630 wide.
                    holder.container.getLayoutParams().width = left + width;
                }
                else
                {
                    // With the example values widthRight = 540 - (390 + 60) = 90, giving a left
                    // margin of 120; the container width below always works out to screenWidth /
                    // 2.
                    int widthRight = (screenWidth/2) - (width + padding + paddingEnd);
                    ((RelativeLayout.LayoutParams)holder.rateContainer.getLayoutParams()).leftMargin = widthRight + padding;
                    ((RelativeLayout.LayoutParams)holder.rateContainer.getLayoutParams()).rightMargin = paddingEnd;
                    holder.container.getLayoutParams().width = widthRight + width + padding + paddingEnd;
                }
                break;
        }

        holder.itemView.setOnClickListener(new OptionValueClickListener(RateResultAdapter.this, holder, adapterPosition));
    }

    private boolean isSectionItem(int position)
    {
        // Unlike getItem there is no null or bounds check, so position must index an existing
        // entry.
        return items.get(position) instanceof Section;
    }

    private String resolveCountryName(RateViewHolder holder, int position)
    {
        String result = "";
        List<ZippiOutRatePopularDestinationsObject> popularDestinationsObjectList = null;
        ZippiOutRatePopularDestinationsObject zippiOutRatePopularDestinationsObject = null;
        switch (holder.viewType)
        {
            case R.layout.vodiout_rate_item_header_result_lay:
                // Requires the section's list to be non-empty, since get(0) is called without a
                // check.
                popularDestinationsObjectList =(List<ZippiOutRatePopularDestinationsObject>)((Section)items.get(position)).getObject();
                zippiOutRatePopularDestinationsObject = popularDestinationsObjectList.get(0);
                // Both branches return the country's code name from the first or only destination;
                // a holder of another view type yields the empty string.
                result = CountryLookup.getCountryByIso3(zippiOutRatePopularDestinationsObject.getCountryCodeA3()).getCountryCodeNameV3();
                break;
            case R.layout.vodiout_rate_item_result_lay:
                zippiOutRatePopularDestinationsObject = (ZippiOutRatePopularDestinationsObject)items.get(position);
                result = CountryLookup.getCountryByIso3(zippiOutRatePopularDestinationsObject.getCountryCodeA3()).getCountryCodeNameV3();
                break;
        }
        return result;
    }

    /**
     * Declared as an inner class so it can read the adapter's screenWidth when sizing the flag.
     */
    protected class RateViewHolder extends RecyclerView.ViewHolder
    {
        public int viewType;
        public View container;
        public VodiTextView countryNameView;
        public PixelatedSimpleDraweeView flagImage;

        //rate info
        public LinearLayout rateContainer;
        public VodiTextView typeText;
        public ImageViewRecyclable typeIcon;
        public AutofitTextView rateText;

        public View headerLine;

        public RateViewHolder(View itemView, int viewType)
        {
            super(itemView);
            this.viewType = viewType;
            this.container = itemView;
            if (viewType == R.layout.vodiout_rate_item_result_lay)
            {
                // For rate cells, container points at the inner item view whose width binding
                // sets; for headers it stays the whole row view.
                this.container = itemView.findViewById(R.id.zippi_out_destinations_item_id);
                rateContainer = (LinearLayout) itemView.findViewById(R.id.zippi_out_rates_of_country_item_id);
                typeIcon = (ImageViewRecyclable) itemView.findViewById(R.id.zippi_out_rates_of_country_item_type_iv_id);
                typeText = (VodiTextView) itemView.findViewById(R.id.zippi_out_rates_of_country_item_type_tv_id);
                rateText = (AutofitTextView) itemView.findViewById(R.id.zippi_out_rates_of_country_item_rate_tv_id);

                // Keeps the location label to two lines regardless of its text length.
                typeText.setMaxLines(2);
            }
            else
            {
                headerLine = itemView.findViewById(R.id.header_item_line_id);
                countryNameView = (VodiTextView) itemView.findViewById(R.id.zippi_out_rate_name_country_tv_id);
                flagImage = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.vodiout_flag_img_id);
                // Uses the same scaled size that header binding requests for the flag image.
                flagImage.getLayoutParams().width = screenWidth * 150 / 1080;
                flagImage.getLayoutParams().height = screenWidth * 86 / 1080;

                ((LinearLayout.LayoutParams) flagImage.getLayoutParams()).leftMargin = MetricUtils.dpFToPx(15.0f);
                ((LinearLayout.LayoutParams) flagImage.getLayoutParams()).rightMargin = MetricUtils.dpFToPx(15.0f);
            }
        }
    }

    private static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {
        private final RateResultAdapter adapter;
        private final GridLayoutManager layoutManager;

        private GridSpanSizeLookup(RateResultAdapter adapter, GridLayoutManager layoutManager)
        {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position)
        {
            // A section spans all columns of the grid; every other item fills a single column.
            return (adapter.isSectionItem(position) ? layoutManager.getSpanCount() : 1);
        }
    }

    public interface OnCountryClickListener
    {
        /**
         * Takes one country name string.
         */
        void onCountrySelected(String name);
    }
}
