/*
 * Shows e-gift countries in a RecyclerView, each row with a name and a flag image sized from the
 * device width. Every bind attaches an EGiftCountryClickListener that carries the row's country
 * and calls back through getListenerOf, so setListener must be called before rows can be tapped.
 * setCountries swaps the list and redraws all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class EGiftCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CountryEGiftObject> countries;
    public Context context;
    public OnEGiftCountrySelectedListener listener;

    public EGiftCountryAdapter(Context context, List<CountryEGiftObject> countries) {
        this.context = context;
        this.countries = countries;
    }

    /**
     * Static accessor that EGiftCountryClickListener uses to reach the listener at click time, so
     * a listener set after binding still receives clicks.
     */
    public static OnEGiftCountrySelectedListener getListenerOf(EGiftCountryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null countries list, unlike getItem, which checks for null.
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EGiftCountryViewHolder) {
            EGiftCountryViewHolder countryViewHolder = (EGiftCountryViewHolder) holder;
            // Goes through getItem, which returns null for positions outside the list.
            CountryEGiftObject country = (CountryEGiftObject) getItem(position);

            countryViewHolder.nameText.setText(country.getName());
            // The request size scales a 250 by 150 box from a 1080-pixel reference width; on a
            // 720-pixel device that is 250*720/1080 = 166 by 150*720/1080 = 100, with the
            // multiplication done first so integer division loses less.
            Utils.loadImage(context, true, false, false, 0.0F, 0, country.getEGiftCountryUrl(), SaveData.getInstance().getDeviceWidth() * 250 / 1080, SaveData.getInstance().getDeviceWidth() * 150 / 1080, countryViewHolder.flagImage, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

            // A fresh listener on each bind keeps a recycled row from reporting the country it
            // showed before.
            countryViewHolder.container.setOnClickListener(new EGiftCountryClickListener(this, country));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_select_country_item_lay, parent, false);
        return new EGiftCountryViewHolder(view,viewType);
    }

    public void setCountries(List<CountryEGiftObject> countries) {
        this.countries = countries;
        this.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        if (countries != null && position >= 0 && position < countries.size()) {
            return countries.get(position);
        }
        return null;
    }

    public OnEGiftCountrySelectedListener getListener() {
        return listener;
    }

    public void setListener(OnEGiftCountrySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEGiftCountrySelectedListener {
        void onCountrySelected(CountryEGiftObject country);
    }

    public class EGiftCountryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public VodiTextView nameText;
        public PixelatedSimpleDraweeView flagImage;

        public EGiftCountryViewHolder(View view, int viewType) {
            super(view);
            int deviceWidth = SaveData.getInstance().getDeviceWidth();

            container = (RelativeLayout) view.findViewById(R.id.country_select_country_lay_id);
            // Row height scales 410 from a 1080-pixel width; on a 1440-pixel device it is
            // 410*1440/1080 = 546 after integer truncation.
            container.getLayoutParams().height = 410 * deviceWidth / 1080;

            nameText = (VodiTextView) view.findViewById(R.id.item_select_country_name_id);
            flagImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.item_select_country_image_flat_id);
            flagImage.getLayoutParams().width = 241 * deviceWidth / 1080;
            flagImage.getLayoutParams().height = 139 * deviceWidth / 1080;
        }
    }
}
