/*
 * Shared base for the SMS and MMS auto-delete subclasses, each kept as one static instance created
 * on first request. autoDelete is a template step: when the preference allows it, it asks the
 * subclass for a limit and passes that limit with the thread id to the subclass's
 * deleteThreadMessages. getSmsLimit and getMmsLimit forward to DeleteLimits.
 */
package ect.emessager.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ect.emessager.main.DeleteLimits;

abstract public class AutoDeletePolicy
{
    private static SmsAutoDelete primaryInstance;
    private static MmsAutoDelete secondaryInstance;
    
    public static SmsAutoDelete getPrimary()
    {
        if (primaryInstance == null)
        {
            primaryInstance = new SmsAutoDelete();
        }
        
        return primaryInstance;
    }
    
    static public boolean isAutoDeleteEnabled(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference counts as enabled, so auto-delete runs until the user turns it off.
        return prefs.getBoolean("pref_key_auto_delete", true);
    }
    
    public static MmsAutoDelete getSecondary()
    {
        if (secondaryInstance == null)
        {
            secondaryInstance = new MmsAutoDelete();
        }
        
        return secondaryInstance;
    }
    
    public void autoDelete(Context context, long threadId)
    {
        if (AutoDeletePolicy.isAutoDeleteEnabled(context))
        {
            // The limit is read on every call, so a changed setting applies to the next thread
            // handled.
            deleteThreadMessages(context, threadId, getDeleteLimit(context));
        }
    }
    
    abstract protected void deleteThreadMessages(Context context, long threadId, int limit);
    
    abstract public void performDelete(Context context, int delCount);
    
    abstract public int getDeleteLimit(Context context);
    
    public int getSmsLimit()
    {
        return DeleteLimits.get();
    }
    
    public int getMmsLimit()
    {
        return DeleteLimits.getMms();
    }

   
}
