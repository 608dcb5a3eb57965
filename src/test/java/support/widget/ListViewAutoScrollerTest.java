/*
 * Places a 200-item ListView in a bare AppCompatActivity and attaches ListViewAutoScroller as its
 * touch listener. A press near the top edge, where the list cannot scroll up, must not start
 * animating. A press near the bottom edge must scroll the list until release and then stop for
 * good. Looper time is advanced by hand, so the scroll steps the scroller posts run on simulated
 * time.
 */
package support.widget;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListViewAutoScrollerTest {
    /**
     * Builds a single-pointer event at the list's horizontal centre, dispatches it as the system
     * would, and recycles it back to the pool.
     */
    private static void touch(ListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void touchNearBottomEdgeScrollsListUntilReleased() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView list = new ListView(activity);
        String[] items = new String[200];
        for (int i = 0; i < items.length; i++) items[i] = "Item " + i;
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Precondition: the list is laid out and longer than its visible rows, so there is room to
        // scroll.
        assertTrue(list.getHeight() > 0 && list.getChildCount() < items.length);
        ListViewAutoScroller scroller = new ListViewAutoScroller(list);
        scroller.enabled = true;
        list.setOnTouchListener(scroller);

        // At the top the list cannot scroll up, so no scrolling starts.
        touch(list, MotionEvent.ACTION_DOWN, 2);
        assertFalse(scroller.animating);
        touch(list, MotionEvent.ACTION_UP, 2);

        // 2 px inside the bottom edge falls within the scroller's bottom trigger zone.
        touch(list, MotionEvent.ACTION_DOWN, list.getHeight() - 2);
        assertTrue(scroller.animating);
        // 1.5 s of simulated time runs the posted scroll steps, which must move the first visible
        // row past 0.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        int first = list.getFirstVisiblePosition();
        assertTrue("first visible " + first, first > 0);

        touch(list, MotionEvent.ACTION_UP, list.getHeight() - 2);
        // After release, 2 s lets any running animation wind down. The list must then stay still
        // for 500 ms more, so no scroll steps remain scheduled.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(scroller.animating);
        int stopped = list.getFirstVisiblePosition();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(stopped, list.getFirstVisiblePosition());
    }
}
