package com.galvezo.testing;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galvezo.legacy.library.util.AppController;
import com.octo.android.robospice.okhttp.OkHttpSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: what Android itself would do for the app (bind its service)
 * and the waiting for work done on other threads.
 */
public final class Host {

    private Host() {
    }

    /**
     * Android binds a service the app asks for; Robolectric only does when told which one.
     */
    public static void bindSpiceService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        OkHttpSpiceService service = Robolectric.setupService(OkHttpSpiceService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OkHttpSpiceService.class), service.onBind(new Intent(app, OkHttpSpiceService.class)));
    }

    /**
     * Runs the main looper until the condition holds, for at most 15 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Each test's Application.onCreate adds the menu items again to the one process-wide
     * AppController; a test that ends calls this so the next one starts from five.
     */
    public static void resetProcessState() {
        AppController.getInstance().getMainNavItems().clear();
    }
}
