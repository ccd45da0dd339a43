// Stand-in for the GIF library's native decoder, which can't load under Robolectric: a shadow of
// pl.droidsonroids.gif.GifViewUtils.setResource that declines every GIF, so GifImageView shows its
// drawable as a still image. Named in src/test/resources/robolectric.properties.
package stubs.gif;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
