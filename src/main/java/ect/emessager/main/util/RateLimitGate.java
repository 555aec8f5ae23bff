package ect.emessager.main.util;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Holds the user's answer to the rate-limit question that ConfirmRateLimitActivity asks. Its
 * RateLimitReceiver stores the answer here.
 */
public class RateLimitGate
{
    private static RateLimitGate instance;

    /**
     * 0 = no answer yet, 1 = allowed, 2 = denied.
     */
    int answerState;

    private final RateLimitReceiver receiver;

    private RateLimitGate(Context context)
    {
        receiver = new RateLimitReceiver(this);
        context.registerReceiver(receiver, new IntentFilter("ect.emessager.main.RATE_LIMIT_CONFIRMED"));
    }

    /**
     * Creates the shared instance and starts listening for answers.
     */
    public static void initialize(Context context)
    {
        instance = new RateLimitGate(context);
    }
}
