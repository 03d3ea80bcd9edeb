/*
 * Callback contract that SpinManager calls for each SDK event: init result, icon ready, load or
 * show failure and click, and open, open failure and close of interactive and offer wall screens.
 */
package okspin;

import com.spin.ok.gp.utils.Error;

public interface SpinCallback {
    void onInitSuccess();
    void onInitFailed(Error error);
    void onIconReady(String icon_id);
    void onIconLoadFailed(String icon_id, Error error);
    void onIconShowFailed(String icon_id, Error error);
    void onIconClick(String icon_id);
    void onInteractiveOpen(String id);
    void onInteractiveOpenFailed(String id, Error error);
    void onInteractiveClose(String id);
    void onOfferWallOpen(String id);
    void onOfferWallOpenFailed(String id, Error error);
    void onOfferWallClose(String id);
}
