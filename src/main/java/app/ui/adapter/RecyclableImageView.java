/*
 * A square image view for EmojiAdapter that ignores the height spec, so a cell measured 120px wide
 * is also 120px tall.
 */
package app.ui.adapter;

import android.content.Context;

import com.valretia.zippie.views.ImageViewRecyclable;

public class RecyclableImageView extends ImageViewRecyclable {
	public final EmojiAdapter owner;
	
	public RecyclableImageView(EmojiAdapter owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	// Square view: height follows the measured width
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}
}
