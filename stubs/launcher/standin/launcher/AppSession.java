/*
 * Stand-in for the Unity engine at run time: the start command's session. It launches the app under
 * Robolectric and reads commands from standard input, one a line:
 *   <Method> <arguments>   calls UnityPlayerActivity.<Method>; arguments are separated by " | "
 *                          (a method with one parameter takes the whole rest of the line)
 *   tap <id name or text> | type <id name> <text> | back
 * Lines that are empty or start with # are skipped.
 */
package standin.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppSession {
    @Test
    public void run() throws Exception {
        Driver driver = new Driver(System.out);
        driver.startServer();
        driver.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(driver, line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        driver.stopServer();
    }

    private void run(Driver driver, String line) throws Exception {
        String[] head = line.split(" ", 2);
        String rest = head.length > 1 ? head[1] : "";
        switch (head[0]) {
            case "tap":
                driver.tap(rest);
                return;
            case "type": {
                String[] parts = rest.split(" ", 2);
                driver.type(parts[0], parts.length > 1 ? parts[1] : "");
                return;
            }
            case "back":
                driver.back();
                return;
            default:
                Object result;
                try {
                    result = driver.call(head[0], rest);
                } catch (NoSuchMethodException e) {
                    result = rest.isEmpty() ? driver.call(head[0]) : driver.call(head[0], rest.split(" \\| ", -1));
                }
                if (result != null) System.out.println("=> " + result);
        }
    }
}
