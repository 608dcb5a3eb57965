/*
 * Static helpers that leave the app through intents. One opens this app's store listing, and the
 * other sends a fixed promotional text to a single messaging app. Each logs most exceptions
 * through ErrorLogger instead of throwing them.
 */
package app.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

public final class RateShareActions {

    public static void openMarketPage(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.rate), Toast.LENGTH_SHORT).show();

        // The listing is addressed by the running package name, so the link follows whatever id
        // the app is installed under.
        Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, marketUri);

        try {
            activity.startActivity(linkIntent);
        } catch (ActivityNotFoundException e) {
            // No activity handles the market scheme, so the code retries with the store's web URL.
            // This second startActivity is outside the try, so if it fails too, the exception goes
            // to the caller.
            linkIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + activity.getPackageName()));
            activity.startActivity(linkIntent);
        } catch (SecurityException | IllegalArgumentException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        }
    }

    public static void shareWithWhatsApp(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Limiting the intent to one package means a missing app raises
            // ActivityNotFoundException instead of showing a chooser.
            intent.setPackage("com.whatsapp");
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Cool Android app \"CPU Device & Hardware Info Pro\", "
                            + "Complete hardware and software information app for your Smartphones "
                            + "with all details. Thank You and Click here: "
                            + "https://play.google.com/store/apps/details?id=com.example.cpuhardwareinfopro");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback when the target app is missing: a dialog whose body is inflated from the
            // about layout with no parent, with its title and icon taken from resources.
            final View view =
                    activity.getLayoutInflater().inflate(R.layout.activity_about, null, false);

            AlertDialog.Builder alertB = new AlertDialog.Builder(activity);
            AlertDialog.Builder builder = alertB.setIcon(R.drawable.wapp)
                    .setTitle(R.string.whatsapp_title)
                    .setView(view);
            builder.create();
            AlertDialog dialog = alertB.create();
            dialog.show();
        } catch (SecurityException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(),e,"","exception");
        }
    }
}
