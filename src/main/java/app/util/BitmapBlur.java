/*
 * Makes a blurred copy of a bitmap at half its width and height with RenderScript's intrinsic
 * blur, then releases every RenderScript object it created before returning.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        //scale down to half size before blurring
        Bitmap out = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur only accepts a radius above 0 and up to 25, and throws for values
        // outside that range.
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        // Writes the blurred pixels back into the scaled bitmap, which stays valid after the
        // native objects below are destroyed.
        output.copyTo(out);
        script.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();
        return out;
    }

}
