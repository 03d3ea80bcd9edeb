package sdk.internal.core.listener;

/** Stand-in for the FlatAds SDK: a video ad's play state. */
public interface AdStateListener {
    void onVideoStarted();
    void onVideoFinished();
    void onVideoFailed();
}
