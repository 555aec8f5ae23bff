/*
 * Probes for root access by starting su and treating an empty error stream after a fixed wait as
 * success.
 */
package file.manager.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootChecker {
    /** The runtime that the file manager's shell commands are started from. */
    public final Runtime runtime;

    public RootChecker(Runtime runtime) {
        this.runtime = runtime;
    }

    public static boolean checkRootAccess(Runtime runtime, long timeOut) throws IOException, InterruptedException {
        boolean r = false;
        Process p = Runtime.getRuntime().exec("su");
        // The pause in milliseconds gives su time to write an error, such as a denial, before the
        // stream is checked.
        Thread.sleep(timeOut);
        BufferedReader errorResult =
                new BufferedReader(new InputStreamReader(p.getErrorStream()));
        // ready() is false when no error bytes are buffered yet, which counts as root being
        // granted.
        if (!errorResult.ready()) {
                /* There is no error */
            r = true;
            p.destroy();
        }
        return r;
    }
}
