/*
 * Callbacks for an ad placement's load result, exposure, click and close, each carrying the
 * placement id.
 */
package ads.interactive;

import com.torrono.sdk.statics.ErrorCode;

public interface InteractiveListener {
    void onAdLoadFail(ErrorCode code, String placementId);
    void onAdExposure(String placementId);
    void onAdClose(String placementId);
    void onAdClick(String placementId);
    void onAdLoadSuccess(String placementId);
}
