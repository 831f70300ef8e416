/*
 * Adapter that shows e-gift countries, each with a name and an image loaded from the country's
 * e-gift URL. All sizes are derived once in the constructor from the saved device width and
 * applied when a row view is first inflated; recycled rows reuse the holder stored in their tag
 * and only get new text and a new image request.
 */
package app.ui.adapter;

import android.content.Context;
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

public class EGiftCountryListAdapter extends SearchableBaseAdapter {

    public List<CountryEGiftObject> countries;
    public Context context;
    public int deviceWidth;
    public int imageWidth = 0;
    public int imageHeight = 0;

    public EGiftCountryListAdapter(Context context, List<CountryEGiftObject> countries) {
        super();
        this.countries = countries;
        this.context = context;
        this.deviceWidth = SaveData.getInstance().getDeviceWidth();
        imageWidth = (deviceWidth * 201) / 1080;
        // The image box is 201 by 118 per 1080 px of width: width 1080 gives 201 x 118, and width
        // 720 gives 134 x 78 after integer division.
        imageHeight = (deviceWidth * 118) / 1080;
    }

public  void setCountries(List<CountryEGiftObject> countries){
        // A null or empty list is ignored and the previous countries stay; no data-change notice
        // is sent here, so the caller must trigger a refresh.
        if(countries!=null && countries.size()>0){
            this.countries=countries;
        }
}
    @Override
    public int getCount() {
        if (countries != null && countries.size() > 0) {
            return countries.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or a negative or out-of-range position yields null instead of throwing.
        if (countries != null && position >= 0 && countries.size() > position) {
            return countries.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder countryViewHolder;

        if (convertView == null) {
            countryViewHolder = new CountryViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.egift_select_country_item_lay, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.findViewById(R.id.item_select_country_image_flat_id).getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            countryViewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.country_select_country_lay_id);
            // Row height is 410 per 1080 px of width, e.g. 273 on a 720 px wide device.
            countryViewHolder.layout.getLayoutParams().height = (deviceWidth * 410) / 1080;
            countryViewHolder.nameText = (VodiTextView) convertView.findViewById(R.id.item_select_country_name_id);
            countryViewHolder.image = (PixelatedSimpleDraweeView) convertView.findViewById(R.id.item_select_country_image_flat_id);
            convertView.setTag(countryViewHolder);
        } else {
            countryViewHolder = (CountryViewHolder) convertView.getTag();
        }
        CountryEGiftObject country = countries.get(position);
        countryViewHolder.nameText.setText(country.getName());
        // The image is requested at the same imageWidth x imageHeight set on its view above, with
        // Fresco's CENTER_INSIDE so it fits inside that box without cropping.
        Utils.loadImage(context, true, false, false, 0, 0, country.getEGiftCountryUrl(), imageWidth, imageHeight, countryViewHolder.image, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
        return convertView;
    }

    private class CountryViewHolder {
        public VodiTextView nameText;
        public RelativeLayout layout;
        public PixelatedSimpleDraweeView image;
    }

}
