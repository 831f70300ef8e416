/*
 * Lays items out by view position, an integer that runs past the adapter's ends and, in an
 * infinite row, wraps to an adapter position; each item's centre sits viewPos * itemWidth -
 * scrollOffset from the middle. Drags and flings move scrollOffset through scrollHorizontallyBy.
 * When the scroll state goes idle, the view snaps the nearest item to the centre with its own
 * ValueAnimator, and onScrollStopped then records the selection and calls the listeners. A tap
 * runs the same snap for the tapped item and reports the click.
 */
package com.valretia.zippie.views.carousel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A row of items that scrolls sideways around a centre; the item that comes to rest in the centre
 * is the selected one. With setInfinite the row wraps around. A ViewTransformer shapes each item
 * by its distance from the centre.
 */
public class CarouselView extends RecyclerView {

    public enum DrawOrder {
        FirstBack, FirstFront, CenterBack, CenterFront
    }

    /**
     * Shapes an item by its distance from the centre, in items (negative to the left).
     */
    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public interface OnItemSelectedListener {
        /**
         * isAutomatic is true when the user's scroll brought the item to the centre.
         */
        void onItemSelected(CarouselView parent, int oldPosition, int newPosition, RecyclerView.Adapter adapter, boolean isAutomatic);

        void onItemDeselected(CarouselView parent, int oldPosition, int newPosition, RecyclerView.Adapter adapter);
    }

    public interface OnItemClickListener {
        /**
         * viewPos counts the places of the row without wrapping; position is the adapter's.
         */
        void onItemClick(RecyclerView.Adapter adapter, View itemView, int viewPos, int position);
    }

    public abstract static class OnScrollListener {
        public void onScrollBegin(CarouselView carouselView) {
        }

        public void onScrollEnd(CarouselView carouselView) {
        }

        /**
         * pIndex is the item now nearest the centre, oldIndex the selected one, offsetX the scroll
         * in pixels.
         */
        public void onScrolled(CarouselView carouselView, int pIndex, int oldIndex, float offsetX) {
        }

        /**
         * Another item has come nearest the centre.
         */
        public void onMove(int pIndex) {
        }
    }

