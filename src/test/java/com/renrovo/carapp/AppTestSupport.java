package com.renrovo.carapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;

/** Test plumbing: waits for background work to reach the main thread, reads what a screen shows. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the action with every request of the app's named request class failing as a dropped connection
     * does, and waits until the failure has reached the main thread.
     */
    public static void withFailingRequests(String requestClass, Runnable action) {
        AtomicBoolean failed = new AtomicBoolean();
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) ->
                requestClass.equals(onSubscribe.getClass().getSimpleName()) ? new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        subscriber.onError(new IOException("connection reset"));
                        failed.set(true);
                    }
                } : onSubscribe);
        try {
            action.run();
            waitFor(failed::get);
        } finally {
            RxJavaHooks.reset();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the device a new fix, which the app's next locate gets. */
    public static void simulateFix(double lng, double lat) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        LocationManager service = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(service).simulateLocation(fix);
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
