/*
 * Refreshes the user's VIP status from the server and tells the user about changes. startServe
 * runs initServe on a new thread when a network is available; otherwise it shows a no-network
 * notice to a VIP user. initServeWhenNetReady runs it again through NetWaitTask, but only while
 * the static serveInitialized flag is true. initServe opens the user databases, syncs the account,
 * compares VIP values from before and after the refresh to pick a notice, then reloads store data
 * and logs the result. Notices are Intents for NoticeActivity that travel through NoticeHandler,
 * which starts them from the shared context field.
 */
package ect.emessager.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.TopActivityChecker;
import ect.emessager.vip.VipLogger;
import ect.emessager.main.shareui.NoticeActivity;
import ect.emessager.main.store.StoreLoader;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.VipEidClient;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipService;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class VipManager {
    /**
     * Read by NoticeHandler when it starts a notice activity. initServe and startServe set it
     * before any notice is posted.
     */
    Context context;
    /**
     * NoticeHandler uses Handler's no-argument constructor, so it binds to the looper of the
     * thread that constructs this VipManager. Notices are shown on that thread rather than on the
     * initServe worker, and the constructing thread must have a looper.
     */
    private Handler handler = new NoticeHandler(this);

    /**
     * Mode 0 posts the Intent in a new Message delayed by ten seconds. Any other mode sends it at
     * once through obtainMessage. The type extra receives the result code, or 2 for the failure
     * and no-network notices.
     */
    private void sendVipNotice(Context context, int timerExecute, int type, String message) {
        Intent i = new Intent();
        i.putExtra("message", message);
        i.putExtra("type", type);
        i.setClass(context, NoticeActivity.class);
        if (timerExecute == 0) {
            Message msg = new Message();
            msg.obj = i;
            handler.sendMessageDelayed(msg, 10 * 1000);
            Logger.info("vip", "vipTypeChangeNotice sendMessageDelayed...");
        } else {
            Message msg = handler.obtainMessage();
            msg.obj = i;
            msg.sendToTarget();
            Logger.info("vip", "vipTypeChangeNotice sendToTarget...");
        }
    }

    /**
     * 判断VIP状态是否发生改变
     * @param context
     * @param timerExecute 0表示timer方式，1表示网络监听方式
     * @return 更新VIP成功返回true
     */
    private boolean checkVipChange(Context context, int timerExecute) {
        // Snapshots type, type name, valid flag and end time before getAllIdentities refreshes
        // them, then compares them with the values read afterwards. Result code 1 sets isUpdate,
        // so the method returns true whenever the refresh succeeds, whether or not a notice is
        // sent. A null result or any other code returns false.
        int code = -1;
        OperationResult or;
        boolean isUpdate = false;
        try {
            int vipTypeOld = VipPermission.getVipType(context);
            String vipTypeNameOld = VipPermission.getVipMessageForType(context);
            int isValidOld = new VipPermission().getValidFlag(context);
            String validTimeOld = VipPermission.getVipDate(context);
            or = new VipService().getAllIdentities(context);
            if (or != null) {
                code = or.code;
                if (code == 1) { // 更新VIP成功
                    isUpdate = true;
                    int vipTypeNew = VipPermission.getVipType(context);
                    String vipTypeNameNew = VipPermission.getVipMessageForType(context);
                    int isValidNew = new VipPermission().getValidFlag(context);
                    String validTimeNew = VipPermission.getVipDate(context);
                    Logger.info("vip", "vipTypeOld:" + vipTypeOld + " VipTypeNameOld:"
                            + vipTypeNameOld
                            + " isValidOld:" + isValidOld + "\n vipTypeNew:"
                            + vipTypeNew + " VipTypeNameNew:" + vipTypeNameNew
                            + "isValidNew:" + isValidNew);

                    // 赴买，试用，换购，过期处理
                    if (vipTypeOld == 0) {
                        // From type 0, a new valid flag of 0 without VIP status gives the trial
                        // notice, and a new valid flag of 1 gives the purchase notice. Any other
                        // flag sends nothing.
                        if (isValidNew == 0) {
                            if (!new VipPermission().isVip(context)) {
                                String message = new VipNoticeHelper().getNoticeMessage(context,
                                        NoticeType.TrialPeriod, vipTypeNameNew);
                                sendVipNotice(context, timerExecute, code, message);
                                isUpdate = true;
                            }
                        } else if (isValidNew == 1) {
                            String message = new VipNoticeHelper().getNoticeMessage(context,
                                    NoticeType.BuyVipSuccess, vipTypeNameNew);
                            sendVipNotice(context, timerExecute, code, message);
                            isUpdate = true;
                        }
                    } else if (vipTypeOld == 1201
                            || vipTypeOld == 1301
                            || vipTypeOld == 1401
                            || vipTypeOld == 2201
                            || vipTypeOld == 2301
                            || vipTypeOld == 2401) {
                        // Moving from one of the six listed types to 1101 or 2101: if both valid
                        // flags are 0 the trial-end notice is sent, and if the old flag was 1 the
                        // service-end notice is sent.
                        if (vipTypeNew == 1101 || vipTypeNew == 2101) {
                            if (isValidOld == 0 && isValidNew == 0) {
                                String message = new VipNoticeHelper().getNoticeMessage(context,
                                        NoticeType.TrialPeriodEnd, vipTypeNameOld);
                                sendVipNotice(context, timerExecute, code, message);
                                isUpdate = true;
                            } else if (isValidOld == 1) {
                                String message = new VipNoticeHelper().getNoticeMessage(context,
                                        NoticeType.ServicePeriodEnd, vipTypeNameOld);
                                sendVipNotice(context, timerExecute, code, message);
                                isUpdate = true;
                            }
                        } else if (vipTypeNew == 1201 || vipTypeNew == 1301 || vipTypeNew == 1401
                                || vipTypeNew == 2201 || vipTypeNew == 2301 || vipTypeNew == 2401) {
                            // End times are fourteen-digit yyyyMMddHHmmss strings. A notice goes
                            // out only when the new end is later: continue if the type is
                            // unchanged, swap if it differs. An unparsable time lands in the
                            // ParseException catch and still returns true.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            if (format.parse(validTimeOld).compareTo(format.parse(validTimeNew)) < 0) {
                                String message;
                                if (vipTypeNew == vipTypeOld) {
                                    message = new VipNoticeHelper().getNoticeMessage(context,
                                            NoticeType.ServicePeriodContinue, vipTypeNameNew);
                                } else {
                                    message = new VipNoticeHelper().getNoticeMessage(context,
                                            NoticeType.ServicePeriodSwap, vipTypeNameNew);
                                }
                                sendVipNotice(context, timerExecute, code, message);
                            }
                        }
                    }
                }
            }
            // Reached with isUpdate false only when the refresh failed. The failure notice also
            // needs getIiusFlag to be false, timer mode 0 and the app on top; it is posted delayed
            // with type 2. Mode 1 sends nothing.
            if (!isUpdate) { // 更新VIP失败
                if (!VipPermission.getIiusFlag(context)) {
                    switch (timerExecute) {
                        case 0: // timer 有notice
                            if (TopActivityChecker.isAppOnTop(context)) {
                                String message = new VipNoticeHelper().getNoticeMessage(context,
                                        NoticeType.updateVipFail, "");
                                sendVipNotice(context, 0, 2, message);
                            }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * A stored non-empty eid answers true without calling VipEidClient. A null eid and an empty
     * eid both fall back to syncVipAccount, whose result is returned.
     */
    private boolean hasUserId(Context ct) {
        if (UserStore.getEid(ct) != null) {
            if (UserStore.getEid(ct).equals("")) {
                if (new VipEidClient().syncVipAccount(ct)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            if (new VipEidClient().syncVipAccount(ct)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Closes the USQLiteOption databases that initServe opens. MmsApp calls this from onTerminate.
     */
    public void clearUserDb() {
        USQLiteOption.closeDatabases();
    }

    /**
     * Needs both a network connection and serveInitialized true. It then starts a thread named
     * waitNetListenerInitServer that runs NetWaitTask.
     */
    public void initServeWhenNetReady(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (serveInitialized) {
                Thread waitNetListenerInitServer = new Thread(new NetWaitTask(this, context),
                        "waitNetListenerInitServer");
                waitNetListenerInitServer.start();
            }
        }
    }

    /**
     * Static, so every VipManager shares it; within this class, only setServeInitialized writes
     * it.
     */
    private static boolean serveInitialized = false;

    /**
     * Looper.prepare throws if the calling thread already has a looper. NetWaitTask and
     * ServeInitTask each call this on a thread started just for it.
     */
    public void initServe(Context context, int timerExecute) {
        Looper.prepare();
        this.context = context;
        Logger.info("vip", "init ect.emeesger.serve...");

        USQLiteOption.initDatabases(context);

        // 1 判断是否登录过
        hasUserId(context);

        // 2 判断是否vip发生变化
        if (checkVipChange(context, timerExecute)) {
            // A successful check saves the flag that must be false before checkVipChange shows its
            // failure notice, and enables VIP features. It also clears serveInitialized, which
            // stops initServeWhenNetReady from starting another run.
            VipPermission.saveIiusFlag(context, true);
            // 3 处理vip及vip状态改变
            VipPermission.setEnabledFlag(true);
            if (serveInitialized) {
                setServeInitialized(false);
            }
        }

        // 4 更新配置
        refreshStore(context);

        new StoreLoader().fetchBuyRecords(context);

        Logger.info("vip", "start logout init UserIdentity...");
        VipLogger.logVipInfo(context);
        Logger.info("vip", "start logout init VipFunction...");
        VipLogger.logVipFunctions(context);
        Looper.myLooper().quit();
    }

    public void setServeInitialized(boolean boo) {
        VipManager.serveInitialized = boo;
    }

    /**
     * With a network, runs initServe in mode 0 on a new thread named initServe. Without one, a VIP
     * user with the app on top gets the no-network notice after the ten-second delay.
     */
    public void startServe(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Thread networkListenerInitServer = new Thread(new ServeInitTask(this, context),
                    "initServe");
            networkListenerInitServer.start();
        } else { // 为vip无网络提示
            if (TopActivityChecker.isAppOnTop(context)) {
                if (new VipPermission().isVip(context)) {
                    // Set before posting, because NoticeHandler starts the activity from this
                    // field when the delayed message arrives.
                    this.context = context;
                    String message = new VipNoticeHelper().getNoticeMessage(context,
                            NoticeType.notNetWorkNotice, "");
                    sendVipNotice(context, 0, 2, message);
                }
            }
        }
    }

    protected void refreshStore(Context context) {
        new StoreLoader().loadStore(context);
    }

}
