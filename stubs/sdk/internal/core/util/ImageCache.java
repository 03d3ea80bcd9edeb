package sdk.internal.core.util;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.image.CachedImage;

/** Stand-in for the FlatAds SDK: its images by request id. */
public class ImageCache {
    public static Map<String, CachedImage> images = new HashMap<>();
}
