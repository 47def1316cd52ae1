/*
 * Answers whether an activity's window has a display cutout, and returns the window's visible
 * frame shrunk by the cutout's insets. On API 28 and later both answers come from the
 * DisplayCutout in the decor view's root window insets. On API 26–27 a brand-specific CutoutImpl
 * chosen by resolveImpl supplies them. Below API 26 there is no cutout and the insets are zero.
 * The static entry points route every call through the shared singleton, which holds no state.
 */
package app.config.assets;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import ConfigTask.runtime.checks.ReflectUtil;
import app.strings.encoded.codec.decode.ByteArrayDecoder;
import app.strings.encoded.codec.decode.StringDecoder;

public final class CutoutHelper {
   public static final CutoutHelper instance = new CutoutHelper();

   /**
    * On API 28+ a non-null DisplayCutout means a cutout exists; on API 26–27 the brand-selected
    * checker decides; older releases fall through to false.
    */
   public static final boolean hasDisplayCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
      ReflectUtil.checkAvailable(activity, ByteArrayDecoder.decode(new byte[]{}, 94));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         if (instance.getDisplayCutout(activity) != null) {
            return true;
         }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         return instance.resolveImpl().hasCutout(activity);
      }

      return false;
   }

   /**
    * Assumes the window is attached: on API 28+ getDisplayCutout throws when the decor view has no
    * root insets yet.
    */
   public static final Rect getSafeFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
      ReflectUtil.checkAvailable(activity, ByteArrayDecoder.decode(new byte[]{}, 2));
      CutoutHelper helper = instance;
      Rect visibleFrame = instance.getVisibleFrame(activity);
      Rect cutoutFrame;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         // On every branch, cutoutFrame holds inset amounts per edge rather than a frame in screen
         // coordinates, which is why the steps below add and subtract its fields.
         cutoutFrame = helper.getCutoutInsets(activity);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         cutoutFrame = helper.getCutoutAwareFrame(activity);
      } else {
         cutoutFrame = new Rect(0, 0, 0, 0);
      }

      // Each edge is pulled inward by its inset, for example a visible frame (0, 0, 1080, 2280)
      // with a top inset of 80 becomes (0, 80, 1080, 2280); this is safe because getVisibleFrame
      // returns a fresh Rect.
      visibleFrame.left += cutoutFrame.left;
      visibleFrame.top += cutoutFrame.top;
      visibleFrame.right -= cutoutFrame.right;
      visibleFrame.bottom -= cutoutFrame.bottom;
      return visibleFrame;
   }

   // Chooses the cutout check that matches the device brand.
   @RequiresApi(
      api = Build.VERSION_CODES.O
   )
   public final CutoutImpl resolveImpl() {
      CutoutImpl checker;
      String brand = this.getBrand();
      // Upper-casing with Locale.ROOT keeps the brand match from depending on the device's default
      // language rules.
      Locale locale = Locale.ROOT;
      ReflectUtil.checkNotNull(locale, ByteArrayDecoder.decode(new byte[]{}, 34));
      if (brand == null) {
         throw new NullPointerException(ByteArrayDecoder.decode(new byte[]{}, 169));
      } else {
         String upperBrand = brand.toUpperCase(locale);
         ReflectUtil.checkNotNull(upperBrand, ByteArrayDecoder.decode(new byte[]{}, 25));
         // The hash code only preselects a case; equals confirms the brand, because different
         // strings can share a hash, and a mismatch breaks out to the default.
         switch(upperBrand.hashCode()) {
         case -1706170181:
            if (upperBrand.equals(StringDecoder.decode(new byte[]{}, 77))) {
               checker = new NotchCutoutCompat();
               return checker;
            }
            break;
         case 2432928:
            if (upperBrand.equals(ByteArrayDecoder.decode(new byte[]{}, 225))) {
               checker = new FeatureCutoutImpl();
               return checker;
            }
            break;
         case 2634924:
            if (upperBrand.equals(StringDecoder.decode(new byte[]{}, 230))) {
               checker = new FlagChecker();
               return checker;
            }
            break;
         case 2141820391:
            if (upperBrand.equals(ByteArrayDecoder.decode(new byte[]{}, 14))) {
               checker = new ReflectiveChecker();
               return checker;
            }
         }

         // Brands with no match get the base checker, whose hasCutout always reports false.
         return new CutoutImpl();
      }
   }

   public final String getBrand() {
      String brand = Build.BRAND;
      ReflectUtil.checkNotNull(brand, ByteArrayDecoder.decode(new byte[]{}, 234));
      return brand;
   }

   @RequiresApi(
      api = Build.VERSION_CODES.P
   )
   public final DisplayCutout getDisplayCutout(Activity activity) {
      Window window = activity.getWindow();
      ReflectUtil.checkNotNull(window, ByteArrayDecoder.decode(new byte[]{}, 122));
      View decor = window.getDecorView();
      ReflectUtil.checkNotNull(decor, StringDecoder.decode(new byte[]{}, 49));
      // getRootWindowInsets is null until the decor view is attached to a window, so calling this
      // too early throws.
      WindowInsets insets = decor.getRootWindowInsets();
      if (insets == null) {
         throw new NullPointerException(StringDecoder.decode(new byte[]{}, 49));
      } else {
         return insets.getDisplayCutout();
      }
   }

   @RequiresApi(
      api = Build.VERSION_CODES.O
   )
   public final Rect getCutoutAwareFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
      CutoutImpl impl = this.resolveImpl();
      // An empty Rect (all zeros) means getSafeFrame subtracts nothing when the checker sees no
      // cutout.
      return impl.hasCutout(activity) ? impl.getVisibleFrame(activity) : new Rect();
   }

   public final Rect getVisibleFrame(Activity activity) {
      Rect rect = new Rect();
      Window window = activity.getWindow();
      ReflectUtil.checkNotNull(window, StringDecoder.decode(new byte[]{}, 210));
      View decor = window.getDecorView();
      // Fills rect with the part of the display that system windows such as the status bar leave
      // visible to this window.
      decor.getWindowVisibleDisplayFrame(rect);
      return rect;
   }

   @RequiresApi(
      api = Build.VERSION_CODES.P
   )
   public final Rect getCutoutInsets(Activity activity) {
      DisplayCutout cutout = this.getDisplayCutout(activity);
      // A missing cutout gives zero insets, so the caller's frame stays unchanged.
      return cutout == null ? new Rect() : new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
   }
}
