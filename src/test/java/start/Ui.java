package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.push.newpush.NTESSchemeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: route a link, wait for the screen, find a shown text. */
public final class Ui {

    private Ui() {
    }

    /** Moves the main looper's clock (frames run only as it moves: ShadowChoreographer is paused). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Network calls run on background threads: moves the clock until done holds or ~10 s pass, giving those threads
     * ~10 s of real time too, as a busy machine (CI runs two test JVMs at once) answers slower.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            if (done.getAsBoolean()) return true;
            idle(200);
            Thread.sleep(200);
        }
        return done.getAsBoolean();
    }

    /**
     * As await, up to four times as long: for work on background threads that a loaded machine runs late, such as the
     * album's listing of the device's pictures or an upload on the upload SDK's threads.
     */
    public static boolean awaitLong(BooleanSupplier done) throws InterruptedException {
        return await(done) || await(done) || await(done) || await(done);
    }

    /** As await, drawing root (in a window-sized frame) before each check: a pager or a list scrolls as frames are drawn (computeScroll), and Robolectric draws none by itself. */
    public static boolean awaitDrawn(View root, BooleanSupplier done) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        return await(() -> {
            root.draw(frame);
            return done.getAsBoolean();
        });
    }

    /** The first shown view of the type under v; null when there is none. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A finger put on (ACTION_DOWN) or lifted off (ACTION_UP) a view that reads touches, such as a record
     * button; low on the screen, as the chat's record panel takes a finger higher up as going to cancel.
     */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 5000, 0));
    }

    /** A finger put on (ACTION_DOWN) or lifted off (ACTION_UP) the view's centre: its window hands it to the view there. */
    public static void finger(View view, int action) {
        finger(view, action, SystemClock.uptimeMillis(), 0, false);
    }

    /**
     * A finger at the view's centre, moved up (sideways: left) by step twentieths of its window, handed to the window
     * as a device does.
     */
    public static void finger(View view, int action, long down, int step, boolean sideways) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action,
                at[0] + view.getWidth() / 2f - (sideways ? step * window.getWidth() / 20f : 0),
                at[1] + view.getHeight() / 2f - (sideways ? 0 : step * window.getHeight() / 20f), 0));
    }

    /** A finger put on the view's centre and lifted, as a person taps what they see; the click it posts then runs. */
    public static void tap(View view) {
        // A view just shown is placed at the next frame: the finger goes where it is drawn.
        if (view.isLayoutRequested() || !view.isLaidOut()) idle(100);
        finger(view, MotionEvent.ACTION_DOWN);
        finger(view, MotionEvent.ACTION_UP);
        idle(500);
    }

    /** The list row that shows view. */
    public static View listRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The first shown TextView under v whose text contains text. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * What a person sees by the name under root: the views shown and inside the window with the id name, else those
     * whose whole text (a field's shown hint when it is empty) is the name, else those whose text holds it; the nth
     * (from 1) of them in tree order, or null.
     */
    public static View named(View root, String name, int nth) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        for (int pass = id == 0 ? 1 : 0; pass < 3; pass++) {
            List<View> seen = new ArrayList<>();
            named(root, pass, id, name, seen);
            if (!seen.isEmpty()) return seen.size() < nth ? null : seen.get(nth - 1);
        }
        return null;
    }

    private static void named(View v, int pass, int id, String name, List<View> seen) {
        if (!v.isShown()) return;
        CharSequence text = !(v instanceof TextView) ? null
                : ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
        if ((pass == 0 ? v.getId() == id : text != null && (pass == 1 ? name.contentEquals(text) : String.valueOf(text).contains(name)))
                && v.getGlobalVisibleRect(new Rect())) {
            seen.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) named(((ViewGroup) v).getChildAt(i), pass, id, name, seen);
        }
    }

    /** Whether each view shows whole inside its window and none of them lies over another, as a person reads them. */
    public static boolean apart(View... views) {
        List<Rect> seen = new ArrayList<>();
        for (View v : views) {
            Rect r = new Rect();
            if (v == null || !v.isShown() || !v.getGlobalVisibleRect(r) || r.width() < v.getWidth() || r.height() < v.getHeight()) return false;
            for (Rect other : seen) if (Rect.intersects(r, other)) return false;
            seen.add(r);
        }
        return true;
    }

    /** Waits until the activity shows text; null when it never does. */
    public static TextView awaitText(Activity a, String text) throws InterruptedException {
        await(() -> findText(a.getWindow().getDecorView(), text) != null);
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Routes the link as the system would (through NTESSchemeActivity) and opens the screen it starts. */
    public static Activity open(String link, Class<? extends Activity> screen) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, view).setup();
        idle(2000);
        Intent routed = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // The last one started is on top (a link that also starts home starts home first).
            if (routed == null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                routed = next;
            }
        }
        assertNotNull(link + " opens " + screen.getSimpleName(), routed);
        Activity activity = Robolectric.buildActivity(screen, routed).setup().get();
        idle(1000);
        return activity;
    }
}