    public final CarouselLayoutManager layoutManager;
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemClickListener onItemClickListener;
    public OnScrollListener onScrollListener;
    public boolean enableFling = true;
    public boolean scrollingAlignToViews = true;
    /**
     * Both hold adapter positions and start at -1; nearestPosition follows the scroll, while
     * selectedPosition changes only when a scroll stops.
     */
    public int selectedPosition = -1;
    public int nearestPosition = -1;
    public boolean scrolling;
    public ValueAnimator scrollAnimator;
    public final GestureDetector tapDetector;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new CarouselLayoutManager();
        setLayoutManager(layoutManager);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The item's unwrapped view position is read from the tag layoutItem set, and the
                // click listener also gets it wrapped to the adapter's range.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || getAdapter() == null) return false;
                int viewPos = layoutManager.getViewPosition(child);
                smoothScrollToViewPosition(viewPos, true);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapter(), child, viewPos, layoutManager.wrap(viewPos));
                }
                return true;
            }
        });
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // scrolling makes onScrollBegin fire once until onScrollStopped clears it; only
                // this state listener sets it.
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    if (onScrollListener != null) onScrollListener.onScrollBegin(CarouselView.this);
                } else if (newState == SCROLL_STATE_IDLE && (scrollAnimator == null || !scrollAnimator.isRunning())) {
                    // Reached only when no snap animation runs, since that animation ends with its
                    // own onScrollStopped call. With alignment on, an off-centre row is snapped
                    // first, and the stop is reported when the snap finishes.
                    if (scrollingAlignToViews && layoutManager.getOffsetToNearest() != 0) {
                        smoothScrollToViewPosition(layoutManager.getNearestViewPosition(), true);
                    } else {
                        onScrollStopped(true);
                    }
                }
            }
        });
    }

    @Override
    public CarouselLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setInfinite(boolean infinite) {
        layoutManager.infinite = infinite;
        layoutManager.requestLayout();
    }

    public void setEnableFling(boolean enable) {
        enableFling = enable;
    }

    /**
     * Items laid out past the edges on each side, beyond those that show.
     */
    public void setExtraVisibleChilds(int count) {
        layoutManager.extraVisibleChilds = count;
        layoutManager.requestLayout();
    }

    public void setGravity(int gravity) {
        layoutManager.gravity = gravity;
        layoutManager.requestLayout();
    }

    public void setScrollingAlignToViews(boolean align) {
        scrollingAlignToViews = align;
    }

    public void setTransformer(ViewTransformer transformer) {
        layoutManager.transformer = transformer;
        layoutManager.requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * True once the centre has left the selected item, whose look must then change.
     */
    public boolean isNeedUpdateBg() {
        return nearestPosition != selectedPosition;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With fling off, RecyclerView gets false and starts no fling, so a release goes straight
        // to idle and the snap.
        return enableFling && super.fling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees every event before RecyclerView does, so taps are found whatever
        // RecyclerView makes of them.
        tapDetector.onTouchEvent(e);
        // A new touch stops a running snap where it is; its end call is then skipped, and the next
        // idle state decides the selection.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollAnimator != null) scrollAnimator.cancel();
        return super.onTouchEvent(e);
    }

    /**
     * Brings the adapter's item to the centre by the shortest way; isAutomatic goes to the
     * selection listener.
     */
    public void smoothScrollToPosition(int position, boolean isAutomatic) {
        smoothScrollToViewPosition(layoutManager.nearestViewPositionOf(position), isAutomatic);
    }

    public void smoothScrollToViewPosition(int viewPos, final boolean isAutomatic) {
        if (scrollAnimator != null) scrollAnimator.cancel();
        // Distance in pixels: with itemWidth 200 and scrollOffset 330, view position 2 is 70 away.
        // A zero distance, or no item measured yet, reports the stop at once.
        int distance = layoutManager.getOffsetTo(viewPos);
        if (distance == 0 || layoutManager.itemWidth == 0) {
            onScrollStopped(isAutomatic);
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(0, distance);
        scrollAnimator.setDuration(250);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // done holds the part already scrolled, so each frame scrolls only the difference:
            // values 40 then 95 scroll 40 and then 55. scrollBy passes through
            // scrollHorizontallyBy, which clamps at the ends when the row is not infinite.
            int done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                scrollBy(value - done, 0);
                done = value;
                // Only the final frame, at fraction 1, reports the stop.
                if (animation.getAnimatedFraction() >= 1f) onScrollStopped(isAutomatic);
            }
        });
        scrollAnimator.start();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // onMove fires each time another adapter item becomes nearest; onScrolled fires on every
        // scroll step, with oldIndex 0 before any selection.
        int nearest = layoutManager.wrap(layoutManager.getNearestViewPosition());
        if (nearest != nearestPosition) {
            nearestPosition = nearest;
            if (onScrollListener != null) onScrollListener.onMove(nearest);
        }
        if (onScrollListener != null) onScrollListener.onScrolled(this, nearest, Math.max(0, selectedPosition), layoutManager.scrollOffset);
    }

    public void onScrollStopped(boolean isAutomatic) {
        // With no adapter or no items the call does nothing.
        if (getAdapter() == null || getAdapter().getItemCount() == 0) return;
        int position = layoutManager.wrap(layoutManager.getNearestViewPosition());
        // Aligning nearestPosition here makes isNeedUpdateBg false after each stop.
        nearestPosition = position;
        if (position != selectedPosition) {
            int old = selectedPosition;
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                // Deselection of the old item comes first and is skipped for the first selection,
                // when old is -1; both calls happen only when the centred item changed.
                if (old >= 0) onItemSelectedListener.onItemDeselected(this, old, position, getAdapter());
                onItemSelectedListener.onItemSelected(this, old, position, getAdapter(), isAutomatic);
            }
        }
        if (scrolling) {
            scrolling = false;
            if (onScrollListener != null) onScrollListener.onScrollEnd(this);
        }
    }

    /**
     * Lays the items out in a row about the centre. scrollOffset is how far the row has moved,
     * in pixels, so the item at view position p has its centre at p * itemWidth - scrollOffset
     * from the middle.
     */
    public static class CarouselLayoutManager extends RecyclerView.LayoutManager {
        public boolean infinite;
        public int extraVisibleChilds;
        public int gravity = Gravity.CENTER;
        public DrawOrder drawOrder = DrawOrder.CenterFront;
        public ViewTransformer transformer;
        public int itemWidth;
        public int scrollOffset;
        public int pendingPosition = -1;

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public void setDrawOrder(DrawOrder order) {
            drawOrder = order;
            requestLayout();
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        /**
         * Maps any view position into 0 to count - 1, negatives too: with 5 items, -7 % 5 is -2,
         * plus 5 is 3. An empty adapter gives 0.
         */
        public int wrap(int viewPos) {
            int count = getItemCount();
            return count == 0 ? 0 : ((viewPos % count) + count) % count;
        }

        public int getNearestViewPosition() {
            // Rounds to the nearest slot: itemWidth 200 and scrollOffset 330 give round(1.65) = 2,
            // and -330 gives -2.
            return itemWidth == 0 ? 0 : Math.round((float) scrollOffset / itemWidth);
        }

        public int getOffsetToNearest() {
            return getOffsetTo(getNearestViewPosition());
        }

        public int getOffsetTo(int viewPos) {
            return viewPos * itemWidth - scrollOffset;
        }

        /**
         * The view position of the adapter's item that is nearest to the centre.
         */
        public int nearestViewPositionOf(int position) {
            int count = getItemCount();
            int current = getNearestViewPosition();
            if (!infinite || count == 0) return position;
            // Infinite rows take the shorter way round. With 10 items at view position 12, item 9
            // gives delta wrap(-3) = 7, more than 5, so 12 + 7 - 10 = 9, three back; item 4 gives
            // delta 2 and view position 14.
            int delta = wrap(position - current);
            return delta > count / 2 ? current + delta - count : current + delta;
        }

        public int getViewPosition(View child) {
            // The tag is set in layoutItem, so the child must have been laid out by this manager.
            return (Integer) child.getTag(io.miltec.vodi.R.id.carousel_item);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            fill(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (getItemCount() == 0 || itemWidth == 0) return 0;
            int target = scrollOffset + dx;
            // Finite rows stop with item 0 or the last item centred: 5 items of 200 px cap the
            // offset at 800. From 750, a dx of 100 consumes only 50, and returning that tells
            // RecyclerView an edge was hit.
            if (!infinite) target = Math.max(0, Math.min((getItemCount() - 1) * itemWidth, target));
            int consumed = target - scrollOffset;
            scrollOffset = target;
            fill(recycler, state);
            return consumed;
        }

        @Override
        public void scrollToPosition(int position) {
            // Before the first fill no width is known, so the position waits in pendingPosition
            // until fill applies it.
            if (itemWidth == 0) pendingPosition = position;
            else scrollOffset = nearestViewPositionOf(position) * itemWidth;
            requestLayout();
        }

        public void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Every child is scrapped and laid out again, so each call rebuilds the whole visible
            // row.
            detachAndScrapAttachedViews(recycler);
            int count = state.getItemCount();
            if (count == 0) return;
            // itemWidth is taken once from adapter item 0 and then kept, so every slot is that
            // wide; the minimum of 1 keeps the divisions elsewhere from dividing by zero.
            if (itemWidth == 0) {
                View probe = recycler.getViewForPosition(0);
                addView(probe);
                measureChildWithMargins(probe, 0, 0);
                itemWidth = Math.max(1, getDecoratedMeasuredWidth(probe));
                detachAndScrapView(probe, recycler);
            }
            if (pendingPosition >= 0) {
                scrollOffset = nearestViewPositionOf(pendingPosition) * itemWidth;
                pendingPosition = -1;
            }
            int center = getNearestViewPosition();
            // Half the width in whole slots, plus one for a partly shown item, plus the extra: a
            // 1080 px view with 200 px slots lays out 540 / 200 + 1 = 3 on each side of the
            // centre.
            int side = (getWidth() / 2) / itemWidth + 1 + extraVisibleChilds;
            int from = center - side, to = center + side;
            if (!infinite) {
                from = Math.max(0, from);
                to = Math.min(count - 1, to);
            }
            // Farthest first, so the centre item ends on top for CenterFront.
            for (int d = side; d >= 0; d--) {
                for (int viewPos : d == 0 ? new int[] {center} : new int[] {center - d, center + d}) {
                    if (viewPos < from || viewPos > to) continue;
                    if (!infinite && (viewPos < 0 || viewPos >= count)) continue;
                    // Index 0 puts each nearer item behind those already added, so the centre ends
                    // at the back; index -1 appends, putting it in front. Any order other than
                    // CenterBack takes the second way.
                    int index = drawOrder == DrawOrder.CenterBack ? 0 : -1;
                    layoutItem(recycler, viewPos, index);
                }
            }
        }

        public void layoutItem(RecyclerView.Recycler recycler, int viewPos, int index) {
            View child = recycler.getViewForPosition(wrap(viewPos));
            // The tag holds the unwrapped view position, so a tap scrolls to the copy tapped
            // rather than another one with the same adapter position.
            child.setTag(io.miltec.vodi.R.id.carousel_item, viewPos);
            addView(child, index);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            // Centres the child on its slot: in a 1080 px view with 200 px slots, view position 2
            // at offset 330 with a 200 px child gets left 540 + 400 - 330 - 100 = 510.
            int left = getWidth() / 2 + viewPos * itemWidth - scrollOffset - w / 2;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // The bottom and top cases respect the padding; the centred case splits the full
            // height and ignores it.
            int top = vertical == Gravity.BOTTOM ? getHeight() - getPaddingBottom() - h
                    : vertical == Gravity.TOP ? getPaddingTop() : (getHeight() - h) / 2;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            if (transformer != null) {
                // The transformer gets the distance in slots, with fractions: the same item is
                // (400 - 330) / 200 = 0.35 right of centre.
                transformer.transform(child, (float) (viewPos * itemWidth - scrollOffset) / itemWidth);
            }
        }
    }
}
