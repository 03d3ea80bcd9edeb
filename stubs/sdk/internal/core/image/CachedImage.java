package sdk.internal.core.image;

import android.graphics.Bitmap;

/** Stand-in for the FlatAds SDK: a cached image. */
public class CachedImage {
    public Bitmap bitmap;
}
