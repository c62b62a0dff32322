package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Prints what the SDK shows a person: the activity on top, the visible dialog, the last toast. */
public final class Screen {
    private static final Deque<Activity> stack = new ArrayDeque<>();
    private static Application app;

    private Screen() {
    }

    /**
     * Runs a start (a Robolectric test class) and ends the JVM with its outcome. The start runs in Robolectric's
     * own class loader, so the labels to tap travel as a system property.
     */
    public static void main(Class<?> start, String[] taps) {
        System.setProperty("start.taps", String.join("\n", taps));
        Result result = new JUnitCore().run(start);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Taps each label that the start was given, in turn, printing the screen after each. */
    public static void tapAll(long settleMillis) {
        for (String label : System.getProperty("start.taps", "").split("\n")) {
            if (!label.isEmpty()) {
                System.out.println("> tap " + label + (click(top(), label) ? "" : ": not on the screen"));
                settle(settleMillis);
                print(top());
            }
        }
    }

    /**
     * The activity on top, as a device would show it: each activity that the code started is created and
     * resumed, and one that finished hands its result to the one below and leaves the stack.
     */
    @SuppressWarnings("unchecked")
    public static Activity top() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            stack.clear();
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("== opened outside the app: " + next.getAction() + " " + next.getData());
                    continue;
                }
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    stack.push(Robolectric.buildActivity(type, next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: nothing to hand back
                    }
                }
                shadowOf(getMainLooper()).idle();
                changed = true;
            }
        }
        return stack.peek();
    }

    /** Puts an activity that the caller built at the bottom of the stack. */
    public static <T extends Activity> T start(Class<T> type) {
        top();
        T activity = Robolectric.buildActivity(type).setup().get();
        stack.push(activity);
        return activity;
    }

    /** Lets the main looper (its clock moving on with the real one) and the background requests run for a time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    public static void print(Activity top) {
        System.out.println("== screen: " + (top == null ? "none" : top.getClass().getSimpleName()));
        if (top != null && !top.isFinishing()) {
            texts(top.getWindow().getDecorView(), "   ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView(), "   ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Clicks the shown view whose text is the given label, in the dialog first, then the activity. */
    public static boolean click(Activity top, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label) : null;
        if (v == null && top != null) {
            v = find(top.getWindow().getDecorView(), label);
        }
        return v != null && v.performClick();
    }

    private static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty()) {
                System.out.println(indent + "[" + v.getClass().getSimpleName() + "] "
                        + (text.isEmpty() ? "(" + hint + ")" : text.replace('\n', ' ')));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
