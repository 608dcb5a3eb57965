/*
 * Checks AppsAdapter.formatFileSize at each unit boundary from bytes to terabytes, plus zero and
 * negative sizes.
 */
package app.about;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsAdapterTest {
    @Test
    public void formatFileSizeUsesLargestUnitNotAboveSize() {
        // Zero and negative sizes both give "1" rather than a byte count.
        assertEquals("1", AppsAdapter.formatFileSize(0));
        assertEquals("1", AppsAdapter.formatFileSize(-5));
        assertEquals("1.0 B", AppsAdapter.formatFileSize(1));
        assertEquals("1023.0 B", AppsAdapter.formatFileSize(1023));
        assertEquals("1.0 KB", AppsAdapter.formatFileSize(1024));
        // 1048575 bytes is just under 1 MB, so KB is kept and 1023.999 rounds to 1024.0.
        assertEquals("1024.0 KB", AppsAdapter.formatFileSize(1048575));
        assertEquals("1.0 MB", AppsAdapter.formatFileSize(1048576));
        // 1610612736 is 1.5 x 1024^3.
        assertEquals("1.5 GB", AppsAdapter.formatFileSize(1610612736L));
        assertEquals("1.0 TB", AppsAdapter.formatFileSize(1099511627776L));
        // 2251799813685248 is 2^51 bytes; it stays in TB, the largest unit, as 2048.0.
        assertEquals("2048.0 TB", AppsAdapter.formatFileSize(2251799813685248L));
    }
}
