/*
 * Starts the app the way a device launcher would: the manifest's launcher activity is built under
 * Robolectric against a started backend, a fragment-lifecycle watch reports the splash animation
 * and saves a halfway snapshot, and the main looper's clock is advanced until no Lottie view is
 * left. If the launcher then started another activity, only that first intent is followed and set
 * up. The resulting window is drawn to a PNG, and the visible texts of it and of any showing
 * dialog are printed. The helpers find, draw and printTexts all walk or render a view tree from a
 * decor view.
 */
package com.syvaro.skytube.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.syvaro.skytube.api.BackendHost;
import com.syvaro.skytube.ui.login.LoginStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The program's start (README "Start", build/start.sh): the manifest's application and its MAIN/LAUNCHER
 * activity, started by Robolectric as Android would start them, against the backend stand-in (skytube.backend,
 * else one in-process). The splash plays to its end on the looper's clock; the screen then shown is drawn to a
 * PNG (skytube.start.png; the splash, halfway, beside it as splash.png) and its visible texts are printed.
 * Not part of `mvn verify`: the name is outside surefire's default includes, so it runs only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rTW-w360dp-h640dp-xhdpi")
public class FirstScreenStart {

    @BeforeClass
    public static void backend() {
        // Runs once for the class, before start() builds any activity that could send a request.
        LoginStart.startBackend();
    }

    @Test
    public void start() throws Exception {
        // Made absolute so getParentFile() is never null for a bare file name; splash.png is
        // written into the same folder.
        File png = new File(System.getProperty("skytube.start.png", "target/start/first-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("backend: " + System.getProperty(BackendHost.PROPERTY));

        // the launcher, found as the home screen finds it: the manifest's MAIN/LAUNCHER intent filter
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares the MAIN/LAUNCHER
        // filter, so the test stops here with that message.
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("launcher: " + launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity, failing the
        // test before anything is built.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // the steps of ActivityController.setup(), with a watch on the splash put in once the activity exists
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).create();
        // The watch is registered after create() but before start(); only a FragmentActivity has
        // the support fragment manager it needs, so other launchers run without a splash snapshot.
        if (controller.get() instanceof FragmentActivity) {
            watchSplash(((FragmentActivity) controller.get()).getSupportFragmentManager(), new File(png.getParentFile(), "splash.png"));
        }
        // These are the steps setup() would have run after create().
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        Activity activity = controller.get();

        // let the clock run until no splash is left on the screen (its animator runs on the Choreographer)
        for (int i = 0; i < 100 && find(activity.getWindow().getDecorView(), LottieAnimationView.class) != null; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // One more second lets work posted when the splash ends, such as starting the next screen,
        // run before the checks.
        idle(Duration.ofSeconds(1));
        assertNull("the splash did not end", find(activity.getWindow().getDecorView(), LottieAnimationView.class));

        // Only the first started intent is followed; when it is null, the launcher activity itself
        // is drawn.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Gives the new screen's posted work a second of clock before it is drawn.
            idle(Duration.ofSeconds(1));
        }

        View root = activity.getWindow().getDecorView();
        draw(root, png);
        System.out.println("screen: " + activity.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
        System.out.println("visible texts ([hint] of an empty field):");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /** Reports the splash's animation (LaunchFragment's Lottie view) as it plays, and draws it halfway. */
    private static void watchSplash(FragmentManager fragments, File png) {
        // The trailing true makes the callbacks fire for child fragments as well, at any depth.
        fragments.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                LottieAnimationView lottie = find(v, LottieAnimationView.class);
                // findFragment returns the nearest fragment owning the Lottie view, so a parent
                // fragment whose view merely contains it is skipped and the listeners are added
                // once.
                if (lottie == null || FragmentManager.findFragment(lottie) != f) {
                    return;
                }
                // A one-element array because the lambda can only capture effectively final
                // locals; it keeps the snapshot to one, although every later update also has a
                // fraction of 0.5 or more.
                boolean[] drawn = {false};
                lottie.addAnimatorUpdateListener(animation -> {
                    if (!drawn[0] && animation.getAnimatedFraction() >= 0.5f) {
                        drawn[0] = true;
                        try {
                            draw(f.requireActivity().getWindow().getDecorView(), png);
                            System.out.println("splash (halfway) -> " + png);
                        } catch (IOException e) {
                            // The listener lambda cannot throw the checked IOException, so it is
                            // wrapped.
                            throw new RuntimeException(e);
                        }
                    }
                });
                lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        System.out.println("splash: " + f.getClass().getSimpleName() + " plays its animation ("
                                + lottie.getDuration() + " ms) at " + SystemClock.uptimeMillis() + " ms");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        System.out.println("splash: ended at " + SystemClock.uptimeMillis() + " ms");
                    }
                });
            }
        }, true);
    }

    private static void draw(View root, File png) throws IOException {
        // The size comes from the last layout; createBitmap throws IllegalArgumentException when
        // width or height is 0, as for a view never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order: the view itself is checked first, then each subtree, and the
        // first match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Only the view's own visibility is checked: an invisible or gone view hides its whole
        // subtree, while alpha and clipping are not considered.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A text of length 0 prints nothing unless the view is an EditText with a hint, which
            // is printed in brackets.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
