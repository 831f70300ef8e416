/*
 * A strip of photo thumbnails: a horizontal RecyclerView backed by PhotoAdapter over mData, then
 * an add tile, all laid out with an inflated expand/collapse control. init works out static frame
 * sizes from the screen width and the remove icon, so four frames plus left padding fill the
 * screen width. These statics are shared by every instance and are rewritten each time one is
 * built. Select and delete clicks from the adapter, and add clicks from the tile, go to the
 * listener given by setOnItemClickListener. updateList swaps in new data, sizes the list and shows
 * or hides the tile against the photo limit; it must run on the main thread.
 */
package com.valretia.zippie.views.horizontalrecyclerview;

import app.ui.adapter.PhotoAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoHorizontalView extends FrameLayout {

  public LinearLayout.LayoutParams rvParams;
  public static final int FRAME_SIZE = 4;
  public List<PhotoEntry> mData = new ArrayList<>();
  public RecyclerView mRecyclerView;
  public PhotoAdapter mAdapter;
  public VodiLinearLayoutManager mLayoutManager;
  public Paint mPaint;
  /**
   * Static, so every instance and onMeasure read the values from the most recent init.
   */
  public static int FRAME_HEIGHT, FRAME_PADDING, FRAME_COLLAPSE_HEIGHT;
  public boolean isExpanded = true;
  public OnItemClickListener mItemClickListener;
  public BasePhotoView mAddButton;

  public PhotoHorizontalView(Context context) {
    super(context);
    init(context);
  }

  public PhotoHorizontalView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhotoHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.setWillNotDraw(false);
    mPaint = new Paint();
    mPaint.setColor(Color.parseColor("#e6eeeeee"));
    mPaint.setStyle(Paint.Style.FILL);

    Bitmap test = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_ic_remove);
    if (test != null) {
      // Half the remove icon's width is a first guess at the padding; if decoding fails, the
      // previous static value is kept.
      FRAME_PADDING = Math.round(test.getWidth() / 2);
      if (!test.isRecycled()) test.recycle();
    }
    FRAME_HEIGHT = (MetricUtils.getScreenWidth() - FRAME_PADDING) / FRAME_SIZE;
    // Any remainder from the division goes to the padding. For example, with a 1080 screen and a
    // 50-pixel icon, padding is 25, FRAME_HEIGHT is 1055/4 = 263, and the padding becomes 1080 -
    // 1052 = 28.
    FRAME_PADDING = MetricUtils.getScreenWidth() - FRAME_HEIGHT * FRAME_SIZE;

    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    int size = FRAME_HEIGHT;

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, size);
    linearLayout.setLayoutParams(layoutParams);

    linearLayout.setPadding(FRAME_PADDING, 0,0,0);

    mRecyclerView = new RecyclerView(context);

    mLayoutManager = new VodiLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    mRecyclerView.setLayoutManager(mLayoutManager);

    mAdapter = new PhotoAdapter(context, mData);
    mAdapter.setListener(new OnItemClickListener() {
      @Override
      public void onSelectItemClick(int position) {
        if (mItemClickListener != null) {
          mItemClickListener.onSelectItemClick(position);
        }
      }

      @Override
      public void onDeleteItemClick(int position) {
        // Deleting the only photo is swallowed and never reaches the outer listener.
        if (position == 0 && mData.size() == 1) {
          return;
        }

        if (mItemClickListener != null) {
          mItemClickListener.onDeleteItemClick(position);
        }
      }

      // Add clicks come from mAddButton instead, so the adapter's add callback is ignored.
      @Override
      public void onAddItemClick(int size) {
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setItemSize(FRAME_HEIGHT);

    rvParams = new LinearLayout.LayoutParams(0, 0);
    rvParams.width = rvParams.height = FRAME_HEIGHT;

    // mData is still empty here, so the list starts 0 wide until updateList sizes it.
    rvParams.width *= mData.size() <= 3 ? mData.size() : 3;
    linearLayout.addView(mRecyclerView, rvParams);

    mAddButton = new BasePhotoView(context);
    mAddButton.setAddButton();
    mAddButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Over the limit, it scrolls to the last adapter position with a large negative offset
        // before the add click is reported.
        if (mData.size() > SaveData.getInstance().getMaxPhotoNumberPerMessage()) {
          mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000 - mRecyclerView.getPaddingTop());
        }
        if (mItemClickListener != null) {
          mItemClickListener.onAddItemClick(mData.size());
        }
      }
    });
    linearLayout.addView(mAddButton, new LinearLayout.LayoutParams(size, size));
    PhotoHorizontalView.this.inflate(getContext(), R.layout.message_detail_add_photo_lay, this);
    final ImageViewRecyclable expandButton = (ImageViewRecyclable) findViewById(R.id.message_detail_exp_id);
    final ImageViewRecyclable ivArrow = (ImageViewRecyclable) findViewById(R.id.message_detail_arrow_id);
    Bitmap frame = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.common_ic_collapse);
    // The collapse icon's height is kept as a band below the strip, for onMeasure and onDraw.
    FRAME_COLLAPSE_HEIGHT = frame.getHeight();
    expandButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Collapsing moves the view up by the frame height plus padding, so only the collapse band
        // stays on screen. The arrow uses isExpanded before it is flipped.
        PhotoHorizontalView.this.animate().translationY(isExpanded ? -FRAME_HEIGHT - FRAME_PADDING : 0);

        ivArrow.startAnimation(rotateImage(isExpanded));
        isExpanded = !isExpanded;
      }
    });

    this.addView(linearLayout);
  }

  public void addItem(PhotoEntry entry) {
    mData.add(entry);
  }

  public void invalidateList(final int position) {
    if (mAdapter != null) {
      ThreadUtil.throwIfNotCalledOnMainThread(PhotoHorizontalView.class.getName());
      ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
      mAdapter.notifyDataSetChanged();

    }
    // This runs even when mAdapter is null.
    mLayoutManager.scrollToPosition(position);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The translucent background stops above the bottom collapse band.
    canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - FRAME_COLLAPSE_HEIGHT, mPaint);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The height is fixed to strip plus padding plus collapse band, whatever the height spec asks
    // for.
    setMeasuredDimension(width, FRAME_HEIGHT + FRAME_PADDING + FRAME_COLLAPSE_HEIGHT);
  }

  public RotateAnimation rotateImage(boolean isOpen) {
    RotateAnimation ra;
    // Opening turns the arrow 0 to 180 degrees and closing turns it 180 to 360; fill-after keeps
    // the final angle once the animation ends.
    if (isOpen)
      ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    else
      ra = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    ra.setInterpolator(new LinearInterpolator());
    ra.setDuration(200);
    ra.setFillEnabled(true);
    ra.setFillAfter(true);
    return ra;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mItemClickListener = listener;
  }

  public interface OnItemClickListener {
    void onSelectItemClick(int position);

    void onDeleteItemClick(int position);

    void onAddItemClick(int size);
  }

  public void updateList(List<PhotoEntry> mList) {
    this.mData.clear();
    this.mData.addAll(mList);
    // Reset to one frame before multiplying. With a limit of 5, four photos show the tile and a
    // list three frames wide; five photos hide the tile and show four frames.
    rvParams.width = FRAME_HEIGHT;

    if (mData.size() < SaveData.getInstance().getMaxPhotoNumberPerMessage()) {
      mAddButton.setVisibility(View.VISIBLE);
      rvParams.width *= mData.size() <= 3 ? mData.size() : 3;
    } else {
      mAddButton.setVisibility(View.GONE);
      rvParams.width *= mData.size() <= 4 ? mData.size() : 4;
    }

    // Throws if called off the main thread, before the adapter is notified.
    ThreadUtil.throwIfNotCalledOnMainThread(PhotoHorizontalView.class.getName());
    ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
    mAdapter.notifyDataSetChanged();
  }
}
