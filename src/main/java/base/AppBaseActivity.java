/*
 * Rebuilds the incoming context with the stored language before the activity attaches it.
 */
package base;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The app's base activity. As its context is attached it applies the language that LocActivity
 * stored under "Locale.Helper.Selected.Language", so that a chosen language holds on the next
 * start. With no language stored the context is passed on unchanged.
 */
public class AppBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = PreferenceManager.getDefaultSharedPreferences(newBase).getString("Locale.Helper.Selected.Language", null);
        if (language != null) {
            Locale locale = new Locale(language);
            // Also changes the process-wide default Locale, which affects any locale-sensitive
            // formatting done without an explicit Locale.
            Locale.setDefault(locale);
            // Works on a copy, so only the new context's configuration carries the chosen locale.
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            // Takes the layout direction from the locale, so right-to-left languages mirror the
            // layout.
            config.setLayoutDirection(locale);
            newBase = newBase.createConfigurationContext(config);
        }
        // super must get the rebuilt context; passing the original would keep the device language.
        super.attachBaseContext(newBase);
    }
}
