/*
 * Base for the app's Robolectric tests: before each test it zeroes static fields by reflection,
 * runs Application.onCreate again and starts the driver's game server, which the @After step
 * stops. Tests drive the app through launch, restart and idle. They then inspect what the game
 * received (UnityPlayer.SENT_MESSAGES, read through messages) and what was printed (output, read
 * through printed). The classes to reset are found by walking the compiled .class files under
 * target/classes for each PACKAGES prefix, not by asking the class loader.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obbevo.gap.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import standin.launcher.Driver;
import standin.server.GameServer;

/**
 * Runs each test on a fresh app: Robolectric keeps one class loader for all tests, so the app's and
 * the stand-ins' static state (singletons, caches, recorded calls) is put back to a new process's
 * state first. The game-server stand-in runs on the settings' port for the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are slash-separated folders under target/classes; a prefix with no such folder is
     * skipped, because listFiles then returns null.
     */
    private static final String[] PACKAGES = {"com/u8", "com/mk", "com/obbevo", "com/android/billingclient",
            "com/facebook", "com/google/android/gms/auth", "com/google/android/gms/games", "com/google/firebase",
            "com/unity3d", "cn/thinkingdata", "com/adjust", "net/aihelp", "com/navercorp"};

    protected Driver driver;
    protected GameServer server;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @Before
    public void freshApp() throws Exception {
        resetStatics();
        RuntimeEnvironment.getApplication().onCreate();
        driver = new Driver(new PrintStream(output, true, "UTF-8"));
        // With SHOW set, the driver is replaced by one that prints to the console, and
        // Robolectric's log goes there too; printed() then stays empty.
        if (System.getenv("SHOW") != null) { driver = new Driver(System.out); org.robolectric.shadows.ShadowLog.stream = System.out; }
        driver.startServer();
        server = driver.server();
    }

    @After
    public void stopServer() {
        driver.stopServer();
    }

    /** Ends the app's process and starts it again: the stored preferences and the server stay. */
    protected UnityPlayerActivity restart() throws Exception {
        // The same driver and server are kept; only the activities and the static state start
        // over, and onCreate runs again on the zeroed statics.
        driver.closeAll();
        resetStatics();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    protected UnityPlayerActivity launch() {
        return (UnityPlayerActivity) driver.launch();
    }

    /** Messages the game received, without the "UnitySendMessage GameApplication OnUnityMessage " head. */
    protected List<String> messages() {
        List<String> list = new ArrayList<>();
        // The ^ anchors the head, so only a leading match is cut; messages for other objects or
        // methods are kept whole.
        for (String m : UnityPlayer.SENT_MESSAGES) list.add(m.replaceFirst("^UnitySendMessage GameApplication OnUnityMessage ", ""));
        return list;
    }

    protected String lastMessageStartingWith(String head) {
        String found = null;
        for (String m : messages()) if (m.startsWith(head)) found = m;
        return found;
    }

    protected String printed() {
        return output.toString();
    }

    protected void idle() {
        driver.settle();
        // This runs the messages queued on the main looper; the U8SDK result test relies on posts
        // staying queued until this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Activity front() {
        return driver.front();
    }

    private static void resetStatics() throws Exception {
        File root = new File("target/classes");
        for (String pkg : PACKAGES) resetTree(root, new File(root, pkg), pkg.replace('/', '.'));
    }

    private static void resetTree(File root, File dir, String pkg) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                resetTree(root, f, pkg + "." + f.getName());
            } else if (f.getName().endsWith(".class") && !f.getName().matches("R(\\$.*)?\\.class")) {
                reset(Class.forName(pkg + "." + f.getName().replace(".class", ""), false, AppTest.class.getClassLoader()));
            }
        }
    }

    /** Collections empty, other objects null (strings keep their value), numbers zero. */
    private static void reset(Class<?> cls) throws Exception {
        if (cls.isInterface() || cls.isAnnotation()) return;
        Field[] fields;
        try {
            fields = cls.getDeclaredFields();
        } catch (NoClassDefFoundError e) {
            return;
        }
        for (Field field : fields) {
            int mod = field.getModifiers();
            // Synthetic fields, such as an enum's $VALUES, and String fields keep their values.
            if (!Modifier.isStatic(mod) || field.isSynthetic() || field.getType() == String.class) continue;
            field.setAccessible(true);
            Object value = field.get(null);
            // A final field keeps its object: Collection and Map contents are emptied, and any
            // other final value passes through unchanged.
            if (Modifier.isFinal(mod)) {
                if (value instanceof Collection) ((Collection<?>) value).clear();
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                continue;
            }
            Class<?> type = field.getType();
            if (type == boolean.class) field.setBoolean(null, false);
            else if (type == int.class) field.setInt(null, 0);
            else if (type == long.class) field.setLong(null, 0);
            else if (type.isPrimitive()) continue;
            else if (value instanceof Collection || value instanceof Map || value instanceof JSONArray || value instanceof JSONObject) {
                // This swaps in a new empty instance of the value's own class; a class without an
                // accessible no-argument constructor throws here and fails the setup.
                field.set(null, value.getClass().getDeclaredConstructor().newInstance());
            } else {
                field.set(null, null);
            }
        }
    }
}
