package ect.emessager.main.ui.chat;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkListenHandler;
import ect.emessager.main.network.NetworkStateListener;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.ui.im.callback.ConnectionCallback;
import ect.emessager.main.ui.im.callback.MessageCallback;
import ect.emessager.main.ui.im.callback.ResultCallback;
import ect.emessager.main.ui.im.callback.StatusCallback;

/**
 * The IM service. The start intent's extra "type" says what to do: "login" (with "timeout" true it
 * logs out by itself after AUTO_LOGOUT_MS), "TwoMinAutoLogin" (log in when the reconnect timer
 * runs out), "register" ("option" "secondRegister" when only the password is missing), "logout",
 * "messageplayer" (the sound for a system message) and "netListenerDispose" (a network broadcast,
 * extra "intentAction", for NetworkListenHandler). While it runs it watches the screen and the
 * network, takes over the registration SMS and hands ImManager's login result to the result
 * callback; destroying it logs out.
 */
public class IMConnectionService extends Service implements StatusCallback, ConnectionCallback, MessageCallback {
    private static final long AUTO_LOGOUT_MS = 30 * 60 * 1000L;

    /** Told before each toast that the service shows. */
    public interface ToastListener {
        void onToast();
    }

    public static ToastListener toastListener;
    private static ResultCallback resultCallback;

    NotificationManager notificationManager;
    AutoLogoutTimer autoLogoutTimer;
    ReconnectTimer reconnectTimer;
    private final Handler toastHandler = new ToastHandler(this);
    private final Handler errorHandler = new ServiceErrorHandler(this);
    /** Cancels the notification whose id is a message's arg1. */
    final Handler notificationCancelHandler = new NotificationCancelHandler(this);
    private ScreenStateReceiver screenReceiver;
    private NetworkStateListener networkListener;
    private boolean loggedIn;

    /** Starts the service and its login. */
    public static void startConnection(Context context) {
        Intent intent = new Intent(context, IMConnectionService.class);
        intent.putExtra("type", "login");
        context.startService(intent);
    }

    /** The callback that hears whether a login succeeded; null to stop hearing. */
    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        autoLogoutTimer = new AutoLogoutTimer(this, AUTO_LOGOUT_MS, AUTO_LOGOUT_MS);
        screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
        networkListener = new NetworkStateListener();
        registerReceiver(networkListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ImManager.getInstance().setStatusCallback(this);
        SmsReceiverService.setMessageCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent == null ? null : intent.getStringExtra("type");
        if ("login".equals(type)) {
            login();
            if (intent.getBooleanExtra("timeout", false)) {
                autoLogoutTimer.start();
            }
        } else if ("TwoMinAutoLogin".equals(type)) {
            toastHandler.post(new TimerStartRunnable(this));
        } else if ("register".equals(type)) {
            LogHelper.logInfo("register", "register option:" + intent.getStringExtra("option"));
            register();
        } else if ("logout".equals(type)) {
            logout();
        } else if ("messageplayer".equals(type)) {
            Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } else if ("netListenerDispose".equals(type)) {
            new NetworkListenHandler().onNetworkChanged(this, intent.getStringExtra("intentAction"));
        }
        return START_STICKY;
    }

    private void login() {
        new Thread(new ConnectionStartRunnable(this)).start();
    }

    /** Connects and asks the server for the account of this SIM. */
    private void register() {
        new Thread(new Runnable() {
            public void run() {
                ImManager manager = ImManager.getInstance();
                if (manager.getConnection() == null || !manager.getConnection().isConnected()) {
                    manager.connectToServer(IMConnectionService.this);
                }
                if (manager.getConnection() != null && manager.getConnection().isConnected()) {
                    manager.registerFromServer(IMConnectionService.this);
                } else {
                    toastHandler.obtainMessage(0, getString(R.string.im_not_connection_to_server)).sendToTarget();
                }
            }
        }).start();
    }

    /** Ends the service, which logs out. */
    void logout() {
        stopSelf();
    }

    /** The reconnect timer ran out: logs in when still logged out and a network is there. */
    public void onTimeout() {
        if (!loggedIn && NetworkUtil.isNetworkConnected(this)) {
            login();
        }
    }

    public void setLoggedIn(boolean flag) {
        loggedIn = flag;
        if (flag && reconnectTimer != null) {
            reconnectTimer.cancel();
        }
    }

    /** ImManager's login result. */
    public void onResult(boolean success, String message) {
        setLoggedIn(success);
        if (success) {
            ImManager.getInstance().initConnectionListeners(this);
            if (resultCallback != null) {
                resultCallback.onConnected();
            }
        } else {
            errorHandler.obtainMessage(0, message).sendToTarget();
            if (resultCallback != null) {
                resultCallback.onError(0, 0, RegisterHelper.getSmsServerIp(this));
            }
        }
    }

    /** Nothing of the service shows conversations. */
    public void onReset() {
    }

    /** A registration SMS came in: the server knows this SIM now, so its account is fetched. */
    public void onMessage(String message) {
        LogHelper.logInfo("register", "register SMS received");
        register();
    }

    @Override
    public void onDestroy() {
        autoLogoutTimer.cancel();
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        unregisterReceiver(screenReceiver);
        unregisterReceiver(networkListener);
        SmsReceiverService.setMessageCallback(null);
        ImManager.getInstance().setStatusCallback(null);
        final Context context = getApplicationContext();
        // The session this service ran; a login started since then keeps its own.
        final ImConnection connection = ImManager.getInstance().getConnection();
        new Thread(new Runnable() {
            public void run() {
                if (ImManager.getInstance().getConnection() == connection) {
                    ImManager.getInstance().logout(context, false);
                } else if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
        super.onDestroy();
    }
}
