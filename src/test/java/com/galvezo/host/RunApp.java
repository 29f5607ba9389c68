package com.galvezo.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app in its host: Robolectric starts the manifest's Application and the launcher activity
 * against the running API stand-in, then prints what the first screen shows. Not a test; run it
 * with: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapi.url=...]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Host.bindSpiceService();
        ApplicationRootNavActivity activity = Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.root_nav_content_frame);
        try {
            Host.waitFor(() -> !texts(content, new ArrayList<>()).isEmpty());
        } catch (AssertionError e) {
            System.out.println("(the content shows no text after 15 s)");
        }

        ListView menu = (ListView) activity.findViewById(R.id.sliding_menu_list_view);
        System.out.println("== " + activity.getTitle() + ": drawer menu ==");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            System.out.println("  " + texts(row, new ArrayList<>()));
        }
        System.out.println("== content ==");
        for (String text : texts(content, new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    /**
     * The texts of the shown text views under view, in layout order.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
