package ect.emessager.main.util;

import java.util.Date;

/**
 * Time stamps for log, report and statistics lines.
 */
public class DateUtil
{
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTimestamp()
    {
        return ect.emessager.sim.DateUtil.formatDate(PATTERN, new Date());
    }

    /**
     * Same text as getCurrentTimestamp.
     */
    public static String currentTime()
    {
        return getCurrentTimestamp();
    }

    /**
     * Turns a time in milliseconds, given as text, into "yyyy-MM-dd HH:mm:ss". Text that is not a
     * number comes back unchanged.
     */
    public static String formatTimestamp(String millis)
    {
        try
        {
            return ect.emessager.sim.DateUtil.formatDate(PATTERN, new Date(Long.parseLong(millis.trim())));
        }
        catch (NumberFormatException e)
        {
            return millis;
        }
    }
}
