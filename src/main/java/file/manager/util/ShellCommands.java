/*
 * Starts rm and mv processes through the injected Runtime. Each path is passed as its own
 * argument, so paths with spaces need no quoting. Both methods return the running Process without
 * waiting for it to finish.
 */
package file.manager.util;

import java.io.IOException;

public class ShellCommands {
    private final Runtime runtime;

    public ShellCommands(Runtime runtime) {
        this.runtime = runtime;
    }

    /**
     * Remove files
     */
    public final Process removeRecursive(String oldPath) throws IOException {
        String[] command = new String[]{"rm", "-r", oldPath};
        return runtime.exec(command);
    }

    public final Process move(String oldPath, String newPath) throws IOException {
        String[] command = new String[]{"mv", oldPath, newPath};
        return runtime.exec(command);
    }
}
