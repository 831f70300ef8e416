/*
 * Supplies rows for a list of product groups, each showing only the group's logo, with a row
 * enabled only when its code equals the selected code. Rows are inflated once and reused through a
 * view holder kept in the view's tag. The layout mode is read only at inflation, so it must be set
 * before rows are first created to affect their image height.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Provider for a list of product group
 */
public class ProductGroupAdapter extends SearchableBaseAdapter {

	public Context context;
	public List<ProductGroupObject> products;

	public int deviceWidth;
	public String selectedCode;

	public int layoutMode;

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public int getLayoutMode() {
		return layoutMode;
	}
	
	public List<ProductGroupObject> getProducts() {
		return products;
	}

	public void setProducts(List<ProductGroupObject> products) {
		// Swaps the list without notifying observers, so shown rows change only after the caller
		// triggers a refresh.
		this.products = products;
	}

	public ProductGroupAdapter(Context context, List<ProductGroupObject> products) {
		this(context, products, "");
	}
	
	public ProductGroupAdapter(Context context, List<ProductGroupObject> products, String selectedCode) {
		this.context = context;
		this.products = products;
		deviceWidth = SaveData.getInstance().getDeviceWidth();
		this.selectedCode = selectedCode;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		int ret = 0;
		if (products != null) {
			ret = products.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		if (products != null && position >= 0 && position < products.size()) {
			return products.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductGroupViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ProductGroupViewHolder();

			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.topup_rowdetail_productgrouplist_lay, parent, false);

			viewHolder.logoImage = (PixelatedSimpleDraweeView) convertView.findViewById(R.id.topup_product_group_image_item_id);
			// layout mode 2 keeps the layout's own image height
			if(layoutMode != 2) {
                // The logo height scales 160 from a 1080-pixel width: 160 on a 1080-pixel device
                // and 160*720/1080 = 106 on a 720-pixel one.
                viewHolder.logoImage.getLayoutParams().height = 160 * deviceWidth / 1080;
            }
			convertView.setTag(viewHolder);
		}
		else {
			// Recycled rows reuse their holder and keep the image height set when they were first
			// inflated.
			viewHolder = (ProductGroupViewHolder) convertView.getTag();
		}

		ProductGroupObject productGroup = products.get(position);
		int selectedDeviceWidth = SaveData.getInstance().getDeviceWidth();
		Utils.loadImage(context, true, false, false, 0.0F, 0, productGroup.getEgLogoUrl(), selectedDeviceWidth * 400 / 1080, selectedDeviceWidth * 250 / 1080, viewHolder.logoImage, R.drawable.signup_logo_dra, ScalingUtils.ScaleType.CENTER_INSIDE);

		// The enabled state is set on every bind, so a recycled row never keeps the state of the
		// group it showed before; getCode must not return null.
		if (productGroup.getCode().equals(selectedCode)) {
			convertView.setEnabled(true);
		} else {
			convertView.setEnabled(false);
		}

		return convertView;
	}

	public static class ProductGroupViewHolder {
		public PixelatedSimpleDraweeView logoImage;
	}
}
