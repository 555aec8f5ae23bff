/*
 * Keeps the most recently read MMS PDU body in static fields. A request with an equal URI gets the
 * cached body; any other URI is read through TransactionState and replaces the cache.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduBody;

import ect.emessager.main.model.TransactionState;

class PduBodyCache
{
  private static PduBody cachedBody = null;
  private static Uri cachedUri = null;

  public static PduBody getBody(Context paramContext, Uri paramUri)
  {
    PduBody body;
    // paramUri must not be null. Before the first successful read cachedUri is null, so equals is
    // false and the body is always read.
    if (paramUri.equals(cachedUri))
    {
      body = cachedBody;
    }
    else
    {
      try
      {
        cachedBody = TransactionState.readBody(paramContext, paramUri);
        cachedUri = paramUri;
      }
      catch (MmsException localMmsException)
      {
        // On a read failure nothing is cached, so the previous URI and body stay in place, and
        // null is returned.
        Log.e("Mms/compose", localMmsException.getMessage(), localMmsException);
        return null;
      }
      body = cachedBody;
    }
    return body;
  }
}
