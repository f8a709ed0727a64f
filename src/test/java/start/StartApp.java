package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Creates the App from the manifest, launches the
 * launcher activity (or, with -Dstart.link=ntescommunity://..., hands the link to the app as a VIEW
 * intent), follows each activity that the app starts, then prints the screen (each view's class, id
 * name and text, in tree order) and writes it as a PNG (-Dstart.png, default target/start.png).
 * -Dstart.steps="tap:name;type:id_name=text;wait:ms;down:name;up:name;scroll:name;back;link:ntescommunity://..." tries
 * the screen as a person would: a name is a view's id name or its shown text; tap, down and up put a finger on the
 * view (down and up for views that read touches, such as record buttons); scroll draws a finger up a list; back
 * presses the back key; link hands a link to the running app.
 * -Dstart.allow=android.permission.RECORD_AUDIO,... are allowed in the system's settings before the start.
 * -Dstart.server=true runs the local stand-in server (LocalServer) for the app's requests;
 * -Dstart.data=FILE gives it FILE to start from and keep what is posted in.
 *
 *   mvn -B -q test -Dtest=StartApp [-Dstart.link=...] [-Dstart.steps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity current;
    /** The activities that are not destroyed, the one on top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.server")) {
            String data = System.getProperty("start.data", "");
            try (LocalServer ignored = data.isEmpty() ? LocalServer.start() : LocalServer.start("--data", data)) {
                run();
            }
        } else {
            run();
        }
    }

    private void run() throws Exception {
        // Frames run only as the clock is moved on (idle below), as on a device: a screen that
        // animates for as long as it shows (a loading skeleton's pulse) then still lets the start go on.
        ShadowChoreographer.setPaused(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Microphone.hearTone();
        String allowed = System.getProperty("start.allow", "");
        if (!allowed.isEmpty()) shadowOf(app).grantPermissions(allowed.split(","));
        System.out.println("app: " + app.getClass().getName());
        String link = System.getProperty("start.link", "");
        Intent intent;
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        follow();
        if (current == null) throw new AssertionError("no activity takes " + intent);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            if (kv[0].equals("tap") || kv[0].equals("down") || kv[0].equals("up")) {
                // A finger put on the view's centre and lifted: its window hands the touch to the view there, as on
                // a device (a row or button that holds a text takes it; a disabled view takes it and does nothing).
                View v = find(kv[1]);
                System.out.println(kv[0] + " " + kv[1]);
                long now = SystemClock.uptimeMillis();
                if (!kv[0].equals("up")) Ui.finger(v, MotionEvent.ACTION_DOWN, now, 0);
                if (!kv[0].equals("down")) Ui.finger(v, MotionEvent.ACTION_UP, now, 0);
            } else if (kv[0].equals("scroll")) {
                // A finger drawn up from the view's centre by half its window: the list under it shows what follows.
                View v = find(kv[1]);
                System.out.println("scroll " + kv[1]);
                long now = SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) Ui.finger(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, now, i);
            } else if (kv[0].equals("back")) {
                // The back key, to the window on top (a dialog, else the screen).
                System.out.println("back");
                View window = top();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (kv[0].equals("link")) {
                // A link handed over as a notification or a browser does: a VIEW intent in a new task, to whatever
                // activity the manifest routes it.
                System.out.println("link " + kv[1]);
                current.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(kv[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (kv[0].equals("type")) {
                String[] it = kv[1].split("=", 2);
                ((EditText) find(it[0])).setText(it[1]);
                System.out.println("type " + it[0] + " = " + it[1]);
            } else if (kv[0].equals("wait")) {
                // Requests answer on background threads: real time passes with the clock.
                for (long ms = Long.parseLong(kv[1]); ms > 0; ms -= 200) {
                    idle(Math.min(200, ms));
                    Thread.sleep(100);
                }
            }
            idle(500);
            follow();
        }
        View root = current.getWindow().getDecorView();
        print(root, 0);
        if (top() != root) {
            System.out.println("dialog:");
            print(top(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + current.getClass().getName() + " -> " + png);
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + type.getName() + (intent.getData() != null ? " " + intent.getData() : ""));
        // The screen below pauses while the new one comes up, and stops once it shows.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) below.stop();
        stack.push(controller);
        current = controller.get();
        idle(3000);
        follow();
    }

    /** Follows the activities that the current one started, as the system would. */
    private void follow() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // In the order they were started: startActivities' last intent comes up on top of the others.
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
        for (Intent next : started) {
            if (next.getComponent() == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
                if (found.isEmpty()) {
                    System.out.println("no activity takes " + next);
                    continue;
                }
                next.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            }
            // CLEAR_TOP brings a running one forward (the screens above it finish); with SINGLE_TOP it takes the intent.
            ActivityController<? extends Activity> running = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (running == null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && c.get().getComponentName().equals(next.getComponent())) running = c;
            }
            for (ActivityController<? extends Activity> c : stack) {
                if (running == null || c == running) break;
                c.get().finish();
            }
            if (running != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                System.out.println("to front " + next.getComponent().getClassName());
                running.newIntent(next);
                idle(1000);
                continue;
            }
            if (running != null) running.get().finish();
            launch(next);
        }
        // A finished activity is destroyed, as the system does (with the dialogs it shows); the one below comes back.
        boolean back = false;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext() && stack.size() > 1; ) {
            ActivityController<? extends Activity> c = it.next();
            if (!c.get().isFinishing()) continue;
            if (c.get() == current) {
                c.pause().stop();
                back = true;
            }
            c.destroy();
            it.remove();
        }
        if (back) {
            current = stack.peek().restart().resume().get();
            System.out.println("back to " + current.getClass().getName());
            idle(500);
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A dialog that the screen shows (the privacy consent on first start, for one) is on top of it. */
    private View top() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && owner == current) return shown.get(i).getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    /** The view with the id name, else (a person taps what they see) the first shown view with the text. */
    private View find(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null && id != 0) v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) v = Ui.findText(top(), name);
        if (v == null) v = Ui.findText(current.getWindow().getDecorView(), name);
        if (v == null) throw new AssertionError("no view with id or text " + name + " on " + current.getClass().getName());
        return v;
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
