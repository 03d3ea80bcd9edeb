package EldeLin;

public interface ReferrerListener {
    void onReferrerReceived(String referrer);
}
