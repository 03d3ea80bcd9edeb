/*
 * Receives the install referrer string after ReferrerManager has stored it.
 */
package referrer;

public interface ReferrerListener {
    void onReferrerReceived(String referrer);
}
