/*
 * Opens the chosen app's store listing, first through a market URI. If no activity handles that
 * URI, it opens the web URL for the same package id.
 */
package app.about;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlayStoreListener implements View.OnClickListener {

    public final Dialog dialog;

    public final PopupClickListener popup;

    public PlayStoreListener(PopupClickListener popupClickListener, Dialog dialog) {
        this.popup = popupClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.popup.app.packageName));
        // The dialog is dismissed before any launch, so it closes even when the fallback launch
        // throws.
        this.dialog.dismiss();
        try {
            this.popup.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            this.popup.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.popup.app.packageName)));
        }
    }
}
