/*
 * Holds a float view's width, height and x, y position as public ints; FloatViewReattachTask reads
 * width and height to build layout params. toString joins the four values with decoded separators,
 * unless PatchProxy supplies the string.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import Strings.encoded.codec.decode.runtime.StringDecoder;

public class FloatGeometry {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int height;

    public int width;

    public int x;

    public int y;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.a) {
            return (String) result.b;
        }
        // Values appear in the order width, height, x, y, closed by "}".
        return StringDecoder.decode(new byte[0], 3) + this.width + StringDecoder.decode(new byte[0], 148) + this.height + StringDecoder.decode(new byte[0], 62) + this.x + StringDecoder.decode(new byte[0], 193) + this.y + "}";
    }

}
