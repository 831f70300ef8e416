/*
 * Horizontal LinearLayout that shows one inflated child for each item in a typed list. Subclasses
 * supply the item layout resource and bind each child by position. setItemList copies the items
 * and rebuilds all children; if a listener was already set, it also wires clicks that report the
 * layout id, position and item.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ZippieHorizontalLayout<T> extends LinearLayout {
	public Context mContext;
	public OnItemClickListener onItemClickListener;
	public List<T> itemList;

	
	public int getItemHeight() {
		return LayoutParams.WRAP_CONTENT;
	}
	
	public int getItemWidth() {
		return LayoutParams.WRAP_CONTENT;
	}
	
	public int getItemSpace() {
		return mContext.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_10_dim);
	}


	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

    public ZippieHorizontalLayout(Context context) {
        super(context);
        mContext = context;
        itemList = new ArrayList<>();
    }

    public ZippieHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
		itemList = new ArrayList<>();
    }

    public ZippieHorizontalLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
		itemList = new ArrayList<>();
    }

	public View getImageView(int pos) {
		// Inflated with no parent, so layout params from the item's root are not applied;
		// initItemView receives each index of itemList in turn.
		View view = LayoutInflater.from(mContext).inflate(getItemResourceId(), null);
		initItemView(view, pos);
		return view;
	}

	public List<T> getItemList() {
		return itemList;
	}
	
	public void setItemList(List<T> itemList) {
		removeAllViews();
		invalidate();
		// Copying the incoming list first keeps the clear below from emptying it when the caller
		// passes back the list from getItemList.
		synchronized (this.itemList) {
			if (itemList != null) {
				itemList = new ArrayList<>(itemList);
			}
			if (this.itemList != null) {
				this.itemList.clear();
			}
			if (itemList != null && itemList.size() > 0) {
				for (T type : itemList) {
					this.itemList.add(type);
				}
			}
			for (int i = 0; i < this.itemList.size(); i++) {
				View imageView = getImageView(i);
				if (imageView != null) {
					// The listener is read at this point, so setOnItemClickListener must come
					// before setItemList for clicks to be wired.
					if (onItemClickListener != null) {
						// The tag stores the position; the click handler parses it back to index
						// this.itemList, and getId() there is this layout's own id.
						imageView.setTag(i);
						imageView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								onItemClickListener.onItemCicked(getId(), v, Integer.parseInt(v.getTag().toString()), ZippieHorizontalLayout.this.itemList.get(Integer.parseInt(v.getTag().toString())));
								
							}
						});
					}
				}
				addView(imageView);
			}
		}
	}
    
    public abstract int getItemResourceId();
    public abstract void initItemView(View view, int position);
    
    public interface OnItemClickListener {
    	
    	public abstract void onItemCicked(int parentId, View view, int position, Object object);
    	
    }
}
