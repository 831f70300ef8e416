/*
 * Adapts a product list for picking wishlist items in a RecyclerView: position 0 is the header
 * layout, positions 1 to n are products and the last position is an empty 95 dp spacer.
 * ProductFilter matches the search text against product names from filteredProducts, the full list
 * last given to the constructor or setProducts, and publishResults puts the matches into products,
 * which drives counts and binding. Binding shortens each name to fit its view around the search
 * match and colours the matches; products already in wishList get the chosen background and no add
 * button. setHeaderLayout must be called before the header holder is created.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callback.IndexSelectListener;
import app.util.TextFormatter;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishListProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface OnProductSelectListener {
	public void onProductSelected(ProductGroupObject payload);
    }

    private Context context;
    private List<ProductGroupObject> products;
    /**
     * Despite its name this holds the full, unfiltered list; ProductFilter always searches it,
     * while products holds the rows currently shown.
     */
    private List<ProductGroupObject> filteredProducts;
    private double scale;

    /**
     * Starts empty, so before any filter runs bindProductName finds no match to highlight and
     * keeps the whole name as its starting point.
     */
    private String searchText = "";

    private IndexSelectListener countListener;

    private OnProductSelectListener listener;

    /**
     * Entries are matched to products by product group code, ignoring case.
     */
    private List<WishListDetailBean> wishList;

    private LinearLayout headerLayout;

    public WishListProductAdapter(Context context, List<ProductGroupObject> products) {
	this.context = context;
	this.products = products;
	this.filteredProducts = products;
	this.scale = 1;
    }

    public OnProductSelectListener getListener() {
	return listener;
    }

    public void setListener(OnProductSelectListener listener) {
	this.listener = listener;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
	public VodiTextView nameView;
	public PixelatedSimpleDraweeView avatarView;
	public LinearLayout containerLayout;
	public VodiTextView addButton;

	/**
	 * Only view type 1 looks up the child views; for every other type the fields stay null, so
	 * only product rows may touch them.
	 */
	public ProductViewHolder(View v, int viewType) {
	    super(v);

	    if (viewType == 1) {
		nameView = (VodiTextView) v.findViewById(R.id.egift_brand_product_name_id);

		if (nameView != null) {
		    Utils.setWidthByDeviceWidth(nameView,
			    660);
		}

		avatarView = (PixelatedSimpleDraweeView) v
			.findViewById(R.id.egift_brand_product_avatar_id);

		// itemView is the same view as v once super(v) has run.
		containerLayout = (LinearLayout) itemView.findViewById(R.id.egift_brand_product_lay);

		Utils.setViewSizeScaled(avatarView, 210, 135);

		addButton = (VodiTextView) v.findViewById(R.id.wishlist_item_button_add_id);
	    }
	}

    }

    @Override
    public int getItemViewType(int position) {
	if (products != null) {
	    if (position == 0) {
		return 4;
	    } else if (position == getItemCount() - 1) {
		return 3;
	    } else if (position > 0 && position <= products.size()) {
		return 1;
	    } else {
		return 0;
	    }
	}
	return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	switch (viewType) {
	case 1:
	    View v1 = LayoutInflater.from(parent.getContext())
		    .inflate(R.layout.wishlist_create_new_item_step2_lay, parent, false);
	    return new ProductViewHolder(v1, 1);
	case 3:
	    // The spacer is an empty view spanning the width at 95 dp tall.
	    View v2 = new View(context);
	    v2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(95)));
	    ProductViewHolder vh2 = new ProductViewHolder(v2, 3);
	    return vh2;
	case 4:
	    // Every header holder wraps the one headerLayout instance, which must already be set.
	    ProductViewHolder vh4 = new ProductViewHolder(headerLayout, 4);
	    return vh4;
	default:
	    // Any other type inflates a generic row layout whose child views are never looked up or
	    // bound.
	    View v = LayoutInflater.from(parent.getContext())
		    .inflate(R.layout.contact_rowsection_contactlist_lay, parent, false);
	    return new ProductViewHolder(v, viewType);
	} // switch

    }

    private boolean containsInWishList(ProductGroupObject product) {
	// False when wishList is null or empty or product is null; each product's code must be
	// non-null for the comparison.
	if (wishList != null && wishList.size() > 0) {
	    if (product != null) {
		for (WishListDetailBean item : this.wishList) {
		    if (product.getCode().equalsIgnoreCase(item.getProductGroupCode())) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    @Override
    public int getItemCount() {
	// Adds the header and spacer rows; products must be non-null here.
	return products.size() + 2;
    }

    /**
     * Takes an index into products, not an adapter position, and returns null outside 0 to size -
     * 1; onBindViewHolder passes position - 1.
     */
    public Object getItem(int index) {
	if (products != null && (index >= 0 && index < products.size())) {
	    return products.get(index);
	}
	return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	if (holder instanceof ProductViewHolder) {

	    ProductViewHolder pHolder = (ProductViewHolder) holder;
	    if (getItemViewType(position) == 1) {

		// Position 1 reads products index 0, the first row after the header.
		ProductGroupObject product = (ProductGroupObject) getItem(position - 1);

		bindProductName(product, pHolder.nameView, true);

		// Clears whatever image the recycled holder last showed before the new logo is requested.
		pHolder.avatarView.setImageResource(R.drawable.common_image_default);

		// The requested size is 210/1080 of the device width in integer maths, e.g. 210 px on a
		// 1080 px device and 140 px on a 720 px one.
		Utils.loadImage(context, true, false, true, 5.0f, 0,
			product.getEgLogoUrl(),
			SaveData.getInstance().getDeviceWidth() * 210 / 1080,
			SaveData.getInstance().getDeviceWidth() * 210 / 1080, pHolder.avatarView,
			R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);

		// A new listener is built on every bind, tied to this row's product.
		pHolder.addButton.setOnClickListener(new WishListProductAddClickListener(this, product));

		// Both branches set the button and background because holders are recycled between wished
		// and unwished products.
		if (containsInWishList(product)) {
		    pHolder.addButton.setVisibility(View.GONE);
		    pHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.wishlist_bg_choosed_col));
		} else {
		    pHolder.addButton.setVisibility(View.VISIBLE);
		    pHolder.containerLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		}
	    }
	}
    }

    public List<WishListDetailBean> getWishList() {
	return wishList;
    }

    public void setWishList(List<WishListDetailBean> wishList) {
	this.wishList = wishList;
    }

    /**
     * Resets both the shown and the source lists to the new one but leaves searchText as it was.
     */
    public void setProducts(List<ProductGroupObject> products) {
	this.products = products;
	filteredProducts = products;
	notifyDataSetChanged();
    }

    public void refreshItem(ProductGroupObject itemUpdate) {
	int index = indexOfProduct(itemUpdate);
	if (index < 0) {
	    return;
	}
	notifyItemChanged(index);
    }

    public void setCountListener(IndexSelectListener countListener) {
	this.countListener = countListener;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    /**
     * Returns the adapter position, list index + 1 for the header, so a product at index 2 maps to
     * position 3; it searches only the shown products, and -1 makes refreshItem do nothing.
     */
    public int indexOfProduct(ProductGroupObject product) {
	int count = products.size();
	for (int i = 0; i < count; i++) {

	    if (products.get(i).getCode().equalsIgnoreCase(product.getCode())) {
		return i + 1;
	    }
	}
	return -1;
    }

    /**
     * Created lazily and reused across calls.
     */
    public Filter getFilter() {
	if (filter == null) {
	    filter = new ProductFilter();
	}
	return filter;
    }

    private ProductFilter filter;

    class ProductFilter extends Filter {

	@SuppressLint("DefaultLocale")
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

	    String filterString = constraint.toString().trim();

	    // Create a new instance of Filter Results
	    FilterResults results = new FilterResults();
	    // The search text is trimmed, lower-cased and stripped of diacritics. A whitespace-only
	    // constraint still takes the filtering branch with an empty search text, so every product
	    // matches. publishResults stores the same form in searchText on the UI thread.
	    String searchText = TextFormatter.removeDiacritics(filterString.toLowerCase());

	    // If the search text is available then filter the array list
	    if (constraint != null && constraint.length() > 0) {

		List<ProductGroupObject> tempList = new ArrayList<ProductGroupObject>();

		String groupName = null;

		// iterate though the original list
		for (ProductGroupObject product : filteredProducts) {

		    groupName = TextFormatter.removeDiacritics(
			    product.getName().toLowerCase());

		    // Unlike a two-way test, only names containing the search text match; an empty search
		    // text matches every name.
		    if (groupName.contains(searchText)) {
			tempList.add(product);
		    }

		}

		results.values = tempList;
		results.count = tempList.size();

	    } else {
		// An empty constraint restores the full filteredProducts list.
		synchronized (this) {
		    results.count = filteredProducts.size();
		    results.values = filteredProducts;
		}
	    } // end if

	    return results;
	}

	// Invoked in the UI thread to publish the filtering results in the
	// user interface.

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
	    // The local searchText in performFiltering shadows this adapter field; here the adapter's
	    // own field is set, in the same trimmed, lower-cased, diacritic-free form.
	    searchText = TextFormatter.removeDiacritics(constraint.toString().trim().toLowerCase());
	    // A result with no rows installs a fresh empty list rather than leaving the previous
	    // products on screen.
	    if (results.count > 0) {
		Object object = results.values;
		if (object instanceof List) {
		    products = (List<ProductGroupObject>) results.values;
		}
	    } else {
		// no data to display
		products = new ArrayList<>();
	    }
	    if (countListener != null) {
		if (products != null) {
		    // The reported count covers products only, not the header and spacer rows.
		    countListener.onIndexSelected(products.size());
		} else {
		    countListener.onIndexSelected(0);
		}
	    }
	    notifyDataSetChanged();
	}
    }

    /**
     * With longest true the full name is used; otherwise the link name, or a "coming soon" string
     * for unavailable products. The one call here passes true.
     */
    private void bindProductName(ProductGroupObject product, TextView view, boolean longest) {

	String productName;

	if (longest) {
	    productName = product.getName();
	} else {
	    // linkName
	    if (product.isAvailable()) {
		productName = product.getProductLinkName();
	    } else {
		productName = context.getString(R.string.common_comming_soon_str);
	    }
	}

	// The search is case-sensitive against the name as stored, so a miss gives -1 and
	// findWordBoundary then returns 0, keeping the whole name.
	int startPoint = productName.indexOf(searchText);
	int firstWord = findWordBoundary(startPoint, productName);

	// get the short version "..."
	String shortProductName = productName.substring(firstWord, productName.length()).trim();

	// get the available width of the TextView
	int smallWidth = view.getLayoutParams().width;

	// if the original brand name is longer than the desired width
	if (measureTextWidth(view, productName) >= smallWidth) {

	    // if short brand name is equal to the desired width
	    if (measureTextWidth(view, shortProductName) == smallWidth) {

		productName = shortProductName.trim();

	    } else if (measureTextWidth(view, shortProductName) < smallWidth) {

		productName = ellipsizeLeft(view, productName.trim(), smallWidth).trim();

	    } else {
		productName = ellipsizeRight(view, shortProductName,
			measureTextWidth(view, shortProductName),
			smallWidth).trim();
	    }

	}

	// Offsets are computed on the possibly shortened name, so the colours line up with the text
	// actually shown.
	List<Integer> mList = findMatchIndices(productName, searchText);

	if (mList != null && mList.size() > 0) {
	    SpannableString mSpannableString = new SpannableString(productName);
	    int mColor = ContextCompat.getColor(context, R.color.common_search_color_col);
	    for (int num : mList) {
		mSpannableString.setSpan(new ForegroundColorSpan(mColor), num,
			(num + TextFormatter.removeDiacritics(searchText).length()), 0);
	    }
	    view.setText(mSpannableString, TextView.BufferType.SPANNABLE);
	} else {
	    // Only the plain path forces a single line with end ellipsis; a highlighted name keeps
	    // whatever line settings the view already has.
	    view.setSingleLine();
	    view.setEllipsize(TextUtils.TruncateAt.END);
	    view.setText(productName);
	}

    }

    /**
     * Same offset search as a plain substring scan, lower-cased and diacritic-free, overlapping
     * matches included; fromString must be non-null here because only keyword is checked.
     */
    public List<Integer> findMatchIndices(String fromString, String keyword) {
	List<Integer> pos = new ArrayList<Integer>();

	if (!TextUtils.isEmpty(keyword)) {
	    final String searchKeyword = TextFormatter.removeDiacritics(fromString.toLowerCase(Locale.getDefault()));
	    String text = TextFormatter.removeDiacritics(keyword.toLowerCase(Locale.getDefault()));

	    // Find first index
	    int loc_start = searchKeyword.indexOf(text);

	    // Loop to find subsequent index till loc_start = -1
	    while (loc_start >= 0) {
		pos.add(loc_start); // add index to List
		// A little operator work here, just move fromIndex to next
		// location to continue the loop
		int fromIndex = loc_start + 1;
		loc_start = searchKeyword.indexOf(text, fromIndex);
	    }
	}
	return pos;
    }

    /**
     * returns the string, ellipsized at the left
     * 
     * @param view
     *            the view that used to display the string
     * @param input
     *            the string to ellipsize
     * @param maxWidth
     *            the max width, in pixels
     * @return the string cut at the left to fit maxWidth, prefixed with "..."
     */
    private String ellipsizeLeft(TextView view, String input, int maxWidth) {
	// The offset moves left while the tail from offset to the end is narrower than maxWidth,
	// stopping at the first tail that reaches the width or at offset 1, which takes the whole
	// input. Whole words are then dropped from the front while the text is still wider than
	// maxWidth, and "..." is prefixed.
	int length = input.length();
	String ellipsized = "";
	if (length > 0) {
	    int offset = input.length();
	    String orig = input;
	    while (offset > 0) {
		if (offset == orig.lastIndexOf(" ")
			&& measureTextWidth(view, input.substring(offset, input.length())) < maxWidth) {
		    orig = orig.substring(0, offset);
		}

		if (measureTextWidth(view, input.substring(offset, input.length())) < maxWidth
			&& offset != 1) {
		    offset--;
		    continue;
		} else {
		    if (offset == 1) {
			ellipsized = input.substring(0, input.length()).trim();
		    } else if (offset > 1) {
			ellipsized = input.substring(offset, input.length()).trim();
		    }
		    // if offset<1, no offset move back -> output string = ""

		    // moving to next word

		    while (measureTextWidth(view, ellipsized) > maxWidth) {
			ellipsized = ellipsized.substring(ellipsized.indexOf(" "),
				ellipsized.length());
		    }

		    break;
		}

	    }
	}
	ellipsized = "..." + ellipsized.trim();

	return ellipsized;
    }

    private String ellipsizeRight(TextView view, String input, int orgWidth, int maxWidth) {
	// The offset moves left, with the kept head width estimated as orgWidth minus the width of the
	// cut tail, and orig is cut at each last space passed while the head is still too wide, so the
	// result ends on a word boundary before "..." is appended; empty input gives just "...".
	String ellipsized = "";

	if (input.length() > 0) {
	    int offset = input.length();
	    String orig = input;
	    while (offset > 0) {
		if (offset == orig.lastIndexOf(" ")
			&& orgWidth - measureTextWidth(view, input.substring(offset, input.length())) > maxWidth) {
		    orig = orig.substring(0, offset);
		}

		if (orgWidth - measureTextWidth(view, input.substring(offset, input.length())) > maxWidth) {
		    offset--;
		    continue;
		} else {
		    ellipsized = orig.trim();
		    break;
		}

	    }
	}
	ellipsized += "...";

	return ellipsized.trim();
    }

    /**
     * Returns the position of the last space inside the text up to and including startPoint, or 0
     * when startPoint is negative, is at or past the last character, or no such space lies after
     * position 0.
     */
    private int findWordBoundary(int startPoint, String input) {

	if (startPoint >= 0) {
	    if (input.length() > (startPoint + 1)) {

		String tempString = input.substring(0, startPoint + 1).trim();

		if (tempString.lastIndexOf(" ") > 0) {
		    startPoint = tempString.lastIndexOf(" ");
		} else {
		    startPoint = 0;
		}
	    } else {
		startPoint = 0;
	    }
	} else {
	    startPoint = 0;
	}

	return startPoint;

    }

    private int measureTextWidth(TextView view, String text) {
	// Uses the glyph bounding box from the view's Paint, which can differ from the advance width
	// the view lays out with.
	Rect bounds = new Rect();
	Paint textPaint = view.getPaint();
	textPaint.getTextBounds(text, 0, text.length(), bounds);
	int width = bounds.width();
	return width;
    }

}
