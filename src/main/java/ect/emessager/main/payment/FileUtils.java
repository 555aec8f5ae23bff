/*
 * Static helpers that read a whole stream into one string, parse separated key=value pairs into a
 * JSONObject, and run chmod as an external process. Each helper catches its own exceptions and
 * prints the stack trace instead of passing them on.
 */
package ect.emessager.main.payment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileUtils {
    public static String readStream(InputStream is) {
        // InputStreamReader without a charset decodes using the platform default.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    // readLine drops line terminators, so the lines are joined with no separator
                    // between them.
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure returns null, while the finally block still closes the stream.
                return null;
            }
        } finally {
            try {
                is.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }

        return builder.toString();
    }

    public static JSONObject parseParams(String params, String separator) {
        JSONObject object = new JSONObject();
        try {
            // separator is a regular expression for String.split. A null params string throws
            // here, and the catch then returns the empty object.
            String[] ps = params.split(separator);
            for (int i = 0; i < ps.length; i++) {
                String param = ps[i];
                if (param.indexOf('=') < 0) {
                    continue;
                }
                String[] p = param.split("=");
                String paramKey = p[0];
                // The value is everything after the first '=', so "a=b=c" stores key "a" with
                // value "b=c", and "a=" stores "". A later duplicate key replaces an earlier one.
                String paramValue = param.substring(paramKey.length() + 1);
                object.put(paramKey, paramValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void chmod(String permission, String path) {
        try {
            StringBuilder command = new StringBuilder("chmod ");
            command.append(permission).append(" ").append(path);
            // Runtime.exec splits the command on whitespace, so permission and path must each be a
            // single token. The call does not wait for the process to finish.
            Runtime.getRuntime().exec(command.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
