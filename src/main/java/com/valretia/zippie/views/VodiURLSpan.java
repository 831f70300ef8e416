/*
 * Link span whose text is drawn underlined in one fixed color, parsed from a hex string, in place
 * of the link color set by its parent class. Its Parcelable creator rebuilds it through the
 * parent's parcel constructor.
 */
package com.valretia.zippie.views;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class VodiURLSpan extends URLSpan {
    public VodiURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set after the parent's call, so it overrides the link color that the parent
        // applied.
        ds.setColor(Color.parseColor("#e75a0d"));
        ds.setUnderlineText(true);
    }

    public static final Parcelable.Creator<VodiURLSpan> CREATOR = new Parcelable.Creator<VodiURLSpan>() {
        public VodiURLSpan createFromParcel(Parcel in) {
            return new VodiURLSpan(in);
        }

        public VodiURLSpan[] newArray(int size) {
            return new VodiURLSpan[size];
        }
    };


    public VodiURLSpan(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
