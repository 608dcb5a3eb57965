/*
 * Commits keyboard content through ContentCommitHandler into an EditText and checks what reaches
 * its receive-content listener. The handler wraps the committed InputContentInfoCompat as a
 * ContentInfoCompat from the input method, and its result tells whether the listener consumed the
 * payload. With the read-permission flag, the extras also carry the original info alongside the
 * caller's options.
 */
package app.inputcontent;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitHandlerTest {
    @Test
    public void commitHandsContentToReceiverAndPermissionPathAddsInfo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText view = new EditText(activity);
        activity.setContentView(view);
        List<ContentInfoCompat> received = new ArrayList<>();
        // Consumes the first payload only, so the second commit is refused.
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            // Returning null consumes the payload; returning it hands it back unconsumed.
            return received.size() == 1 ? null : payload;
        });
        ContentCommitHandler handler = new ContentCommitHandler(view);
        Uri content = Uri.parse("content://com.example.keyboard/gif/7");
        Uri link = Uri.parse("https://example.com/gif/7");
        InputContentInfoCompat info = new InputContentInfoCompat(content,
                new ClipDescription("gif", new String[]{"image/gif"}), link);

        // With flags 0 and null options, the payload carries the URI, MIME type, source and link,
        // but no extras.
        assertTrue(handler.onCommitContent(info, 0, null));
        ContentInfoCompat payload = received.get(0);
        assertEquals(content, payload.getClip().getItemAt(0).getUri());
        assertEquals("image/gif", payload.getClip().getDescription().getMimeType(0));
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, payload.getSource());
        assertEquals(link, payload.getLinkUri());
        assertNull(payload.getExtras());

        Bundle opts = new Bundle();
        opts.putString("from", "ime");
        // Returns false because the listener refuses this second payload.
        assertFalse(handler.onCommitContent(info, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, opts));
        Bundle extras = received.get(1).getExtras();
        assertEquals("ime", extras.getString("from"));
        // The payload extras hold the unwrapped platform info under this key.
        assertSame(info.unwrap(), extras.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // The caller's options bundle is left unchanged; the extras are a separate bundle.
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));
    }
}
