/*
 * Builds, in code, one row of a video album list: an 80 dp thumbnail at the start, a 12 dp chevron
 * at the end, and a vertical column with the album name above its item count. The public fields
 * and getters expose the thumbnail and the two text views so a list adapter can fill them for each
 * row. Only the single-argument constructor creates these children.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.enums.FontEnum;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

public class VideoAlbumItemView extends FrameLayout {
    public VideoThumbView imageView;
    public LinearLayout textsParent;
    public VodiTextView nameTextView;
    public VodiTextView countTextView;

    public VideoAlbumItemView(Context context) {
        super(context);

        imageView = new VideoThumbView(context);
        // Adding the child first makes the FrameLayout attach default FrameLayout.LayoutParams, so
        // getLayoutParams is non-null and the cast holds; size and gravity are then set on them
        // and applied back.
        addView(imageView);
        LayoutParams imagesParams = (LayoutParams) imageView.getLayoutParams();
        imagesParams.width = MetricUtils.dpToPx(80);
        imagesParams.height = MetricUtils.dpToPx(80);
        imagesParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imagesParams);
        // This color shows behind the thumbnail until an image fills it, and CENTER_CROP fills the
        // 80 dp square without stretching.
        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_background_setting_item_click_col));

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageViewRecyclable imageViewRecyclable = new ImageViewRecyclable(context);
        addView(imageViewRecyclable);
        LayoutParams chevronParams = (LayoutParams) imageViewRecyclable.getLayoutParams();
        chevronParams.width = MetricUtils.dpToPx(12);
        chevronParams.height = MetricUtils.dpToPx(12);
        chevronParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        imageViewRecyclable.setLayoutParams(chevronParams);
        imageViewRecyclable.setImageResource(R.drawable.message_album_list_ic_chevron_right_black_24dp);

        textsParent = new LinearLayout(context);
        textsParent.setOrientation(LinearLayout.VERTICAL);
        addView(textsParent);
        LayoutParams textsParentParams = (LayoutParams) textsParent.getLayoutParams();
        textsParentParams.width = LayoutParams.WRAP_CONTENT;
        textsParentParams.height = LayoutParams.WRAP_CONTENT;
        // 96.67 dp clears the 80 dp thumbnail plus a 16.67 dp gap, so the text column never
        // overlaps the image.
        textsParentParams.leftMargin = MetricUtils.dpToPx(96.67f);
        textsParentParams.gravity = Gravity.CENTER_VERTICAL;
        textsParent.setLayoutParams(textsParentParams);

        nameTextView = new VodiTextView(context, FontEnum.REGULAR);
        // 20 pt is converted to px and then to dp by MetricUtils, and the result is passed as a
        // dip size.
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20)));
        nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.message_list_user_name_tv_color));
        nameTextView.setSingleLine(true);
        // Single line with end ellipsis cuts a long name to one row ending in an ellipsis instead
        // of wrapping and growing the row.
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setMaxLines(1);
        nameTextView.setGravity(Gravity.CENTER_VERTICAL);
        textsParent.addView(nameTextView);
        // Adding to the LinearLayout gives the child LinearLayout.LayoutParams, so this cast
        // matches the parent type.
        LinearLayout.LayoutParams nameTextViewParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
        nameTextViewParams.width = LayoutParams.WRAP_CONTENT;
        nameTextViewParams.height = LayoutParams.WRAP_CONTENT;
        nameTextView.setLayoutParams(nameTextViewParams);

        countTextView = new VodiTextView(context, FontEnum.REGULAR);
        // Same conversion as the name, from 16 pt, so the count reads smaller than the name.
        countTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16)));
        countTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.message_list_content_tv_color));
        countTextView.setSingleLine(true);
        countTextView.setEllipsize(TextUtils.TruncateAt.END);
        countTextView.setMaxLines(1);
        countTextView.setGravity(Gravity.CENTER_VERTICAL);
        textsParent.addView(countTextView);
        LinearLayout.LayoutParams countTextViewParams = (LinearLayout.LayoutParams) countTextView.getLayoutParams();
        countTextViewParams.width = LayoutParams.WRAP_CONTENT;
        countTextViewParams.height = LayoutParams.WRAP_CONTENT;
        countTextView.setLayoutParams(countTextViewParams);

        TypedValue outValue = new TypedValue();
        // Resolving with resolveRefs true yields the theme's drawable resource id for selectable
        // items, giving the whole row the theme's pressed feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    public VideoAlbumItemView(Context context, AttributeSet attrs) {
        // No children are built here, so every field and getter stays null for views made through
        // this constructor or the next.
        super(context, attrs);
    }

    public VideoAlbumItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public LinearLayout getTextsParent() {
        return textsParent;
    }

    public TextView getNameTextView() {
        return nameTextView;
    }

    public TextView getCountTextView() {
        return countTextView;
    }
}
