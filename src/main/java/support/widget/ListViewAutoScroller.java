/*
 * Ties an AutoScroller to a single ListView.
 */
package support.widget;

import android.widget.ListView;

/**
 * The app's edge auto-scroller for a ListView: AutoScroller casts itself to this class to reach
 * the list it checks and scrolls, which is also its touch target.
 */
public final class ListViewAutoScroller extends AutoScroller {

    /**
     * Public and final so that AutoScroller, after casting, reads this list directly.
     */
    public final ListView listView;

    public ListViewAutoScroller(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
