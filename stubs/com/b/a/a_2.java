// Stand-in for an obfuscated outside analytics agent (screen pause/resume, debug mode and
// events; a service that is not rebuilt here): does nothing.
package com.b.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void a(Context context, String eventId) {
    }
}
