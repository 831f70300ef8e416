/*
 * Shows a searchable list of product groups in a RecyclerView, with a country step header at
 * position 0 and a blank spacer at the end, so product i sits at adapter position i + 1.
 * ProductFilter narrows allProducts into products on a worker thread. Its publishResults stores
 * the normalized query in searchText, which bindProductName uses to shorten each name around the
 * match and to color every match. Clicks go out through BrandProductListener, where -1 means the
 * country row, and the filtered count goes to the IndexSelectListener. The context is cast to
 * Activity for the header, and some gift types also cast it to EGiftActivity.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import app.ui.callback.IndexSelectListener;
import app.util.TextFormatter;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class BrandProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public BrandProductListener listener;
  /**
   * The list currently shown: a new list of hits after a non-empty query, or the allProducts
   * reference itself when the query is empty.
   */
  public List<ProductGroupObject> products;
  /**
   * Source list for filtering; the constructor and setProductList point both fields at the same
   * list, so until a filter runs they are one object.
   */
  public List<ProductGroupObject> allProducts;
  public Context context;
  public int screenWidth;
  public OrderInfoObject orderInfo;
  public EGiftType giftType;
  /**
   * Trimmed, lowercased, diacritic-stripped query set by publishResults; bindProductName looks for
   * it in the raw name and highlights its matches.
   */
  public String searchText = "";
  public IndexSelectListener callback;
  /**
   * Only positions 0 and products.size() + 1 get these types; product rows fall through to the
   * superclass default type 0.
   */
  public static final int VIEW_TYPE_HEADER = 1;
  public static final int VIEW_TYPE_FOOTER = 2;
  public interface BrandProductListener {
    void onProductSelected(ProductGroupObject product);
    void onItemClick(int pos);
    void onSearchCleared();
  }
  public BrandProductAdapter(Context context, List<ProductGroupObject> products, int width, OrderInfoObject orderInfo,
      EGiftType giftType) {
    this.products = products;
    this.allProducts = products;
    this.context = context;
    this.screenWidth = width;
    this.orderInfo = orderInfo;
    this.giftType = giftType;
  }
  /**
   * Indexes products directly rather than by adapter position, so the caller removes the header
   * offset; returns null for a null list or an index outside 0..size-1.
   */
  public Object getItem(int i) {
    if (this.products != null && i >= 0 && this.products.size() > i) {
      return this.products.get(i);
    }
    return null;
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    try {
      if (holder instanceof ProductViewHolder) {
        // Position 0 is the country header, so adapter position 3 binds products.get(2).
        final ProductGroupObject product = this.products.get(position - 1);
        if (product != null) {
          bindProductName(product, ((ProductViewHolder) holder).nameText, true);
          if (!TextUtils.isEmpty(product.getNote())) {
            ((ProductViewHolder) holder).linkText.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).linkText.setText(product.getNote());
          } else {
            ((ProductViewHolder) holder).linkText.setVisibility(View.GONE);
          }
          ((ProductViewHolder) holder).avatar.setImageResource(R.drawable.common_image_default);
          // The placeholder set on the previous line clears any image left from a recycled row
          // while the logo loads.
          loadImage(product.getEgLogoUrl(), R.drawable.common_image_default, ((ProductViewHolder) holder).avatar);
          // Both branches set the same five alphas and both click listeners, so a recycled row
          // does not keep the other state's values; unavailable rows also show the coming-soon
          // string in place of the note.
          if (product.isAvailable()) {
            ((ProductViewHolder) holder).nextIcon.setAlpha(1f);
            ((ProductViewHolder) holder).avatar.setAlpha(1f);
            ((ProductViewHolder) holder).wishListLayout.setAlpha(1f);
            ((ProductViewHolder) holder).nameText.setAlpha(1f);
            ((ProductViewHolder) holder).linkText.setAlpha(1f);
            ((ProductViewHolder) holder).wishListLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (listener != null) {
                  listener.onProductSelected(product);
                }
              }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                if (listener != null) {
                  // getAdapterPosition is read when the row is clicked, not when it was bound;
                  // subtracting one removes the header.
                  listener.onItemClick(holder.getAdapterPosition() - 1);
                }
              }
            });
          } else {
            ((ProductViewHolder) holder).wishListLayout.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            ((ProductViewHolder) holder).nextIcon.setAlpha(0.4f);
            ((ProductViewHolder) holder).avatar.setAlpha(0.4f);
            ((ProductViewHolder) holder).wishListLayout.setAlpha(0.4f);
            ((ProductViewHolder) holder).nameText.setAlpha(0.4f);
            ((ProductViewHolder) holder).linkText.setAlpha(0.4f);
            ((ProductViewHolder) holder).linkText.setText(context.getString(R.string.common_comming_soon_str));
          }
          // A local that shadows the field: the gift type comes from the hosting EGiftActivity and
          // stays null for any other context.
          EGiftType giftType = null;
          
          if (context != null && context instanceof EGiftActivity) {
            if(((EGiftActivity) context).getGiftType() != null) {
              giftType =  ((EGiftActivity) context).getGiftType();
            }
          }
          /**
           * If is check wishlist mode in eGift message => the wishlist icon will be show.
           */
          if (Utils.isTopMenuMode(TopMenuSelectedMode.WISHLIST) && giftType != null && giftType != EGiftType.YOURSELF_UPLOAD_CARD) {
            ((ProductViewHolder) holder).wishListLayout.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).nextIcon.setVisibility(View.GONE);
          } else {
            ((ProductViewHolder) holder).wishListLayout.setVisibility(View.GONE);
            ((ProductViewHolder) holder).nextIcon.setVisibility(View.VISIBLE);
          }
        }
      } else if (holder instanceof CountryViewHolder) {
        // The step content shows only when the order has a country and the adapter's own giftType
        // is set; otherwise the container is hidden.
        if (orderInfo != null && orderInfo.getCountryEGiftObject() != null && giftType != null) {
          ((CountryViewHolder) holder).stepView.setVisibleContainLayout(true);
          ((CountryViewHolder) holder).countryNameText.setText(orderInfo.getCountryEGiftObject().getName());
          // Scaled from a 1080-pixel design width with integer math: a 720-pixel-wide device gives
          // 160*720/1080 = 106 by 120*720/1080 = 80.
          int imageWidth = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
          int imageHeight = 120 * SaveData.getInstance().getDeviceWidth() / 1080;
          Utils.loadImage(context, true, false, false, 0, 0,
              orderInfo.getCountryEGiftObject().getEGiftCountryUrl(), imageWidth, imageHeight,
              ((CountryViewHolder) holder).countryIcon, R.drawable.common_image_default,
              ScalingUtils.ScaleType.CENTER_INSIDE);
        } else {
          ((CountryViewHolder) holder).stepView.setVisibleContainLayout(false);
        }
      }
    } catch (Exception e) {
      // Any exception while binding is printed and swallowed, leaving the row with whatever was
      // set before the failure.
      e.printStackTrace();
    }

  }
  /**
   * onBindViewHolder always passes true, so fullText is the product name; the false branch picks
   * the link name, or the coming-soon string when unavailable.
   */
  private void bindProductName(ProductGroupObject product, TextView textView, boolean isGetProductName) {
    String fullText;
    if (isGetProductName) {
      fullText = product.getName();
    } else {
      if (product.isAvailable()) {
        fullText = product.getProductLinkName();
      } else {
        fullText = context.getString(R.string.common_comming_soon_str);
      }
    }
    String additionText = "";
    // additionText is the tail of the name that starts at the last space before the match. For
    // "red gift box" and searchText "box", indexOf gives 9, findLastSpaceBefore returns 8 and
    // additionText is "box". A miss, including one caused by case or accents, gives -1, which
    // leads to the whole name.
    additionText = fullText.substring(findLastSpaceBefore(fullText.indexOf(searchText), fullText), fullText.length()).trim();
    // Relies on the fixed width that ProductViewHolder put into the layout params.
    int textViewWidth = textView.getLayoutParams().width;
    // Only names at least as wide as the view are shortened. A tail exactly the view width is
    // shown alone. A narrower tail keeps the end of the whole name behind a leading "...". A wider
    // tail is cut from its end with a trailing "...".
    if (measureTextWidth(textView, fullText) >= textViewWidth) {
      if (measureTextWidth(textView, additionText) == textViewWidth) {
        // End of fullText return product name as is
        fullText = additionText.trim();
      } else if (measureTextWidth(textView, additionText) < textViewWidth) {
        fullText = ellipsizeHead(textView, fullText.trim(), textViewWidth).trim();
      } else {
        fullText = ellipsizeTail(textView, additionText, measureTextWidth(textView, additionText), textViewWidth).trim();
      }
    }
    // Match offsets come from the lowercased, diacritic-stripped name and are applied to the
    // displayed text, with the span length taken from the normalized query.
    List<Integer> listIndex = findMatchIndexes(fullText, searchText);
    if (listIndex != null && listIndex.size() > 0) {
      SpannableString spanString = new SpannableString(fullText);
      int color = ContextCompat.getColor(context, R.color.common_search_color_col);
      for (int index : listIndex) {
        spanString.setSpan(new ForegroundColorSpan(color), index, index + TextFormatter.removeDiacritics(searchText).length(),
            0);
      }
      textView.setText(spanString, TextView.BufferType.SPANNABLE);
    } else {
      // Only this no-match branch forces a single line with an end ellipsis.
      textView.setSingleLine();
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setText(fullText);
    }
  }
  /**
   * Walks i down from the end, growing the suffix text.substring(i) while it stays narrower than
   * width. The first suffix that does not fit, or the whole text once i reaches 1, is trimmed.
   * While it is still too wide it is cut at its first space, and it is returned after a leading
   * "...". tempString is shortened at each space the scan passes but only feeds the lastIndexOf
   * check. Empty input gives "...".
   */
  private String ellipsizeHead(TextView textView, String textEllipsize, int width) {
    String tempString = textEllipsize;
    String resultString = "";
    if (textEllipsize.length() > 0) {
      for (int i = tempString.length(); i > 0; i--) {
        if (i == tempString.lastIndexOf(" ")
            && measureTextWidth(textView, textEllipsize.substring(i, textEllipsize.length())) < width) {
          tempString = tempString.substring(0, i);
        }
        if (measureTextWidth(textView, textEllipsize.substring(i, textEllipsize.length())) < width && i != 1) {
          continue;
        } else {
          if (i == 1) {
            resultString = textEllipsize.substring(0, textEllipsize.length()).trim();
          } else if (i > 1) {
            resultString = textEllipsize.substring(i, textEllipsize.length()).trim();
          }
          while (measureTextWidth(textView, resultString) > width) {
            resultString = resultString.substring(resultString.indexOf(" "), resultString.length());
          }
          return "..." + resultString.trim();
        }
      }
    }
    return "..." + resultString.trim();
  }
  /**
   * The prefix width is estimated as textWidth minus the width of the dropped suffix. tempString
   * is cut at each space passed, and the first cut that fits is returned, so the result ends on a
   * word boundary followed by "...". Empty input gives "...".
   */
  private String ellipsizeTail(TextView textView, String textEllipsize, int textWidth, int width) {
    String tempString = textEllipsize;
    String resultString = "";
    if (textEllipsize.length() > 0) {
      int i = textEllipsize.length();
      while (i > 0) {
        if (i == tempString.lastIndexOf(" ")) {
          tempString = tempString.substring(0, i);
        }
        if ((i == tempString.length() || tempString.lastIndexOf(" ") < 0)
            && textWidth - measureTextWidth(textView, textEllipsize.substring(i, textEllipsize.length())) <= width) {
          resultString = tempString.trim();
          return resultString.trim() + "...";
        } else {
          i--;
        }
      }
      // Reached when no cut passed the width check before i hit 0, so only "..." is returned.
      resultString = "";
    }
    return resultString.trim() + "...";
  }
  /**
   * Returns the last space inside the trimmed text[0..index]. It returns 0 when index is negative,
   * when index is at or past the last character, or when no space lies after position 0.
   */
  private int findLastSpaceBefore(int index, String text) {
    if (index >= 0 && text.length() > index + 1) {
      String addition = text.substring(0, index + 1).trim();
      if (addition.lastIndexOf(" ") > 0) {
        return addition.lastIndexOf(" ");
      }
    }
    return 0;
  }
  /**
   * Uses getTextBounds, the tight box around the drawn glyphs, so the result can differ from
   * Paint.measureText.
   */
  private int measureTextWidth(TextView textView, String text) {
    Rect bounds = new Rect();
    Paint textPaint = textView.getPaint();
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    return bounds.width();
  }
  /**
   * Lowercases with the default locale and strips diacritics from both strings, then records every
   * start offset. Each search resumes one character past the last hit, so overlapping matches
   * count: "aaa" with "aa" gives 0 and 1. A null or empty query gives an empty list.
   */
  public List<Integer> findMatchIndexes(String fullString, String currentMatch) {
    List<Integer> correctIndexes = new ArrayList<Integer>();
    if (!TextUtils.isEmpty(currentMatch)) {
      fullString = fullString.toLowerCase(Locale.getDefault());
      fullString = TextFormatter.removeDiacritics(fullString);
      currentMatch = currentMatch.toLowerCase(Locale.getDefault());
      currentMatch = TextFormatter.removeDiacritics(currentMatch);
      int index = fullString.indexOf(currentMatch);
      while (index >= 0) {
        correctIndexes.add(index);
        index = fullString.indexOf(currentMatch, index + 1);
      }
    }
    return correctIndexes;
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    if (viewType == VIEW_TYPE_HEADER) {
      // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
      View header = LayoutInflater.from(viewGroup.getContext()).inflate(
          R.layout.common_search_brand_product_header_lay, null);
      return new CountryViewHolder(header);
    } else if (viewType == VIEW_TYPE_FOOTER) {
      // A bare View used as end spacing; HeaderViewHolder gives it its height.
      View footerView = new View(viewGroup.getContext());
      return new HeaderViewHolder(footerView);
    } else {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.egift_brand_product_item_lay, null);
      return new ProductViewHolder(view);
    }
  }
  public BrandProductListener getListener() {
    return listener;
  }
  public void setListener(BrandProductListener listener) {
    this.listener = listener;
  }
  @Override
  public int getItemViewType(int position) {
    // With an empty list only position 0 exists; with a null list getItemCount reports no
    // positions, so this is not reached.
    if (position == 0) {
      return VIEW_TYPE_HEADER;
    } else if (position == products.size() + 1) {
      return VIEW_TYPE_FOOTER;
    } else {
      return super.getItemViewType(position);
    }
  }
  @Override
  public int getItemCount() {
    // A null list shows nothing. An empty list shows only the country header, without the spacer.
    // Otherwise the count is header, items and spacer, so 5 products give 7 rows.
    if (this.products == null) {
      return 0;
    } else if (this.products.size() == 0) {
      return 1;
    } else {
      return this.products.size() + 2;
    }
  }
  /**
   * Both fields take the same reference, which drops any filter result; this method does not
   * notify the adapter.
   */
  public void setProductList(List<ProductGroupObject> items) {
    this.products = items;
    this.allProducts = items;
  }
  public void setOrderInfo(OrderInfoObject orderInfo) {
    this.orderInfo = orderInfo;
  }
  private void loadImage(String url, int resDefault, PixelatedSimpleDraweeView imageView) {
    // Square size scaled from a 1080-pixel design width: screenWidth 1440 gives 210*1440/1080 =
    // 280 for both sides.
    int imageHeight = 210 * screenWidth / 1080;
    int imageWidth = 210 * screenWidth / 1080;
    Utils.loadImage(context, true, false, true, 5, 0, url, imageHeight, imageWidth, imageView, resDefault,
        ScalingUtils.ScaleType.FIT_XY);
  }
  public ProductFilter productFilter;
  class ProductFilter extends Filter {
    @SuppressLint("DefaultLocale")
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
      // Filter runs this on a worker thread, so the text is kept local and publishResults sets
      // searchText on the main thread. An empty constraint returns allProducts itself.
      String filterText = constraint != null ? constraint.toString().trim().toLowerCase() : "";
      filterText = TextFormatter.removeDiacritics(filterText);
      FilterResults filterResults = new FilterResults();
      // The check uses the untrimmed constraint, so a query made only of spaces still takes this
      // branch, with a trimmed filter text.
      if (constraint != null && constraint.length() > 0) {
        ArrayList<ProductGroupObject> filterList = new ArrayList<ProductGroupObject>();
        for (ProductGroupObject item : allProducts) {
          // If contains search text - add it to result list
          String orgText = item.getName().toLowerCase();
          orgText = TextFormatter.removeDiacritics(orgText);
          if (orgText.contains(filterText)) {
            filterList.add(item);
          }
        }
        filterResults.values = filterList;
        filterResults.count = filterList.size();
      } else {
        synchronized (this) {
          filterResults.count = allProducts.size();
          filterResults.values = allProducts;
        }
      }
      return filterResults;
    }
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
      // Normalized in the same order as in performFiltering, so bindProductName highlights the
      // same text that matched.
      searchText = constraint != null
          ? TextFormatter.removeDiacritics(constraint.toString().trim().toLowerCase()) : "";
      if (results.count > 0) {
        if (results.values instanceof List<?>) {
          products = (List<ProductGroupObject>) results.values;
        }
      } else {
        // No hits yield an empty list, so getItemCount drops to 1 and only the header remains.
        products = new ArrayList<>();
      }
      if (callback != null) {
        if (products != null) {
          // Receives the number of products now shown, counting neither header nor spacer.
          callback.onIndexSelected(products.size());
        } else {
          callback.onIndexSelected(0);
        }
      }
      notifyDataSetChanged();
    }
  }
  public Filter getFilter() {
    // Created once and reused, so repeated calls share one Filter instance.
    if (productFilter == null) {
      productFilter = new ProductFilter();
    }
    return productFilter;
  }
  /**
   * Sizes name and link to a scaled width of 660 and the avatar to 210 by 135 through Utils, which
   * gives bindProductName a fixed layout width to measure against. Rows start with the next arrow
   * shown and the wish-list layout hidden.
   */
  public class ProductViewHolder extends RecyclerView.ViewHolder {
    public VodiTextView nameText;
    public VodiTextView linkText;
    public PixelatedSimpleDraweeView avatar;
    public View wishListLayout;
    public ImageViewRecyclable nextIcon;
    public ImageViewRecyclable wishListIcon;

    public ProductViewHolder(View pView) {
      super(pView);
      nameText = (VodiTextView) pView.findViewById(R.id.egift_brand_product_name_id);
      linkText = (VodiTextView) pView.findViewById(R.id.egift_brand_product_link_id);
      // set width for link and name
      if (linkText != null) {
        Utils.setWidthByDeviceWidth(linkText, 660);
      }
      if (nameText != null) {
        Utils.setWidthByDeviceWidth(nameText, 660);
      }
      avatar = (PixelatedSimpleDraweeView) pView.findViewById(R.id.egift_brand_product_avatar_id);
      if (avatar != null) {
        Utils.setViewSizeScaled(avatar, 210, 135);
      }
      wishListLayout = pView.findViewById(R.id.egift_brand_product_wish_list_lay_id);
      nextIcon = (ImageViewRecyclable) pView.findViewById(R.id.egift_brand_product_next_id);
      wishListIcon = (ImageViewRecyclable) pView.findViewById(R.id.egift_brand_product_wish_list_icon_id);
      Utils.setViewSizeScaled(wishListIcon, 76, 68);
      // show the next icon instead of the wish list icon by default
      wishListLayout.setVisibility(View.GONE);
      nextIcon.setVisibility(View.VISIBLE);
    }
  }
  public IndexSelectListener getCallback() {
    return callback;
  }
  public void setCallback(IndexSelectListener callback) {
    this.callback = callback;
  }
  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View pView) {
      super(pView);
      // The spacer is 10% of device height minus the soft navigation height: 1920 - 120 = 1800
      // gives 180 pixels.
      double headerHeight = SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getDeviceSoftNavigationHeight();
      int height = (int) (headerHeight * 0.1);
      pView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
  }
  /**
   * Inner class that reads the adapter's context and giftType when it is constructed, so a later
   * change to giftType does not redo this setup; the listener is read only at click time.
   */
  public class CountryViewHolder extends RecyclerView.ViewHolder {
    public ProductStepView stepView;
    public View countryContainer;
    public VodiTextView countryNameText;
    public PixelatedSimpleDraweeView countryIcon;
    public CountryViewHolder(View pView) {
      super(pView);
      stepView = (ProductStepView) pView.findViewById(R.id.brand_product_step_lay_id);
      if (stepView != null) {
        stepView.setIconBgActive(true);
        stepView.setTitleActive(true);
        stepView.setTitle(context.getString(R.string.message_item_egift_title));
        stepView.setIconNumber("1");
        stepView.setVisibleEdit(false);
        // Casts context to Activity to inflate the country block into the step view.
        countryContainer = ((Activity) context).getLayoutInflater().inflate(
            R.layout.product_step_item_contain_country_lay, null);
        stepView.setContainView(countryContainer);
        countryNameText = (VodiTextView) countryContainer.findViewById(R.id.product_step_contain_name_id);
        int imageWidth = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
        int imageHeight = 120 * SaveData.getInstance().getDeviceWidth() / 1080;
        countryIcon = (PixelatedSimpleDraweeView) countryContainer.findViewById(R.id.product_step_contain_icon_id);
        countryIcon.getLayoutParams().width = imageWidth;
        countryIcon.getLayoutParams().height = imageHeight;
        // The country row is fixed, with no drawables and not clickable, in three cases: YOURSELF;
        // YOURSELF_FROM_OUTSIDE with a non-null out-side type other than REQUEST; and
        // TOFRIEND_BIRTHDAY when the country was not updated from the birthday. Every other case
        // makes it clickable.
        if (giftType == EGiftType.YOURSELF
            || (giftType == EGiftType.YOURSELF_FROM_OUTSIDE
                && (((EGiftActivity) context).getProductOutSideType() != null && ((EGiftActivity) context).getProductOutSideType() != ProductOutSideType.REQUEST))
            || (giftType == EGiftType.TOFRIEND_BIRTHDAY
                && !((EGiftActivity) context).isUpdateCountryFromBirthday())) {
          countryNameText.setCompoundDrawables(null, null, null, null);
          countryNameText.setCompoundDrawablePadding(0);
          countryContainer.findViewById(R.id.product_step_contain_id).setClickable(false);
        } else {
          countryContainer.findViewById(R.id.product_step_contain_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (listener != null) {
                // Reports -1 for the country row, while product rows report their adapter position
                // minus one.
                listener.onItemClick(-1);
              }
            }
          });
        }
      }
    }
  }
}
