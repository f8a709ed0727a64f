package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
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
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Creates the App from the manifest, launches the
 * launcher activity (or, with -Dstart.link=ntescommunity://..., hands the link to the app as a VIEW
 * intent), follows each activity that the app starts, then prints the screen (each view's class, id
 * name and text, in tree order) and writes it as a PNG (-Dstart.png, default target/start.png).
 * -Dstart.steps="tap:id_name;type:id_name=text;wait:ms;down:id_name;up:id_name;link:uri" tries the screen as a person would
 * (down and up put a finger on a view and lift it, for views that read touches, such as record buttons;
 * link:ntescommunity://... hands a link to the running app).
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
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no activity takes " + intent);
        intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        launch(intent);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            if (kv[0].equals("tap")) {
                View v = find(kv[1]);
                System.out.println("tap " + kv[1]);
                // A finger on a text lands on the row or button that holds it.
                View hit = v;
                while (!hit.hasOnClickListeners() && !(hit instanceof Checkable) && hit.getParent() instanceof View) {
                    hit = (View) hit.getParent();
                }
                (hit.hasOnClickListeners() || hit instanceof Checkable ? hit : v).performClick();
            } else if (kv[0].equals("down") || kv[0].equals("up")) {
                // A finger put on or lifted off a view's centre, for views that read touches, not clicks.
                View v = find(kv[1]);
                System.out.println(kv[0] + " " + kv[1]);
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                long now = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, kv[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                        at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
            } else if (kv[0].equals("type")) {
                String[] it = kv[1].split("=", 2);
                ((EditText) find(it[0])).setText(it[1]);
                System.out.println("type " + it[0] + " = " + it[1]);
            } else if (kv[0].equals("link")) {
                // A link handed to the running app (as a web page or a push would), opened as at the start.
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(kv[1])).setPackage(app.getPackageName());
                view.setComponent(new ComponentName(app, app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name));
                launch(view);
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        idle(3000);
        follow();
    }

    /** Follows the activities that the current one started, as the system would. */
    private void follow() throws ClassNotFoundException {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return;
            launch(next);
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A dialog that the screen shows (the privacy consent on first start, for one) is on top of it. */
    private View top() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null && id != 0) v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new AssertionError("no view with id " + idName + " on " + current.getClass().getName());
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
