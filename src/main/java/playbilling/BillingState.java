/*
 * Static fields shared by the billing classes, set through BillingFacade.
 */
package playbilling;

import android.app.Activity;

public class BillingState {
    public static BillingCallback callback;
    public static String userData = "";
    public static String billingKey = "";
    public static Activity activity;
}
