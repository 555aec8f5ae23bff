// Stand-in for an outside analytics agent (a service that is not rebuilt here): events are dropped.
package com.stats.agent;

import android.content.Context;

public class Analytics {

    public static void onEvent(Context context, String eventId) {
    }
}
