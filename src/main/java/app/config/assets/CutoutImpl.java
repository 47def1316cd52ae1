/*
 * Provides the default cutout checker for API 26–27. hasCutout always reports no cutout.
 * getVisibleFrame looks up a dimension resource by name and passes its pixel size to
 * getRotationInsets, which puts it on the screen edge that matches the current rotation.
 * Subclasses override hasCutout and inherit the inset logic.
 */
package app.config.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import ConfigTask.runtime.checks.ReflectUtil;
import app.strings.encoded.codec.decode.ByteArrayDecoder;
import app.strings.encoded.codec.decode.StringDecoder;

public class CutoutImpl {
   public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
      ReflectUtil.checkAvailable(context, StringDecoder.decode(new byte[]{}, 32));
      return false;
   }

   // Places the given inset on the edge that matches the current display rotation.
   public final Rect getRotationInsets(Context context, int spaceHeight) {
      ReflectUtil.checkAvailable(context, ByteArrayDecoder.decode(new byte[]{}, 84));
      Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, 90));
      if (systemService == null) 
         throw new NullPointerException(StringDecoder.decode(new byte[]{}, 0));

      Display display = ((WindowManager)systemService).getDefaultDisplay();
      ReflectUtil.checkNotNull(display, ByteArrayDecoder.decode(new byte[]{}, 4));
      // For example, spaceHeight 80 gives Rect(0, 80, 0, 0) at ROTATION_0, Rect(80, 0, 0, 0) at
      // ROTATION_90 and Rect(0, 0, 80, 0) at ROTATION_270. ROTATION_180 and any unknown value give
      // zero insets.
      switch(display.getRotation()) {
      case Surface.ROTATION_0:
         return new Rect(0, spaceHeight, 0, 0);
      case Surface.ROTATION_90:
         return new Rect(spaceHeight, 0, 0, 0);
      case Surface.ROTATION_180:
      default:
         return new Rect(0, 0, 0, 0);
      case Surface.ROTATION_270:
         return new Rect(0, 0, spaceHeight, 0);
      }
   }

   @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
   public Rect getVisibleFrame(Context context) {
      ReflectUtil.checkAvailable(context, ByteArrayDecoder.decode(new byte[]{}, 238));
      Resources resource = context.getResources();
      int identifier = resource.getIdentifier(ByteArrayDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 86));
      int offset = 0;
      // getIdentifier returns 0 when no resource has that name, so offset stays 0 and the result
      // has zero insets on every edge.
      if (identifier > 0) {
         // The dimension is converted to whole pixels, with the fraction dropped.
         offset = context.getResources().getDimensionPixelOffset(identifier);
      }

      return this.getRotationInsets(context, offset);
   }
}
