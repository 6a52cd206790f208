/*
 * The start command's entry point (mvn -q test-compile exec:java): runs AppSession under Robolectric
 * with standard input as the engine's commands, and exits 0 at the end of input.
 */
package standin.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("session failed: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
