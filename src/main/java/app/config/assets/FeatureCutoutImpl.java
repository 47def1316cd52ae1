/*
 * Reports a cutout exactly when the package manager advertises one named system feature, and
 * inherits the base class's rotation-based insets unchanged.
 */
package app.config.assets;

import android.content.Context;

import ConfigTask.runtime.checks.ReflectUtil;
import app.strings.encoded.codec.decode.ByteArrayDecoder;

public final class FeatureCutoutImpl extends CutoutImpl {
   @Override
   public boolean hasCutout(Context context) {
      ReflectUtil.checkAvailable(context, ByteArrayDecoder.decode(new byte[]{}, 105));
      return context.getPackageManager().hasSystemFeature(ByteArrayDecoder.decode(new byte[]{}, 68));
   }
}
