/*
 * Drives the language picker under Robolectric and checks what one choice does: the code is stored
 * under "Language" in the "CommonPrefs" file, it becomes the JVM default locale and the base
 * context's configuration locale, and the picker restarts itself. Later tests check that a stored
 * code reaches activities created afterwards and re-checks its radio button. Choices change the
 * process-wide default locale, so the saved field and the @After hook put it back, and later tests
 * in the same JVM keep their original language.
 */
package com.allerel.cpuhardwareinfopro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocActivityTest {
    /**
     * JUnit makes a new instance for each test, so this holds the locale in force just before each
     * test body runs.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() { Locale.setDefault(saved); }

    @Test
    public void choosingLanguageStoresAppliesAndRestarts() {
        LocActivity activity = Robolectric.buildActivity(LocActivity.class).setup().get();
        // -1 is RadioGroup's "nothing checked" id, so with no stored choice no language button may
        // start selected.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radGroup)).getCheckedRadioButtonId());
        activity.findViewById(R.id.radFr).performClick();

        assertEquals("fr", activity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
                .getString("Language", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", activity.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        // The picker is expected to relaunch itself and finish, so the new language shows on a
        // rebuilt screen.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A MainActivity built after the choice must show the French first-tab title, so the
        // choice has to outlive the picker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Appareil", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText());
    }

    @Test
    public void storedLanguageHoldsOnNextStart() {
        // This key sits in the default shared preferences, a different store from "CommonPrefs".
        // commit() writes synchronously, so the activity built next already sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Locale.Helper.Selected.Language", "de").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Gerät", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText());
        // The activity is only built, never set up, so German strings are expected even before its
        // lifecycle runs.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).get();
        assertEquals("Sprache", report.getString(R.string.title_activity_loc));
    }

    @Test
    public void storedLanguageRestoresItsButton() {
        // Each stored code is paired with the button that should come up checked. "hi" maps to
        // radHn and "in" to radIn, and "xx" matches no button, so nothing is checked (-1).
        String[] keys = {"en", "fr", "de", "hi", "hu", "in", "pl", "pt", "ru", "sk", "es", "th", "vi", "xx"};
        int[] ids = {R.id.radEn, R.id.radFr, R.id.radDe, R.id.radHn, R.id.radHu, R.id.radIn, R.id.radPl,
                R.id.radPt, R.id.radRu, R.id.radSk, R.id.radEs, R.id.radTh, R.id.radVi, -1};
        for (int i = 0; i < keys.length; i++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
                    .edit().putString("Language", keys[i]).commit();
            LocActivity activity = Robolectric.buildActivity(LocActivity.class).setup().get();
            RadioGroup group = activity.findViewById(R.id.radGroup);
            assertEquals(keys[i], ids[i], group.getCheckedRadioButtonId());
            // Even a code with no button, such as "xx", is expected to become the default locale
            // exactly as new Locale(code).
            assertEquals(new Locale(keys[i]), Locale.getDefault());
        }
    }
}
