/*
 * Static helpers that write into a caller-supplied StringBuilder: one logs a throwable, the other
 * adds a report field.
 */
package util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

/**
 * Shared logging for the app's catch blocks, and the line builder of the report text.
 */
public class ErrorLogger {

    /**
     * Appends to sb itself, so sb keeps the text after the call; pass a fresh builder for a clean
     * message.
     */
    public static void logException(StringBuilder sb, Throwable e, String suffix, String tag) {
        Log.e(tag, sb.append(e).append(suffix).toString());
    }

    public static void appendField(TextView view, StringBuilder sb, String separator, Context context, int labelId) {
        // Adds the view text, separator and label with no line break; any break between fields is
        // the caller's to add.
        sb.append(view.getText()).append(separator).append(context.getString(labelId));
    }
}
