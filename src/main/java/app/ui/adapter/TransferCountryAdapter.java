/*
 * Shows a list of money-transfer countries as rows with a name and a flag image, sized from the
 * device width. The device width is read once in the constructor and turned into the flag's pixel
 * size, which is then used both to size the flag view and to request the image. Rows are recycled
 * through a view holder stored in each view's tag, so layout sizes are set only when a row is
 * first inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class TransferCountryAdapter extends SearchableBaseAdapter {
    public List<MoneyTransferCountryObject> countries;
    public Context context;
    public int deviceWidth;
    public int imageWidth = 0;
    public int imageHeight = 0;

    /**
     * Flag size is scaled against a 1080-pixel reference width with integer division; on a
     * 720-pixel device it comes out as 720*201/1080 = 134 by 720*118/1080 = 78.
     */
    public TransferCountryAdapter(Context context, List<MoneyTransferCountryObject> countries) {
        this.countries = countries;
        this.context = context;
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        this.imageWidth = deviceWidth * 201 / 1080;
        this.imageHeight = deviceWidth * 118 / 1080;
    }

    /**
     * A null or empty list is ignored, so the previously shown countries stay in place.
     */
    public void setCountries(List<MoneyTransferCountryObject> countries) {
        if(countries != null && countries.size() > 0) {
            this.countries = countries;
        }
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or empty list, so the list shows no rows.
        if(countries != null && countries.size() > 0){
            return countries.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for any index outside the list instead of throwing.
        if (countries != null && i >= 0 && countries.size() > i) {
            return countries.get(i);
        }
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CountryViewHolder holder;
        // Sizes are applied only to a freshly inflated row; recycled rows keep the sizes they got
        // here. Row height uses the same 1080 reference, e.g. 720*410/1080 = 273 pixels.
        if (view == null) {
            holder = new CountryViewHolder();
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.transfer_select_country_item_lay, viewGroup, false);
            view.findViewById(R.id.item_transfer_country_image_flat_id).getLayoutParams().width = imageWidth;
            view.findViewById(R.id.item_transfer_country_image_flat_id).getLayoutParams().height = imageHeight;
            holder.layout = view.findViewById(R.id.transfer_country_select_country_lay_id);
            holder.layout.getLayoutParams().height = deviceWidth * 410 / 1080;
            holder.name = view.findViewById(R.id.item_transfer_country_name_id);
            holder.flag = view.findViewById(R.id.item_transfer_country_image_flat_id);
            view.setTag(holder);
        } else {
            holder = (CountryViewHolder) view.getTag();
        }

        MoneyTransferCountryObject country = countries.get(i);
        holder.name.setText(country.getName());
        // The image is requested at the same width and height the flag view was given, with a
        // default drawable shown until it loads.
        Utils.loadImage(context, true, false, false, 0f, 0, country.getFlag(),
                imageWidth, imageHeight, holder.flag, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

        return view;
    }

    private class CountryViewHolder {
        public RelativeLayout layout;
        public VodiTextView name;
        public PixelatedSimpleDraweeView flag;
    }
}
