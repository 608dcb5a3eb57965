/*
 * Checks that the about screen shows the app name and the about text. It walks a fixed view tree:
 * the content frame's first child, that child's first child as the column, then the column's first
 * two children, so reordering the layout breaks the test.
 */
package com.allerel.cpuhardwareinfopro;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutScreenShowsNameAndDescription() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) column.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.about_text),
                ((TextView) column.getChildAt(1)).getText().toString());
    }
}
