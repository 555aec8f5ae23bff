package ect.emessager.main.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ect.emessager.main.ui.ConfirmRateLimitActivity;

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

    private final Context context;

    private RateLimitGate(Context context)
    {
        this.context = context;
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

    public static RateLimitGate getInstance()
    {
        return instance;
    }

    /**
     * Asks the user through ConfirmRateLimitActivity whether to go on sending and waits for the
     * answer, at most 20 s (the screen itself denies after 19.5 s). Not for the main thread, which
     * delivers the answer.
     */
    public boolean isAllowedByUser()
    {
        synchronized (receiver)
        {
            answerState = 0;
            Intent intent = new Intent(context, ConfirmRateLimitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            try
            {
                if (answerState == 0)
                    receiver.wait(20000);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            return answerState == 1;
        }
    }
}
