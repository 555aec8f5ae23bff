package ect.emessager.main.disposal;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: logs the stack trace with the SDK version and device
 * model given at init, then passes the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Context context;
    private String sdkVersion;
    private String deviceModel;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, String sdkVersion, String deviceModel) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        this.deviceModel = deviceModel;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the first saved handler instead of chaining to itself.
        if (current != this) {
            previousHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        LogHelper.error("crash", context.getPackageName() + " sdk:" + sdkVersion + " model:" + deviceModel
                + " thread:" + thread.getName() + "\n" + trace.toString());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
