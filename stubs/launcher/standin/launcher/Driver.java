/*
 * Stand-in for the Unity engine and the player's fingers: drives the app under Robolectric.
 * It launches UnityPlayerActivity from the manifest, calls its public methods as the game does,
 * brings each activity the app starts to the front, taps, types and presses back, and prints
 * what a user would see (screens, toasts, dialogs). Used by the start command and by the tests.
 */
package standin.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.overseas.sdk.http.MKAsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

import standin.server.GameServer;

public class Driver {
    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity shownFront;
    private int toastsSeen;
    private final List<Dialog> dialogsSeen = new ArrayList<>();
    private GameServer server;

    public Driver(PrintStream out) {
        this.out = out;
        // -Dstandin.log=true shows the app's log as well.
        if (Boolean.getBoolean("standin.log")) org.robolectric.shadows.ShadowLog.stream = out;
    }

    /** Starts the game-server stand-in on the port of MK_SERVER_URL. */
    public void startServer() throws Exception {
        Properties params = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("u8_params.properties")) {
            params.load(in);
        }
        int port = java.net.URI.create(params.getProperty("MK_SERVER_URL")).getPort();
        server = GameServer.start(port);
    }

    public GameServer server() {
        return server;
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        // A device has an ANDROID_ID; Robolectric's has none until one is set. A device also answers
        // it through Settings.System (the key moved to Secure), which Robolectric does not.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "5a3c9e1f0b7d2468";
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, androidId);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        settle();
        return front();
    }

    /** Closes every screen, as when the process ends (the tests then start a new process's state). */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            // Only the activities are destroyed here: static fields and the application object
            // keep their values, unlike the end of a real process, which discards them.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        stack.clear();
        shownFront = null;
    }

    public Activity front() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity previous = front();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            if (previous != null) previous.onWindowFocusChanged(false);
            c.setup();
            c.get().onWindowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isOwnActivity(Intent intent) {
        if (intent.getComponent() == null) return false;
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Calls a public method of the front activity by name; args are converted to the parameter types. */
    public Object call(String name, String... args) throws Exception {
        Activity target = stack.get(0).get();
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i].trim()) : args[i];
            }
            Object result;
            try {
                result = m.invoke(target, values);
            } catch (java.lang.reflect.InvocationTargetException e) {
                out.println("exception: " + e.getCause());
                settle();
                return null;
            }
            settle();
            return result;
        }
        throw new NoSuchMethodException(name + " with " + args.length + " argument(s)");
    }

    /** Taps the view with this id name on the front screen or dialog, or a dialog button with this text. */
    public void tap(String name) {
        if (noScreenLeft()) return;
        View v = find(name);
        if (v == null) throw new IllegalArgumentException("no view '" + name + "' on the screen in front");
        // As with a finger: a tap on a view that takes no clicks goes to the clickable view around
        // it (a list row goes to its list), and a disabled view ignores it.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            // performItemClick calls the list's item listener directly, without the touch events
            // or pressed state a real tap on the row would produce.
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v.isEnabled()) {
            // performClick runs only the click listener: no touch events are dispatched, so touch
            // listeners and touch interception that a real finger would trigger do not run.
            v.performClick();
        }
        settle();
    }

    public void type(String name, String text) {
        if (noScreenLeft()) return;
        View v = find(name);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field '" + name + "'");
        ((EditText) v).setText(text);
        settle();
    }

    /** Presses the back key on the front dialog or activity. */
    public void back() {
        if (noScreenLeft()) return;
        Dialog d = showingDialog();
        if (d != null) {
            // onBackPressed is called on the dialog directly, so a key listener set on the dialog
            // never sees the back key, unlike a device, which delivers the key event to the dialog
            // first.
            d.onBackPressed();
        } else {
            Activity a = front();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Once the game screen has finished (quit, restart) nothing is left to tap or to go back from. */
    private boolean noScreenLeft() {
        if (front() != null) return false;
        out.println("no screen is left: line ignored");
        return true;
    }

    private View find(String name) {
        Dialog d = showingDialog();
        View root = d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = res.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = res.getIdentifier(name, "id", "android");
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null ? v : findByText(root, name);
    }

    private View findByText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Android removes the windows a finished activity leaked; Robolectric leaves them showing.
            android.content.Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) continue;
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private long serverRequests() {
        return server == null ? 0 : server.requestCount();
    }

    /**
     * Requests of the app's HTTP client still running: each runs on a worker of the client's pool
     * until its reply has been posted to the main thread.
     */
    private static int clientRequestsRunning() {
        try {
            Field pool = MKAsyncHttpClient.class.getDeclaredField("EXECUTOR");
            pool.setAccessible(true);
            return ((ThreadPoolExecutor) pool.get(null)).getActiveCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper and the pending network replies settle: runs the looper in steps of
     * 100 ms of app time until every request the app sent has had its reply handled on the main
     * thread, and neither the looper nor the server has had work for a while.
     */
    public void settle() {
        long requests = serverRequests();
        int quiet = 0;
        for (int round = 0; round < 200 && quiet < 8; round++) {
            // The app's clock moves 100 ms each round while only 25 ms of real time pass, so
            // delayed tasks come due four times faster than on a device; at most 200 rounds, 20 s
            // of app time, pass in one settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            handleStartedActivities();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = serverRequests();
            boolean answered = (server == null || server.pending() <= 0) && clientRequestsRunning() == 0;
            quiet = now == requests && answered && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            requests = now;
        }
        report();
    }

    private void handleStartedActivities() {
        while (true) {
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null
                    : shadowOf(stack.get(0).get()).getNextStartedActivityForResult();
            if (next == null) break;
            Intent intent = next.intent;
            if (isOwnActivity(intent)) {
                start(intent);
            } else if (next.requestCode >= 0 && front() != null) {
                // An outside screen (a sign-in stand-in) answers at once with what its intent carries;
                // one that carries no answer is left with back, as a person would.
                out.println("outside screen: " + intent);
                boolean carriesAnswer = intent.getExtras() != null;
                shadowOf(front()).receiveResult(intent, carriesAnswer ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        carriesAnswer ? intent : null);
            } else {
                out.println("outside screen: " + intent);
            }
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                stack.remove(i);
                Activity f = front();
                if (f != null && !f.isFinishing()) {
                    stackController(f).resume();
                    f.onWindowFocusChanged(true);
                }
            }
        }
    }

    private ActivityController<? extends Activity> stackController(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        throw new IllegalStateException();
    }

    private void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("toast: " + textOf(toasts.get(toastsSeen)));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !dialogsSeen.contains(d)) {
                dialogsSeen.add(d);
                out.println("dialog: " + d.getClass().getSimpleName());
                printViews(d.getWindow().getDecorView(), "  ");
            }
        }
        Activity f = front();
        if (f != null && f != shownFront) {
            shownFront = f;
            out.println("screen: " + f.getClass().getName());
            printViews(f.getWindow().getDecorView(), "  ");
        }
    }

    private String textOf(Toast t) {
        CharSequence text = shadowOf(t).getTextOfLatestToast();
        if (t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collectText(t.getView(), sb);
            return sb.toString().trim();
        }
        return String.valueOf(text);
    }

    private void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Prints each visible view that has an id name or a text: id name, class, text. */
    public void printViews(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String idName = null;
        if (v.getId() > 0) {
            try {
                Resources res = v.getResources();
                if (res.getResourcePackageName(v.getId()).equals(RuntimeEnvironment.getApplication().getPackageName())
                        && !res.getResourceEntryName(v.getId()).startsWith("action_")) {
                    idName = res.getResourceEntryName(v.getId());
                }
            } catch (Resources.NotFoundException ignored) {
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (idName != null || (text != null && !text.isEmpty())) {
            out.println(indent + (idName != null ? idName : "-") + " " + v.getClass().getSimpleName()
                    + (text != null && !text.isEmpty() ? " \"" + text.replace("\n", "\\n") + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printViews(g.getChildAt(i), indent);
        }
    }
}
