/*
 * Handles the details button of the app popup dialog by opening the system settings page for the
 * chosen app's package. When no activity answers that request, it opens the general application
 * list instead. The dialog is dismissed in both cases, but only after the launch call returns.
 */
package app.about;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class AppDetailsListener implements View.OnClickListener {

    public final Dialog dialog;

    public final PopupClickListener popup;

    public AppDetailsListener(PopupClickListener popupClickListener, Dialog dialog) {
        this.popup = popupClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.popup.app.packageName));
            this.popup.adapter.context.startActivity(intent);
            this.dialog.dismiss();
        } catch (ActivityNotFoundException unused) {
            this.popup.adapter.context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            this.dialog.dismiss();
        }
    }
}
