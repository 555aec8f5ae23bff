/*
 * Sends every user-module log line to Logger.error, whatever the message's severity.
 */
package ect.emessager.main.user;

import ect.emessager.sim.Logger;

public class UserLog
{
  public static void log(String paramString1, String paramString2)
  {
    Logger.error(paramString1, paramString2);
  }
}
