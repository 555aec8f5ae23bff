/*
 * Turns a media error code into a message. -1 gives a short toast; -2, -3 and -4 give a title and
 * body shown through ErrorDialogs.show. Any other code throws IllegalArgumentException.
 */
package ect.emessager.main.ui;

import android.content.res.Resources;
import android.widget.Toast;

import ect.emessager.main.R;

class MediaErrorDialog
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final int errorCode;
  private final int resId;
  
  MediaErrorDialog(ComposeMessageActivity paramComposeMessageActivity, int paramInt1, int paramInt2)
  {
    this.activity = paramComposeMessageActivity;
    this.resId = paramInt1;
    this.errorCode = paramInt2;
  }
  
  public void run()
  {
    Resources localResources = this.activity.getResources();
    // This is the resource text for the media kind. It is inserted as the format argument in the
    // -1, -2 and -3 messages; -4 does not use it.
    String str1 = localResources.getString(this.resId);
    String str2 = null;
    String str3 = null;
    
    // For example, errorCode -2 with a picture label gives the size-limit title and the
    // failed-to-add body, both formatted with that label. str2 and str3 stay null only on the -1
    // path, which returns before ErrorDialogs.show.
    switch (this.errorCode) {
    default:
    	throw new IllegalArgumentException("unknown error " + this.errorCode);
    case -4:       
    	str2 = localResources.getString(R.string.failed_to_resize_image);
    	str3 = localResources.getString(R.string.resize_image_error_information);
    	break;
    case -3:
        str2 = localResources.getString(R.string.unsupported_media_format, new Object[] { str1 });
        str3 = localResources.getString(R.string.select_different_media, new Object[] { str1 });
        break;
    case -2:
    	str2 = localResources.getString(R.string.exceed_message_size_limitation, new Object[] { str1 });
    	str3 =localResources.getString(R.string.failed_to_add_media, new Object[] { str1 });
    	break;
    case -1:
        // Returning skips the dialog.
        Toast.makeText(this.activity, localResources.getString(R.string.failed_to_add_media, new Object[] { str1 }), Toast.LENGTH_SHORT).show();
        return;
    }
    
    ErrorDialogs.show(this.activity, str2, str3);
  }
}
