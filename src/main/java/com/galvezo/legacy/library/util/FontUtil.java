/*
 * Walks a view tree depth-first, recursing into every ViewGroup and giving each TextView leaf one
 * shared sans-serif typeface. The old typeface's style is passed along, so bold and italic
 * survive; views of other kinds are left untouched.
 */
package com.galvezo.legacy.library.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text in a view tree the app's typeface, keeping each text's own bold or italic.
 */
public class FontUtil {

    /**
     * Created once and shared by all calls.
     */
    private static final Typeface APP_TYPEFACE = Typeface.create("sans-serif", Typeface.NORMAL);

    public static void overrideFonts(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            final Typeface current = textView.getTypeface();
            // A TextView with no typeface set gets NORMAL style; setTypeface with a style fakes
            // bold or italic when the family lacks it.
            textView.setTypeface(APP_TYPEFACE, current == null ? Typeface.NORMAL : current.getStyle());
        }
    }
}
