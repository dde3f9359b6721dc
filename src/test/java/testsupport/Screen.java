package testsupport;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: its shown views, each by its id's name and its text.
 */
public final class Screen {

    private Screen() {
    }

    /** Each shown view that has an id or a text, one a line ("id: text"), indented by depth. */
    public static List<String> describe(View root) {
        final List<String> lines = new ArrayList<>();
        describe(root, "", lines);
        return lines;
    }

    private static void describe(View view, String indent, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        final String id = idName(view);
        final CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        final boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            lines.add(indent + (id == null ? "-" : id) + (hasText ? ": " + text : ""));
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", lines);
            }
        }
    }

    /** The shown text view that shows the given text, or null. */
    public static TextView withText(View view, CharSequence text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
