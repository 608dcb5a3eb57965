/*
 * Asks the system to uninstall the chosen app by starting a delete action on a package URI, then
 * dismisses the popup dialog. The dialog closes once the request starts, not once removal
 * finishes.
 */
package app.about;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UninstallListener implements View.OnClickListener {

    public final Dialog dialog;

    public final PopupClickListener popup;

    public UninstallListener(PopupClickListener popupClickListener, Dialog dialog) {
        this.popup = popupClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", this.popup.app.packageName, null));
        this.popup.adapter.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
