package analytics;

public class StoredValues {
    public static String getUid() {
        return AppUtils.getByKey(AppContext.getContext(),
                codec.StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static long getCachedLong() {
        return AppUtils.getByKey(AppContext.getContext(),
                codec.StringDecoder.decode(new byte[]{}, ""), -1L);
    }

    public static String getCachedString() {
        return AppUtils.getByKey(AppContext.getContext(),
                codec.StringDecoder.decode(new byte[]{}, ""), "");
    }
}
