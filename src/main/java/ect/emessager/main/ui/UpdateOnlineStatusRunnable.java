/*
 * Refreshes the recipient's online indicator from a copy of ImManager's online-states map. Only a
 * single-entry map is examined: its key is normalised to international form, looked up again, and
 * the Boolean found decides whether the indicator is shown, the friend's state is displayed and
 * onRecipientOnline runs. An empty map, a map with several entries, or a failed lookup hides the
 * indicator, while the fixed number calls onUnknownRecipient instead.
 */
package ect.emessager.main.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

class UpdateOnlineStatusRunnable implements Runnable {
    final ComposeMessageActivity activity;


    UpdateOnlineStatusRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        Map amap;
        amap = new HashMap(ImManager.getInstance().getOnlineStatesCopy());
        switch (amap.size()) {
            case 0:
                // 8 is View.GONE, so zero entries hide the indicator.
                activity.updateIndicatorVisibility(false, 8);
                break;
            case 1:
                for (Iterator iterator = amap.keySet().iterator(); iterator.hasNext(); ) {
                    String s = (String) iterator.next();

                    String s1 = NumberNormalizer.toInternationalNumber(SimInfo.getImsi(activity), s);
                    if (!s1.equals("+8600000000000")) {
                        // The lookup uses the normalised number, so a key stored in another form
                        // finds nothing and takes the offline path.
                        if (amap.get(s1) != null) {
                            activity.setRecipientOnline((Boolean) amap.get(s1));
                            if ((Boolean) amap.get(s1)) {
                                activity.updateIndicatorVisibility(true, 0);
                                // When getFriendInfo returns null the state text is not updated;
                                // otherwise its second element is shown as the state.
                                Object aobj[] = ImManager.getInstance().getFriendInfo(activity, s1);
                                if (aobj != null) {
                                    activity.showRecipientState(s1, (String) aobj[1]);
                                }
                                activity.onRecipientOnline();
                            } else {
                                activity.updateIndicatorVisibility(false, 8);
                            }
                        } else {
                            activity.setRecipientOnline(false);
                            activity.updateIndicatorVisibility(false, 8);
                        }
                    } else {
                        activity.onUnknownRecipient();
                    }
                }
                break;
            default:
                activity.updateIndicatorVisibility(false, 8);
                break;
        }
    }
}
