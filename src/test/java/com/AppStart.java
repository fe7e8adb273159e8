/*
 * Drives the app from the launcher to the main screen under Robolectric with native graphics and
 * reports what that screen shows. The main activity is built from the intent the splash started,
 * after the main looper is advanced a second, and the looper is advanced again before anything is
 * read. The server panel is forced open for one fixed 1080 by 1920 layout so the list binds its
 * rows, then closed and laid out again for the PNG.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import amo.re.banana.ber.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in Robolectric, the Android host here (README: mvn test -Dtest=AppStart): does
 * the host's part, launches the launcher, follows it to the main screen, prints the main screen's
 * visible texts and each server row, and saves a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Done before any activity is built, so the process lifecycle owner exists when the
        // screens start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "amo.re.banana.ber.lifecycle-process");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's pending main-looper work; the next line needs the splash to have
        // started an activity by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen:");
        printTexts(main.findViewById(android.R.id.content), "  ");
        RecyclerView list = main.findViewById(R.id.rv_server);
        // RecyclerView adds row views only while it is laid out, and a hidden panel lays out
        // nothing, so both are made visible first.
        list.setVisibility(View.VISIBLE);
        ((View) list.getParent()).setVisibility(View.VISIBLE);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Only the rows that fit in the 1920 pixel height become the list's children, so only
        // those are printed below.
        root.layout(0, 0, 1080, 1920);
        System.out.println("Servers:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name)).getText()
                    + (row.findViewById(R.id.iv_vip_sign).getVisibility() == View.VISIBLE ? "  [VIP]" : "")
                    + (row.findViewById(R.id.iv_action).getVisibility() == View.VISIBLE ? "  [current]" : ""));
        }
        ((View) list.getParent()).setVisibility(View.GONE);
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks the tree depth first, skipping any subtree that is invisible or gone, and prints every
     * non-empty TextView, subclasses included, at one shared indent; RecyclerView contents are
     * left to the server loop.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
