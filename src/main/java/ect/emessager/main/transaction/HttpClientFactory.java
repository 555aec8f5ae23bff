package ect.emessager.main.transaction;

import android.content.Context;
import android.net.http.AndroidHttpClient;

/**
 * Creates the HTTP client used for MMS downloads and sends and the web portal check.
 */
public class HttpClientFactory {
    private static final String USER_AGENT = "Android-Mms/2.0";

    public static AndroidHttpClient createClient(Context context) {
        return AndroidHttpClient.newInstance(USER_AGENT, context);
    }
}
