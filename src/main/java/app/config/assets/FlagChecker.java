/*
 * Reports a cutout by loading a class by name and calling one of its static boolean methods
 * through reflection, once for each of two integer flags, then combining the answers. hasCutout
 * runs a permission check first and then calls checkFlag twice. checkFlag returns false when the
 * class or method is missing, and lets access and invocation errors propagate to the caller.
 */
package app.config.assets;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import app.core.util.text.codec.ByteArrayDecoder;
import app.core.util.text.codec.StringDecoder;
import support.common.reflect.ReflectUtil;

public final class FlagChecker extends CutoutImpl {
    @SuppressLint({"PrivateApi"})
    public final boolean checkFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        Class clazz;
        try {
            // A missing class ends the check with false; nothing after this point runs.
            clazz = Class.forName(ByteArrayDecoder.decode(new byte[]{}, 96));
            ReflectUtil.checkMethod(clazz, ByteArrayDecoder.decode(new byte[]{}, 115));
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }

        String methodName = StringDecoder.decode(new byte[]{}, 190);
        try {
            // Static method looked up by name and called with the flag value
            Object result = clazz.getMethod(methodName, Integer.TYPE).invoke(clazz, flag);
            // A null result is thrown as an exception rather than mapped to false, so callers see
            // it as an error, not as a negative answer.
            if (result == null) {
                throw new NullPointerException(ByteArrayDecoder.decode(new byte[]{}, 244));
            }
            return (Boolean) result;
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectUtil.checkPermission(context, ByteArrayDecoder.decode(new byte[]{}, 75));
        // The non-short-circuit | makes both flag checks run even when the first returns true; the
        // result is true if either one is.
        return this.checkFlag(32) | this.checkFlag(8);
    }
}
