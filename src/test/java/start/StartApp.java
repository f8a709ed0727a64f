package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.netease.community.modules.publishnew.router.PublishRouterTest;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Creates the App from the manifest, launches the
 * launcher activity (or, with -Dstart.link=ntescommunity://..., hands the link to the app as a VIEW
 * intent), follows each activity that the app starts, then prints the screen (each view's class, id
 * name and text, in tree order) and writes it as a PNG (-Dstart.png, default target/start.png).
 * -Dstart.steps="tap:name;type:name=text;key:name;wait:ms;down:name;up:name;scroll:name;back;link:ntescommunity://..." tries
 * the screen as a person would: a name is a view's id name or its shown text (a field's hint), of a view shown inside
 * the window (name#2: the second such); tap, down and up put a finger on the view (down and up for views that read
 * touches, such as record buttons); type types into the view, or the first field inside it; key presses the keyboard's
 * action key (search, send) on that field; scroll draws a finger up
 * a list (left, a list that scrolls sideways; scroll:name=up or =left, that way); back presses the back key; link hands
 * a link to the running app.
 * Each toast is printed as it shows.
 * -Dstart.allow=android.permission.RECORD_AUDIO,... are allowed in the system's settings before the start.
 * -Dstart.pictures=N stores N pictures in the device's media store.
 * -Dstart.apps=com.eg.android.AlipayGphone,... are other apps installed on the phone.
 * -Dstart.server=true runs the local stand-in server (LocalServer) for the app's requests;
 * -Dstart.data=FILE gives it FILE to start from and keep what is posted in.
 *
 *   mvn -B -q test -Dtest=StartApp [-Dstart.link=...] [-Dstart.steps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity current;
    /** The toasts printed so far. */
    private int toasts;
    /** The activities that are not destroyed, the one on top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Each activity started for a result, with what hands its result to the one that started it as it finishes. */
    private final Map<Activity, Runnable> results = new HashMap<>();

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.server")) {
            String data = System.getProperty("start.data", "");
            try (LocalServer server = data.isEmpty() ? LocalServer.start() : LocalServer.start("--data", data)) {
                // The IM stand-in keeps and reads its messages on the same server, as the tests point it.
                System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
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
        // What the host's EGL gives, as the tests give it.
        PublishRouterTest.eglConstants();
        // Robolectric's native runtime caches its JNI classes on first use with the JNIEnv of whichever thread asked last, so two
        // threads first using it at once (as the publish page opens with album pictures) abort the JVM ("JniConstants: Class not found"): the main thread uses it first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // The device's pictures, stored in its media store as the album tests store them.
        int pictures = Integer.getInteger("start.pictures", 0);
        for (int i = 1; i <= pictures; i++) {
            File f = new File(app.getCacheDir(), "p" + i + ".jpg");
            Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.HSVToColor(new float[]{i * 70 % 360, 0.6f, 0.9f}));
            try (FileOutputStream out = new FileOutputStream(f)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AlbumPickTest.Images.ROWS.add(new Object[]{i, f.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, f.length(), 400, 300, "DCIM/Camera/", 0});
        }
        if (pictures > 0) Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        String allowed = System.getProperty("start.allow", "");
        if (!allowed.isEmpty()) shadowOf(app).grantPermissions(allowed.split(","));
        String fix = System.getProperty("start.location", "");  // the device's last GPS fix, "latitude,longitude"
        if (!fix.isEmpty()) {
            android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            android.location.Location at = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            at.setLatitude(Double.parseDouble(fix.split(",")[0]));
            at.setLongitude(Double.parseDouble(fix.split(",")[1]));
            at.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).simulateLocation(at);
        }
        for (String pkg : System.getProperty("start.apps", "").split(",")) {  // the other apps the phone has
            if (!pkg.isEmpty()) shadowOf(app.getPackageManager()).addPackage(pkg);
        }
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
                if (!kv[0].equals("up")) Ui.finger(v, MotionEvent.ACTION_DOWN, now, 0, false);
                if (!kv[0].equals("down")) Ui.finger(v, MotionEvent.ACTION_UP, now, 0, false);
            } else if (kv[0].equals("scroll")) {
                // A finger drawn from the view's centre by half its window, up, or left where the list under it (the
                // nearest that scrolls, or a RecyclerView, which scrolls its layout's way, or a layout that scrolls
                // with its nested list, which scrolls up) scrolls sideways; scroll:name=up or =left draws it that way.
                String[] it = kv[1].split("=", 2);
                View v = find(it[0]);
                View list = v;
                while (!(list instanceof RecyclerView) && !(list instanceof NestedScrollingParent) && !list.canScrollVertically(1) && !list.canScrollVertically(-1)
                        && !list.canScrollHorizontally(1) && !list.canScrollHorizontally(-1) && list.getParent() instanceof View) {
                    list = (View) list.getParent();
                }
                boolean sideways = it.length > 1 ? it[1].equals("left") : list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager() != null
                        && ((RecyclerView) list).getLayoutManager().canScrollHorizontally() : list.canScrollHorizontally(1) || list.canScrollHorizontally(-1);
                System.out.println("scroll " + kv[1] + (sideways ? " sideways" : ""));
                long now = SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) Ui.finger(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, now, i, sideways);
            } else if (kv[0].equals("back")) {
                // The back key, to the window on top (a popup window or dialog, else the screen).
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
                // Into the named view if it is a field, else into the first field inside it.
                String[] it = kv[1].split("=", 2);
                Ui.find(find(it[0]), EditText.class).setText(it[1]);
                System.out.println("type " + it[0] + " = " + it[1]);
            } else if (kv[0].equals("key")) {
                // The keyboard's action key (search, send, done) on the named field: the action its editor info names.
                EditorInfo info = new EditorInfo();
                Ui.find(find(kv[1]), EditText.class).onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
                System.out.println("key " + kv[1]);
            } else if (kv[0].equals("wait")) {
                // Requests answer on background threads: real time passes with the clock.
                for (long ms = Long.parseLong(kv[1]); ms > 0; ms -= 200) {
                    idle(Math.min(200, ms));
                    Thread.sleep(100);
                }
            }
            idle(500);
            // A device draws each frame: what moves as it is drawn (a pager's slide, a fling) settles
            drawn(top());
            idle(100);
            follow();
            // and the screen now on top draws the frames that follow, which see it settled (a drawer that closed while
            // a page covered it dims the screen no more, so a tap reaches the screen)
            drawn(top());
            idle(100);
            drawn(top());
        }
        View root = current.getWindow().getDecorView();
        print(root, 0);
        if (top() != root) {
            System.out.println("on top (a dialog or popup window):");
            if (dialogOrScreen() != root && dialogOrScreen() != top()) print(dialogOrScreen(), 1);  // the dialog under a popup
            print(top(), 1);
        }
        Bitmap bitmap = drawn(root);
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + current.getClass().getName() + " -> " + png);
    }

    /** The view drawn as a device draws a frame of it. */
    private static Bitmap drawn(View v) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void launch(Intent intent, ShadowActivity.IntentForResult asked) throws ClassNotFoundException {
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
        // Started for a result: the screen that started it gets its result code and data when it finishes, under the
        // request code it was started with (a later start of the same screen class, which the intent alone can't tell
        // apart, has its own).
        Activity started = current;
        if (asked.requestCode >= 0 && below != null) {
            Activity starter = below.get();
            results.put(started, () -> shadowOf(starter).callOnActivityResult(asked.requestCode, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent()));
        }
        idle(3000);
        follow();
    }

    /** Follows the activities that the current one started, as the system would. */
    private void follow() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // In the order they were started: startActivities' last intent comes up on top of the others. Each with the
        // request code it was started for a result with (-1: none).
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "getNextStartedActivityForResult")) != null; ) started.add(0, next);
        for (ShadowActivity.IntentForResult asked : started) {
            Intent next = asked.intent;
            if (next.getComponent() == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
                if (found.isEmpty()) {
                    System.out.println("no activity takes " + next);
                    continue;
                }
                // A copy: the intent as started stays as it was.
                next = new Intent(next).setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            }
            // CLEAR_TOP brings a running one forward (the screens above it finish); with SINGLE_TOP it takes the intent, as
            // a running singleTask one does.
            ResolveInfo to = app.getPackageManager().resolveActivity(next, 0);
            boolean singleTask = to != null && to.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            ActivityController<? extends Activity> running = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (running == null && ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask)
                        && c.get().getComponentName().equals(next.getComponent())) running = c;
            }
            for (ActivityController<? extends Activity> c : stack) {
                if (running == null || c == running) break;
                c.get().finish();
            }
            if (running != null && ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTask)) {
                System.out.println("to front " + next.getComponent().getClassName());
                running.newIntent(next);
                idle(1000);
                continue;
            }
            if (running != null) running.get().finish();
            launch(next, asked);
        }
        // A finished activity is destroyed, as the system does (with the dialogs it shows), and hands its result on; the
        // one below comes back.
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
            Runnable result = results.remove(c.get());
            if (result != null) result.run();
        }
        if (back) {
            current = stack.peek().restart().resume().get();
            System.out.println("back to " + current.getClass().getName());
            idle(500);
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // What the app tells the person: each toast as it shows.
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            View view = shown.get(toasts).getView();
            System.out.println("toast" + (view != null ? ":" : ": " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text")));
            if (view != null) print(view, 1);
        }
    }

    /**
     * A dialog that the screen shows (the privacy consent on first start, for one) is on top of it, and a popup window
     * (a menu) shown over either is on top of that.
     */
    private View top() {
        View below = dialogOrScreen();
        List<View> windows = WindowInspector.getGlobalWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w != below && w.isShown() && w.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) w.getLayoutParams()).token == below.getApplicationWindowToken()) return w;
        }
        return below;
    }

    /** The dialog the current screen shows on top, else the screen: what a popup window shows over. */
    private View dialogOrScreen() {
        View below = current.getWindow().getDecorView();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && owner == current) {
                below = shown.get(i).getWindow().getDecorView();
                break;
            }
        }
        return below;
    }

    /** What a person sees by the name (name#2: the second such view), on the popup or dialog on top, else on the screen. */
    private View find(String name) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(name);
        if (nth.matches()) name = nth.group(1);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        View v = Ui.named(top(), name, n);
        // A popup window that takes no touch outside itself (a tip) leaves the dialog or screen below it to the finger
        if (v == null) v = Ui.named(dialogOrScreen(), name, n);
        if (v == null) v = Ui.named(current.getWindow().getDecorView(), name, n);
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
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            line.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
