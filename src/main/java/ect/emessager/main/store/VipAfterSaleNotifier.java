/*
 * Asks PayHelper for a payment's after-sale state. When the returned map marks the result as
 * handled, it starts NoticeActivity in a new task to show the title and message. Whatever the
 * outcome, including any exception, the finally block stops ServerService.
 */
package ect.emessager.main.store;

import android.content.Context;
import android.content.Intent;

import ect.emessager.sim.Logger;
import ect.emessager.main.ServerService;
import ect.emessager.main.pay.PayHelper;
import ect.emessager.main.shareui.NoticeActivity;

import java.util.HashMap;

public class VipAfterSaleNotifier
{
    private void stopNoticeService(Context ctx)
    {
        Intent intent = new Intent(ctx, ServerService.class);
        ctx.stopService(intent);
    }

    public void checkVipAfterSale(Context ctx, int payType, int exception)
    {
        String resultInfo = "";
        
        try {
        	PayHelper helper = new PayHelper();
        	HashMap<String, String> result = helper.buildPayState(ctx, payType, exception, true);
            // An empty map means nothing to report. Otherwise isDisposePayResult must be present
            // and numeric, or parseInt throws and the catch below handles it. The value 0 logs a
            // failure, 1 shows the notice, and any other value does nothing.
            if (result.size() > 0)
            {
                switch (Integer.parseInt(result.get("isDisposePayResult")))
                {
                case 0:
                    Logger.error("timer", "getVipAfterSale:fail");
                    break;
                case 1:
                    Logger.info("timer", "getVipAfterSale:Ok");
                    String title = result.get("title");
                    String msg = result.get("msg");
                    // A title of Paid and a msg of Done give Paid, Done. A missing key shows up as
                    // the text null.
                    resultInfo = title + ", " + msg;

                    Intent intent = new Intent();
                    intent.putExtra("message", resultInfo);
                    intent.putExtra("type", 1);
                    intent.setClass(ctx, NoticeActivity.class);
                    // Starting an activity from a context that is not an Activity, such as a
                    // service, requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running this in finally stops ServerService after every check, including when
            // PayHelper or the parse throws.
            stopNoticeService(ctx);
        }
    }
}
