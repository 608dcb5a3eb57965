/*
 * Launches the chosen app through the package manager's launch intent for its package and then
 * closes the popup dialog. When the package has no launchable entry the intent is null. A short
 * toast then appears instead and the dialog stays open.
 */
package app.about;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class OpenAppListener implements View.OnClickListener {

    public final Dialog dialog;

    public final PopupClickListener popup;

    public OpenAppListener(PopupClickListener popupClickListener, Dialog dialog) {
        this.popup = popupClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent launchIntentForPackage = this.popup.adapter.packageManager.getLaunchIntentForPackage(this.popup.app.packageName);
        AppsAdapter appsAdapter = this.popup.adapter;
        if (launchIntentForPackage != null) {
            appsAdapter.context.startActivity(launchIntentForPackage);
            this.dialog.dismiss();
        } else {
            Toast.makeText(appsAdapter.context, "Error in opening the app", Toast.LENGTH_SHORT).show();
        }
    }
}
