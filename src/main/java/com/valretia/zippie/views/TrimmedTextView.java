/*
 * Ellipsizes only a marked part of its text instead of the whole. After the normal measure,
 * onMeasure looks in the laid-out text for an EllipsizeRange span, with ELLIPSIS_AT_START taking
 * precedence over ELLIPSIS_AT_END. It shortens just that range to the width left over by the rest
 * of the text and sets the result as the new text. The untrimmed text is kept in originalText,
 * which getText returns instead of the displayed text, and textCacheInvalidator drops it on any
 * text change.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.valretia.zippie.enums.EllipsizeRange;

/**
 * trim first when the view needs to be measured width.
 */
public class TrimmedTextView extends VodiTextView {
	
	public boolean mIsHintEclipse;
	public boolean mIsBoldEclipse;
	
	/**
	 * Scratch buffer that is cleared at each use; the trimmed text is assembled in it before
	 * setText.
	 */
	public SpannableStringBuilder builder = new SpannableStringBuilder();
	
  public TrimmedTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    addTextChangedListener(textCacheInvalidator);
  }

  public TrimmedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addTextChangedListener(textCacheInvalidator);
  }

  public TrimmedTextView(Context context) {
    super(context); 
    addTextChangedListener(textCacheInvalidator);
  }
  
  @Override
  public CharSequence getText() {
    final CharSequence result = originalText == null ? super.getText() : originalText;
    return result;
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final Layout layout = getLayout();
    final CharSequence text = layout.getText();
    
    Spanned spanned;
    int start;
    int end;
    TextUtils.TruncateAt where;
    if (text instanceof Spanned) {
    	spanned = (Spanned) text;
    } else {
    	// Plain text carries no ellipsis spans, so nothing is trimmed.
    	return;
    }
    
    //A span marking ellipsis at the start takes precedence over one at the end
    if((start = spanned.getSpanStart(EllipsizeRange.ELLIPSIS_AT_START)) >= 0){
    	where = TextUtils.TruncateAt.START;
    	end = spanned.getSpanEnd(EllipsizeRange.ELLIPSIS_AT_START);
    } else if ((start = spanned.getSpanStart(EllipsizeRange.ELLIPSIS_AT_END)) >= 0) {
    	where = TextUtils.TruncateAt.END;
    	end = spanned.getSpanEnd(EllipsizeRange.ELLIPSIS_AT_END);
	} else {
		return;
	}
    
    builder.clear();
    // Measures everything outside the marked range. E.g. with a layout width of 300 and 120 for
    // the rest, 180 px remain for the marked part.
    builder.append(text, 0, start).append(text, end, text.length());
    final float width = Layout.getDesiredWidth(builder, layout.getPaint());
    
    final CharSequence originalSub = text.subSequence(start, end);
    final CharSequence ellipsizedSub = TextUtils.ellipsize(originalSub, layout.getPaint(),
        layout.getWidth() - width, where);
    
    // A shorter result means truncation happened; text that already fits is left as it is.
    if (ellipsizedSub.length() < originalSub.length()) {
      
      builder.clear();
      builder.append(text, 0, start).append(ellipsizedSub).append(text, end, text.length());
      
      // The spans cover only the ellipsized range, whose end moves from end to start +
      // ellipsizedSub.length().
      if(this.mIsHintEclipse){
        builder.setSpan(mForegroundColorSpan,
        		start, start + ellipsizedSub.length(), 0);
      }
      
      if(this.mIsBoldEclipse){
      	builder.setSpan(mStyleSpan, start, start + ellipsizedSub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      
      setText(builder);
      // Assigned after setText because setText fires textCacheInvalidator, which would otherwise
      // clear it.
      originalText = text;
      requestLayout();
      invalidate();
    }
  }

  public CharSequence originalText;
  
  public void setIsHintEclipse(boolean mIsHintEclipse) {
  	this.mIsHintEclipse = mIsHintEclipse;
  }
  
  public ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffef6c00"));
  public StyleSpan mStyleSpan = new StyleSpan(Typeface.BOLD);
  public void setIsBoldEclipse(boolean mIsBoldEclipse) {
	  this.mIsBoldEclipse = mIsBoldEclipse;
  }
  
  public final TextWatcher textCacheInvalidator = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Any change, including the trimmed text set by onMeasure, forgets the stored original.
      originalText = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };
}
