package BrameNo;

public final class xnBFrxA_qcat_2 {

    public static String userAgent() {
        return Strings.StringDecoder.decode( new byte[]{}, "");
    }

    private xnBFrxA_qcat_2() {
    }
}
