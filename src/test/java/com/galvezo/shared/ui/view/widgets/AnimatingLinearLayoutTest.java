/*
 * Tests AnimatingLinearLayout's height animation. It measures like a normal layout until
 * startHeightAnimation, then reports zero height and grows back to its content as the main looper
 * advances. This happens both when measured by hand and when attached and laid out by the window.
 */
package com.galvezo.shared.ui.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimatingLinearLayoutTest {

    /**
     * Uses an exact width of 300 and an unspecified height, so the result is the height the layout
     * asks for: 120 for its one child.
     */
    private static int measuredHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void measuresAsUsualThenGrowsFromNothingToItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatingLinearLayout layout = new AnimatingLinearLayout(activity);
        layout.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        assertEquals(120, measuredHeight(layout));

        // Right after the animation starts, the layout measures to nothing.
        layout.startHeightAnimation();
        assertEquals(0, measuredHeight(layout));

        // After 500 ms of main-looper time the animation has ended and the full 120 is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(120, measuredHeight(layout));
    }

    @Test
    public void onScreenItIsLaidOutAgainOnEachFrameUntilFullHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatingLinearLayout layout = new AnimatingLinearLayout(activity);
        layout.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // The layout is attached and settled while GONE. After it turns visible, every layout pass
        // comes from the looper and not from the test.
        layout.setVisibility(View.GONE);
        activity.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        layout.setVisibility(View.VISIBLE);
        layout.startHeightAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getHeight is the laid-out height, so the window itself must have relaid the layout up to
        // 120.
        assertEquals(120, layout.getHeight());
    }
}
