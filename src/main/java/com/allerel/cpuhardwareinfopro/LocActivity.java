/*
 * Lets the user pick the app language from radio buttons and applies it to the app's resources.
 * onCreate restores the saved code from CommonPrefs, re-applies it through setLanguage and checks
 * the matching button, and only then attaches the group listener. A change in the group passes the
 * new code to setLanguage, which saves it and updates the default locale and the base context's
 * configuration. The listener then restarts this activity so its views reload in that language.
 * The locale field carries the choice to onConfigurationChanged, so later configuration changes
 * keep it.
 */
package com.allerel.cpuhardwareinfopro;

import util.ErrorLogger;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.about.RateShareActions;

public class LocActivity extends AppCompatActivity {
    public RadioButton radDe;
    public RadioButton radEn;
    public RadioButton radEs;
    public RadioButton radFr;
    public RadioButton radHn;
    public RadioButton radHu;
    public RadioButton radIn;
    /**
     * Null until setLanguage applies a non-empty code; onConfigurationChanged re-imposes it only
     * once it is set.
     */
    public Locale locale = null;
    public RadioButton radPl;
    public RadioButton radPt;
    public RadioButton radRu;
    public RadioButton radSk;
    public RadioButton radTh;
    public RadioButton radVi;
    /**
     * Its listener, attached at the end of onCreate, is the only path by which a tap reaches
     * setLanguage.
     */
    public RadioGroup radioGroup;
    /**
     * Shared by both exit-dialog buttons. BUTTON_POSITIVE closes this activity, and BUTTON_NEGATIVE
     * shows a short toast and dismisses. Other codes are ignored.
     */
    public final DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            LocActivity locActivity = LocActivity.this;
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    locActivity.finish();
                }
            } else {
                Toast.makeText(locActivity, locActivity.getString(R.string.thanksStay), Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
        }
    };

    @Override
    public final void onBackPressed() {
        // Starts MainActivity, then finishes through the slide-right override; the base finish
        // call after it skips that override.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        super.finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        // Replaces the locale in each incoming configuration with the chosen one. For example,
        // with locale set to fr, a device switch to de still leaves the base resources in French.
        // While locale is null the configuration passes through unchanged.
        try {
            super.onConfigurationChanged(config);
            if (this.locale != null) {
                config.locale = this.locale;
                Locale.setDefault(this.locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.logException(builder, e, "", "exception");
        } catch (RuntimeException e2) {
            StringBuilder builder2 = new StringBuilder();
            ErrorLogger.logException(builder2, e2, "", "exception");
        } catch (Exception e3) {
            StringBuilder builder3 = new StringBuilder();
            ErrorLogger.logException(builder3, e3, "", "exception");
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // If getSupportActionBar returns null, the NullPointerException lands in the first
            // catch and is logged; the button lookups below run either way.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_loc);
            ActionBar supportActionBar = getSupportActionBar();
            // Shows the home icon, title and up arrow; a tap on the up arrow arrives in
            // onOptionsItemSelected as android.R.id.home.
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.title_activity_loc));
        } catch (OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.logException(builder, e, "", "exception");
        } catch (RuntimeException e2) {
            StringBuilder builder2 = new StringBuilder();
            ErrorLogger.logException(builder2, e2, "", "exception");
        } catch (Exception e3) {
            StringBuilder builder3 = new StringBuilder();
            ErrorLogger.logException(builder3, e3, "", "exception");
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
        }
        this.radEn = (RadioButton) findViewById(R.id.radEn);
        this.radFr = (RadioButton) findViewById(R.id.radFr);
        this.radDe = (RadioButton) findViewById(R.id.radDe);
        this.radHn = (RadioButton) findViewById(R.id.radHn);
        this.radHu = (RadioButton) findViewById(R.id.radHu);
        this.radIn = (RadioButton) findViewById(R.id.radIn);
        this.radPl = (RadioButton) findViewById(R.id.radPl);
        this.radPt = (RadioButton) findViewById(R.id.radPt);
        this.radRu = (RadioButton) findViewById(R.id.radRu);
        this.radSk = (RadioButton) findViewById(R.id.radSk);
        this.radEs = (RadioButton) findViewById(R.id.radEs);
        this.radTh = (RadioButton) findViewById(R.id.radTh);
        this.radVi = (RadioButton) findViewById(R.id.radVi);
        this.radioGroup = (RadioGroup) findViewById(R.id.radGroup);
        try {
            // The empty default means no choice yet; setLanguage ignores it and no button is
            // checked.
            SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            String language = prefs.getString("Language", "");
            // A non-empty code that matches none of the branches is still applied, but no button
            // gets checked.
            setLanguage(language);
            // Each code checks the button of the same name, except hi, which checks radHn. The
            // listener maps every button back to the same code, so saving and restoring agree.
            if (language.equals("hi")) {
                this.radHn.setChecked(true);
            } else if (language.equals("in")) {
                this.radIn.setChecked(true);
            } else if (language.equals("en")) {
                this.radEn.setChecked(true);
            } else if (language.equals("fr")) {
                this.radFr.setChecked(true);
            } else if (language.equals("de")) {
                this.radDe.setChecked(true);
            } else if (language.equals("pl")) {
                this.radPl.setChecked(true);
            } else if (language.equals("pt")) {
                this.radPt.setChecked(true);
            } else if (language.equals("ru")) {
                this.radRu.setChecked(true);
            } else if (language.equals("es")) {
                this.radEs.setChecked(true);
            } else if (language.equals("th")) {
                this.radTh.setChecked(true);
            } else if (language.equals("vi")) {
                this.radVi.setChecked(true);
            } else if (language.equals("hu")) {
                this.radHu.setChecked(true);
            } else if (language.equals("sk")) {
                this.radSk.setChecked(true);
            }
        } catch (NullPointerException | IllegalStateException | SecurityException e4) {
            StringBuilder builder4 = new StringBuilder();
            ErrorLogger.logException(builder4, e4, "", "exception");
        } catch (RuntimeException e5) {
            StringBuilder builder5 = new StringBuilder();
            ErrorLogger.logException(builder5, e5, "", "exception");
        } catch (Exception e6) {
            StringBuilder builder6 = new StringBuilder();
            ErrorLogger.logException(builder6, e6, "", "exception");
        } catch (Throwable th2) {
            Log.e("exception", "" + th2);
            th2.printStackTrace();
        }
        // Attached after the restore above, so the setChecked calls there cannot fire it and cause
        // a restart.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                LocActivity locActivity = LocActivity.this;
                try {
                    // Tests every button instead of using checkedId. Each checked button calls
                    // setLanguage in this order, so the last checked one in the sequence sets the
                    // final locale and saved code.
                    if (locActivity.radEn.isChecked()) {
                        locActivity.setLanguage("en");
                    }
                    if (locActivity.radFr.isChecked()) {
                        locActivity.setLanguage("fr");
                    }
                    if (locActivity.radDe.isChecked()) {
                        locActivity.setLanguage("de");
                    }
                    if (locActivity.radHn.isChecked()) {
                        locActivity.setLanguage("hi");
                    }
                    if (locActivity.radHu.isChecked()) {
                        locActivity.setLanguage("hu");
                    }
                    if (locActivity.radIn.isChecked()) {
                        locActivity.setLanguage("in");
                    }
                    if (locActivity.radPl.isChecked()) {
                        locActivity.setLanguage("pl");
                    }
                    if (locActivity.radPt.isChecked()) {
                        locActivity.setLanguage("pt");
                    }
                    if (locActivity.radRu.isChecked()) {
                        locActivity.setLanguage("ru");
                    }
                    if (locActivity.radSk.isChecked()) {
                        locActivity.setLanguage("sk");
                    }
                    if (locActivity.radEs.isChecked()) {
                        locActivity.setLanguage("es");
                    }
                    if (locActivity.radTh.isChecked()) {
                        locActivity.setLanguage("th");
                    }
                    if (locActivity.radVi.isChecked()) {
                        locActivity.setLanguage("vi");
                    }
                } catch (NullPointerException | IllegalStateException | SecurityException e) {
                    StringBuilder builder = new StringBuilder();
                    ErrorLogger.logException(builder, e, "", "exception");
                } catch (RuntimeException e2) {
                    StringBuilder builder2 = new StringBuilder();
                    ErrorLogger.logException(builder2, e2, "", "exception");
                } catch (Exception e3) {
                    StringBuilder builder3 = new StringBuilder();
                    ErrorLogger.logException(builder3, e3, "", "exception");
                } catch (Throwable th) {
                    Log.e("exception", "" + th);
                    th.printStackTrace();
                }
                // Runs even when setLanguage failed. The activity restarts itself so the new
                // instance inflates its strings under the updated configuration and reads the
                // saved code back in onCreate.
                locActivity.startActivity(new Intent(locActivity, LocActivity.class));
                locActivity.finish();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Navigation entries start their target with a slide-left
        // options bundle and then call the base finish, which skips the slide-right override.
        switch (item.getItemId()) {
            case R.id.action_rateapp:
                RateShareActions.openMarketPage(this);
                return true;
            case R.id.action_report:
                try {
                    startActivity(new Intent(this, ReportActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    super.finish();
                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }
                return true;
            case R.id.action_whatsapp:
                RateShareActions.shareWithWhatsApp(this);
                return true;
            case R.id.menu_about:
                try {
                    startActivity(new Intent(this, AboutActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    super.finish();
                } catch (Exception e2) {
                    Log.e("exception", "" + e2);
                }
                return true;
            case R.id.menu_apps:
                try {
                    startActivity(new Intent(this, AppsActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    super.finish();
                } catch (Exception e3) {
                    Log.e("exception", "" + e3);
                }
                return true;
            // Both dialog buttons share exitListener: OK finishes the activity and Cancel shows a
            // toast and dismisses.
            case R.id.menu_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = getString(R.string.exitSure);
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.btnOk), this.exitListener);
                builder.setNegativeButton(getString(R.string.btnCancel), this.exitListener);
                builder.create().show();
                return true;
            case R.id.menu_rate:
                RateShareActions.openMarketPage(this);
                return true;
            // The up arrow enabled in onCreate returns to MainActivity in the same way as
            // onBackPressed.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                super.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing for an empty code, which is what onCreate reads when no choice was saved.
     * Otherwise it saves the code to the default preferences and then, on API 24 and later, runs
     * applyLocaleApi24 before applyLocale, so on those versions the code is saved to CommonPrefs
     * and set as default twice. A null code throws NullPointerException, which the first catch
     * logs.
     */
    public final void setLanguage(String localeKey) {
        try {
            if (!localeKey.equalsIgnoreCase("")) {
                savePreferredLocale(localeKey);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    applyLocaleApi24(localeKey);
                }
                applyLocale(localeKey);
            }
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.logException(builder, e, "", "exception");
        } catch (RuntimeException e2) {
            StringBuilder builder2 = new StringBuilder();
            ErrorLogger.logException(builder2, e2, "", "exception");
        } catch (Exception e3) {
            StringBuilder builder3 = new StringBuilder();
            ErrorLogger.logException(builder3, e3, "", "exception");
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
        }
    }

    /**
     * Stores the code under Language in CommonPrefs, the key onCreate reads to restore the choice.
     * commit blocks until the write finishes; for example, choosing pt stores Language=pt.
     */
    public final void saveLanguage(String language) {
        try {
            SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Language", language);
            editor.commit();
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.logException(builder, e, "", "exception");
        } catch (RuntimeException e2) {
            StringBuilder builder2 = new StringBuilder();
            ErrorLogger.logException(builder2, e2, "", "exception");
        } catch (Exception e3) {
            StringBuilder builder3 = new StringBuilder();
            ErrorLogger.logException(builder3, e3, "", "exception");
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
        }
    }

    @Override
    public final void finish() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Besides the rate and share icons, this menu also gets the report icon.
        getMenuInflater().inflate(R.menu.menu_loc, menu);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.wapp);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report);
        return true;
    }

    /**
     * Stores the code under its own key in the default shared preferences, a different store from
     * CommonPrefs; apply writes asynchronously.
     */
    public final void savePreferredLocale(String localeKey) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        edit.putString("Locale.Helper.Selected.Language", localeKey);
        edit.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void applyLocaleApi24(String localeKey) {
        this.locale = new Locale(localeKey);
        saveLanguage(localeKey);
        Locale.setDefault(this.locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.setLocale(this.locale);
        config.setLayoutDirection(this.locale);
    }

    /**
     * Builds a language-only Locale from the code; for example ru gives language ru with no
     * country. It saves the code, sets the JVM default, writes the locale and layout direction
     * into the base resources' configuration and pushes it with updateConfiguration along with the
     * current display metrics. Views already inflated keep their text until they are recreated, as
     * the group listener's restart does.
     */
    public final void applyLocale(String localeKey) {
        this.locale = new Locale(localeKey);
        saveLanguage(localeKey);
        Locale.setDefault(this.locale);
        Resources resources = getBaseContext().getResources();
        Configuration config = resources.getConfiguration();
        config.locale = this.locale;
        config.setLayoutDirection(this.locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
