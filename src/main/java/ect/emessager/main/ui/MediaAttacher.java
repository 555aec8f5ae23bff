/*
 * Attaches the first count URIs from the list, all with one MIME type, then removes the pending
 * timeout callback from the activity's handler and dismisses the progress dialog.
 */
package ect.emessager.main.ui;

import android.net.Uri;

import com.zaldevo.common.CustomAlertDialog;

import java.util.ArrayList;

class MediaAttacher
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final int count;
  private final CustomAlertDialog progressDialog;
  private final String mimeType;
  private final ArrayList uris;
  private final Runnable timeoutCallback;
  
  MediaAttacher(ComposeMessageActivity paramComposeMessageActivity, int paramInt, ArrayList paramArrayList, String paramString, Runnable paramRunnable, CustomAlertDialog paramDialog)
  {
    this.activity = paramComposeMessageActivity;
    this.count = paramInt;
    this.uris = paramArrayList;
    this.mimeType = paramString;
    this.timeoutCallback = paramRunnable;
    this.progressDialog = paramDialog;
  }
  
  public void run()
  {
	  // count must not exceed uris.size(), or get throws IndexOutOfBoundsException. For example,
	  // count 3 with five URIs attaches only the first three.
	  for (int i = 0; i < this.count; i++)
	      ComposeMessageActivity.attachMediaUri(this.activity, this.mimeType, (Uri)this.uris.get(i), true);
	    
	    // Removing the callback keeps the timeout from running once attaching is done. A callback
	    // that has already run is not undone.
	    this.activity.handler.removeCallbacks(this.timeoutCallback);
	    this.progressDialog.dismiss();
  }
}
