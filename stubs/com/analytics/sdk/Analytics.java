// Stand-in for an outside analytics SDK (a service that is not rebuilt here): does nothing.
package com.analytics.sdk;

public class Analytics {

    public static void setEnabled(boolean enabled) {
    }
}
