/*
 * Reports whether the screen has a cutout and works out its visible frame, using a class looked up
 * by name and a dimension resource looked up by name. hasCutout sends a key and a default through
 * callStringMethod and passes the returned string to ReflectUtil.isTrue. getVisibleFrame reads a
 * pixel size from the resource and falls back to the superclass frame when that size is zero. The
 * only shared state is the class name held in TYPE_NOTCH.
 */
package app.config.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import java.lang.reflect.Method;

public final class NotchCutoutCompat extends CutoutImpl {

    /**
     * callStringMethod resolves this name with Class.forName on every call, because the loaded
     * class is not cached.
     */
    public final String TYPE_NOTCH = app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 108);

    // Reflectively calls a static (String, String) -> String method on the class named by TYPE_NOTCH;
    // falls back to defaultValue on any failure.
    @SuppressLint("PrivateApi")
    public final String callStringMethod(String key, String defaultValue) {
        ConfigTask.impl.util.ReflectUtil.checkName(key, app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 169));
        ConfigTask.impl.util.ReflectUtil.checkName(defaultValue, app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 153));
        try {
            Class<?> cls = Class.forName(TYPE_NOTCH);
            ConfigTask.impl.util.ReflectUtil.allowAccess(cls, app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 74));
            try {
                // getMethod only finds public methods, so a non-public method with this name fails
                // here and ends in defaultValue.
                Method method = cls.getMethod(app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 115), new Class[]{String.class, String.class});
                ConfigTask.impl.util.ReflectUtil.allowAccess(method, app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 252));
                // For a static method, Method.invoke ignores the receiver, so passing cls does not
                // change the call.
                Object result = method.invoke(cls, new Object[]{key, defaultValue});
                if (result != null) {
                    return (String) result;
                }
                // A null result is turned into an exception so the inner catch handles it. The
                // call then prints a stack trace and falls through to defaultValue.
                throw new NullPointerException(app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 177));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Errors that are not Exceptions return defaultValue right away and print nothing.
            return defaultValue;
        }
        return defaultValue;
    }

    @Override
    public boolean hasCutout(Context context) {
        ConfigTask.impl.util.ReflectUtil.checkName(context, app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 37));
        // If the reflective call fails, isTrue receives the default string given here.
        return ConfigTask.impl.util.ReflectUtil.isTrue(callStringMethod(app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 232), app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 223)), app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 208));
    }

    @Override
    public Rect getVisibleFrame(Context context) {
        ConfigTask.impl.util.ReflectUtil.checkName(context, app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 19));
        Resources resources = context.getResources();
        int dimensionPixelSize = 0;
        int identifier = resources.getIdentifier(app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 108), app.util.util.hidden.hidden.StringDecoder2.keyOne(new byte[]{}  , 135), app.util.util.hidden.hidden.StringDecoder.keyOne(new byte[]{}  , 10));
        // getIdentifier returns 0 when no resource matches, and getDimensionPixelSize would throw
        // for that id.
        if (identifier > 0) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        }
        // Zero covers both a missing resource and a size of zero. For example, a size of 80 pixels
        // skips this branch and goes to getRotationInsets.
        if (dimensionPixelSize == 0) {
            return super.getVisibleFrame(context);
        }
        return getRotationInsets(context, dimensionPixelSize);
    }
}
