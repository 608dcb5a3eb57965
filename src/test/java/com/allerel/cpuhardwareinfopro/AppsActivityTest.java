/*
 * Lists installed apps in AppsActivity and runs the actions of one row. Packages go into the
 * shadow package manager before the activity starts, each with a small real file as its source so
 * a size can be read. Only packages registered with a launcher activity should appear. The adapter
 * arrives later, so the test polls for it, then checks a row's texts, the item click, and the
 * intent each dialog button starts.
 */
package com.allerel.cpuhardwareinfopro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
    /**
     * Holds the fake APK files and deletes them after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private void install(String pkg, String label, boolean launchable) throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        File apk = tmp.newFile(pkg + ".apk");
        // 1536 bytes is shown as 1.5 KB (1536 / 1024).
        Files.write(apk.toPath(), new byte[1536]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        spm.installPackage(info);
        // A MAIN/LAUNCHER entry limited to the package makes the app launchable and names its
        // activity pkg + ".Main".
        if (launchable) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        }
    }

    @Test
    public void listsLaunchableAppsAndRunsRowActions() throws Exception {
        install("com.example.game", "Game", true);
        install("com.example.service", "Service", false);
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // Waits up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so a
        // posted adapter gets set.
        for (int i = 0; i < 250 && activity.getListAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ListAdapter adapter = activity.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((ApplicationInfo) adapter.getItem(i)).packageName);
        int game = names.indexOf("com.example.game");
        assertTrue(names.toString(), game >= 0);
        // The service has no launcher entry, so it is left out of the list.
        assertFalse(names.toString(), names.contains("com.example.service"));

        View row = adapter.getView(game, null, activity.getListView());
        assertEquals("Game", ((TextView) row.findViewById(R.id.app_name)).getText());
        assertEquals("com.example.game", ((TextView) row.findViewById(R.id.app_paackage)).getText());
        // Size and version share the row: 1536 bytes = "1.5 KB", then "v" and the versionName.
        assertEquals("1.5 KB | v2.1", ((TextView) row.findViewById(R.id.app_size)).getText());

        // Clears intents started earlier so the next read returns the item click's intent.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getListView()).performItemClick(game);
        assertEquals("com.example.game.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        int[] buttons = {R.id.btnOpen, R.id.btnDetails, R.id.btnPlayStore, R.id.btnUninstall, R.id.btnExit};
        // Each expected string is the intent's action, a space, then its data URI or, without
        // data, the component's class name; null means Exit starts nothing.
        String[] expected = {
                Intent.ACTION_MAIN + " com.example.game.Main",
                "android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.game",
                Intent.ACTION_VIEW + " market://details?id=com.example.game",
                Intent.ACTION_DELETE + " package:com.example.game",
                null};
        for (int b = 0; b < buttons.length; b++) {
            // Each round reopens the row's dialog, because every button closes it.
            row.findViewById(R.id.linearLayout2).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Game", ((TextView) dialog.findViewById(R.id.textTitle)).getText());
            dialog.findViewById(buttons[b]).performClick();
            assertFalse(dialog.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (expected[b] == null) {
                assertNull(started);
            } else {
                assertEquals(expected[b], started.getAction() + " "
                        + (started.getData() != null ? started.getData() : started.getComponent().getClassName()));
            }
        }
    }
}
