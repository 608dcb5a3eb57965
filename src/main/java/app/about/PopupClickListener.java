/*
 * On each row click, builds a new dialog for one app and connects its five buttons to listeners.
 * Every button except close receives this object and the dialog. Those listeners reach the app
 * record through app, and the context and package manager through adapter. The constructor sets
 * both final fields, so they are always present when a button fires.
 */
package app.about;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerel.cpuhardwareinfopro.R;

public final class PopupClickListener implements View.OnClickListener {

    public final AppsAdapter adapter;

    public final ApplicationInfo app;

    public PopupClickListener(AppsAdapter appsAdapter, ApplicationInfo applicationInfo) {
        this.adapter = appsAdapter;
        this.app = applicationInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A fresh dialog is built per click. Nothing here keeps it after show, so each listener
        // closes it through its own reference.
        Dialog dialog = new Dialog(this.adapter.context);
        dialog.setContentView(R.layout.apps_popup);
        dialog.setTitle(this.adapter.context.getString(R.string.appManager));
        TextView titleText = (TextView) dialog.findViewById(R.id.textTitle);
        Button openButton = (Button) dialog.findViewById(R.id.btnOpen);
        Button detailsButton = (Button) dialog.findViewById(R.id.btnDetails);
        Button playStoreButton = (Button) dialog.findViewById(R.id.btnPlayStore);
        Button uninstallButton = (Button) dialog.findViewById(R.id.btnUninstall);
        Button closeButton = (Button) dialog.findViewById(R.id.btnExit);
        titleText.setText(this.app.loadLabel(this.adapter.packageManager));
        openButton.setOnClickListener(new OpenAppListener(this, dialog));
        detailsButton.setOnClickListener(new AppDetailsListener(this, dialog));
        playStoreButton.setOnClickListener(new PlayStoreListener(this, dialog));
        uninstallButton.setOnClickListener(new UninstallListener(this, dialog));
        closeButton.setOnClickListener(new DismissListener(dialog));
        dialog.show();
    }
}
