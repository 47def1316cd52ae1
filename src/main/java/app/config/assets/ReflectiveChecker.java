/*
 * Detects a display cutout by loading classes through the context's class loader and calling their
 * parameterless static methods through reflection. hasCutout returns a single boolean method's
 * result. getVisibleFrame calls a boolean method and then an int-array method on a class loaded
 * the same way. It takes the notch size from the array and passes it to the inherited
 * getRotationInsets. Every failure in getVisibleFrame falls back to a notch of 0.
 */
package app.config.assets;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

import app.core.util.text.codec.ByteArrayDecoder;
import app.core.util.text.codec.StringDecoder;
import support.common.reflect.ReflectUtil;

public final class ReflectiveChecker extends CutoutImpl {
    public final boolean checkAvailable(Context context) throws IllegalAccessException, InvocationTargetException {
        Class clazz;
        try {
            clazz = context.getClassLoader().loadClass(ByteArrayDecoder.decode(new byte[]{}, 69));
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }

        String methodName = ByteArrayDecoder.decode(new byte[]{}, 43);
        try {
            // Unlike getVisibleFrame, a null result or a result of the wrong type here is not
            // caught and reaches the caller.
            Object result = clazz.getMethod(methodName).invoke(clazz);
            if (result == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 149));
            }
            return (Boolean) result;
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectUtil.checkPermission(context, ByteArrayDecoder.decode(new byte[]{}, 170));
        return this.checkAvailable(context);
    }

    @Override
    public Rect getVisibleFrame(Context context) {
        ReflectUtil.checkPermission(context, StringDecoder.decode(new byte[]{}, 191));
        boolean cutOut;
        int notch = 0;
        Class clazz;
        try {
            clazz = context.getClassLoader().loadClass(ByteArrayDecoder.decode(new byte[]{}, 141));
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            // A missing class means no notch, so the frame is computed with notch still at 0.
            return this.getRotationInsets(context, notch);
        } catch (Exception ex) {
            ex.printStackTrace();
            return this.getRotationInsets(context, notch);
        }

        String methodName = ByteArrayDecoder.decode(new byte[]{}, 74);
        try {
            Object result = clazz.getMethod(methodName).invoke(clazz);
            // A null result throws, but the broad catch below turns it into the same notch-0
            // fallback.
            if (result == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 185));
            }
            cutOut = (Boolean) result;
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            return this.getRotationInsets(context, notch);
        } catch (Exception ex) {
            ex.printStackTrace();
            return this.getRotationInsets(context, notch);
        }

        String sizeMethodName = ByteArrayDecoder.decode(new byte[]{}, 167);
        try {
            Object result = clazz.getMethod(sizeMethodName).invoke(clazz);
            if (result == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 239));
            }
            int[] values = (int[]) result;
            // The second array element is only used when the first call reported true
            if (cutOut) {
                // For example, values {0, 80} with cutOut true gives notch 80. An array shorter
                // than two elements throws, is caught below, and leaves notch at 0.
                notch = Integer.parseInt(String.valueOf(values[1]));
            }
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached whether or not the size call succeeded, so a failed size lookup still yields a
        // frame, with notch 0.
        return this.getRotationInsets(context, notch);
    }
}
