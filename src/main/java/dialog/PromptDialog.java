/*
 * Shows a single app-wide prompt dialog over whichever activity the current-activity holder
 * reports. The dialog's positive button opens an app store page or a link. The neutral button and
 * cancelling may end the process. Calls to show do nothing until the holder is initialized, while
 * a dialog from this instance is still showing, or after the user has once cancelled a non-exiting
 * prompt. All of that state lives on the one shared instance.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppState;

import data.AppConfig;

import ads.bridge.CurrentActivityHolder;

public class PromptDialog {
    private static final PromptDialog instance = new PromptDialog();
    /**
     * Keeps the last created dialog so that show can see whether it is still on screen.
     */
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;
    /**
     * Set only by a cancel of a non-exiting prompt. No shown code clears it, so afterwards every
     * show call returns at once.
     */
    private boolean cancelled = false;

    public static PromptDialog getInstance() {
        return instance;
    }

    private PromptDialog() {
    }

    /**
     * Picks a target in priority order: a non-empty package name opens its store page, otherwise a
     * non-empty url is launched through an Intent, and otherwise the store page of this app's own
     * package opens.
     */
    private void handleAction(Activity activity, String pkgName, String url) {
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                // The store to use comes from the app configuration's market package.
                utils.MarketLauncher.openMarket(activity, pkgName, AppConfig.getInstance().getMarketPackage());
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Strings.StringDecoder.decode(new byte[]{}, ""), Uri.parse(url)));
            } else {
                // fall back to this app's own package
                String selfPkgName = utils.AppInfo.getPackageName(AppState.getContext());
                utils.MarketLauncher.openMarket(activity, selfPkgName, AppConfig.getInstance().getMarketPackage());
            }
        } catch (Exception e) {
            // Launch failures, such as having no activity to handle the Intent, are printed and
            // swallowed, so a button tap never crashes the app.
            e.printStackTrace();
        }
    }

    public void show(String message, final boolean exitWhenCancelled, final String pkgName, final String url) {
        // Returns before the holder has an activity to host the dialog.
        if (!CurrentActivityHolder.getInstance().initialized) {
            return;
        }

        if (this.cancelled) {
            return;
        }

        // A null or empty message is replaced with a decoded default text.
        if (TextUtils.isEmpty(message)) {
            message = Strings.StringDecoder.decode(new byte[]{}, "");
        }
        final Activity activity = CurrentActivityHolder.getInstance().getActivity();
        // Showing a dialog on a missing or destroyed activity would fail, so these cases are
        // skipped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof Activity) {
            // Returns while a prompt is still showing, so repeated calls never stack dialogs.
            if (this.dialog != null && this.dialog.isShowing()) {
                return;
            }
            if (this.compatDialog != null && this.compatDialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(Strings.StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(activity, pkgName, url);
                }
            });
            // A neutral tap only dismisses the dialog and does not count as a cancel. When
            // exitWhenCancelled is false, cancelled stays false and a later show call can display
            // the prompt again.
            builder.setNeutralButton(Strings.StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitWhenCancelled) {
                        System.exit(0);
                    }
                }
            });
            // Cancelling, for example with the back button, either exits the process or stops all
            // future prompts, depending on exitWhenCancelled.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitWhenCancelled) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            this.dialog = builder.create();
            this.dialog.show();
        } else {
            // Builds the same buttons and listeners with the AndroidX builder and stores the
            // result in compatDialog, which the showing checks above also test.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(Strings.StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(activity, pkgName, url);
                }
            });
            builder.setNeutralButton(Strings.StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitWhenCancelled) {
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitWhenCancelled) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            this.compatDialog = builder.create();
            this.compatDialog.show();
        }
    }
}
