package security.Setting.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ect.emessager.main.R;
import ect.emessager.main.shareui.NoticeActivity;

/**
 * Tells the user that a feature needs a higher VIP grade. It only shows the notice: its confirm
 * button opens the user center, where the service is bought; nothing is granted here.
 */
public class VipPrompt {

  public static void showVipPrompt(Context context) {
    Intent intent = new Intent(context, NoticeActivity.class);
    // Type 1: confirm (opens the user center) and cancel.
    intent.putExtra("type", 1);
    intent.putExtra("message", context.getString(R.string.current_version_can_not_use));
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
