package security.Setting.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import ect.emessager.main.util.SimInfo;

import security.Setting.action.DeleteType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Anti-theft actions: SMS to the security number, phone location, alarm sound, wiping the secure
 * box and the SIM change notice.
 * <br/><br/>
 * The security number is stored encrypted under ESEC_1002 in PreferenceStore. An instance plays
 * the alarm; everything else is static.
 */
public class AntiTheftHelper {
  /** A mainland mobile number: 11 digits starting with 1, optionally after 86 or +86. */
  private static final Pattern MOBILE_NUMBER = Pattern.compile("^(\\+?86)?1\\d{10}$");
  private static final long LOCATION_TIMEOUT_SECONDS = 30;
  private static final long TOAST_DELAY_MILLIS = 2000;

  private static LocationCallback callback = null;

  private boolean active = false;
  private MediaPlayer player = null;
  private ToneGenerator toneGenerator = null;

  public AntiTheftHelper() {
  }

  public static boolean isMobileNumber(String number) {
    if (number == null) return false;
    return MOBILE_NUMBER.matcher(number.trim()).matches();
  }

  /**
   * Sends one SMS; a text too long for one message goes out as a multipart message.
   */
  public static void sendSms(Context context, String number, String text) {
    SmsManager smsManager = SmsManager.getDefault();
    if (smsManager.divideMessage(text).size() > 1) {
      sendLongSms(context, number, text);
    } else {
      smsManager.sendTextMessage(number, null, text, null, null);
    }
  }

  public static void sendLongSms(Context context, String number, String text) {
    SmsManager smsManager = SmsManager.getDefault();
    ArrayList<String> parts = smsManager.divideMessage(text);
    smsManager.sendMultipartTextMessage(number, null, parts, null, null);
  }

  /**
   * The stored security number, or "" when none is set. The flag (true on the password reminder
   * paths, false on the wrong-attempt path) has no use shown by any caller and is not used.
   */
  public static String getSecurityNumber(Context context, boolean forReminder) {
    return PreferenceStore.getEncryptedString(context, "ESEC_1002", "");
  }

  /**
   * After boot: when the SIM change notice (ESEC1021) is on and the SIM is no longer the one first
   * seen by the app, sends a text from the new SIM. The last three arguments have no
   * use shown by the only caller (which passes false, "", "") and are not used.
   */
  public static void handleSimChanged(Context context, boolean always, String number, String text) {
    if (!PreferenceStore.getBooleanSetting(context, "ESEC1021", false)) return;
    if (!SimInfo.isSimInitialized(context) || SimInfo.isSimUnchanged(context)) return;
    // The number of the SIM change notice screen (ESEC1017) if one is set, else the security number.
    String target = PreferenceStore.getEncryptedString(context, "ESEC1017", "");
    if ("".equals(target)) target = getSecurityNumber(context, false);
    if ("".equals(target)) return;
    sendSms(context, target, context.getString(R.string.im_ReplacingSimCard_text));
  }

  public static void setCallback(LocationCallback locationCallback) {
    callback = locationCallback;
  }

  /**
   * Finds the phone's position and hands it to the callback as "latitude,longitude", or "" when
   * none is found. Blocks up to 30 s waiting for a fix, so it is meant for a worker thread.
   */
  public static void reportLocation(Context context) {
    String position = "";
    Location location = findLocation(context);
    if (location != null) {
      position = location.getLatitude() + "," + location.getLongitude();
    }
    if (callback != null) {
      callback.onLocation(position);
    }
  }

  private static Location findLocation(Context context) {
    final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) return null;
    List<String> providers = manager.getProviders(true);
    Location best = null;
    try {
      for (String provider : providers) {
        Location last = manager.getLastKnownLocation(provider);
        if (last != null && (best == null || last.getTime() > best.getTime())) {
          best = last;
        }
      }
      // No known position: ask every enabled provider for one fix. The fix is delivered on the
      // main looper, so this thread can only wait for it when it is not the main thread.
      if (best == null && !providers.isEmpty() && Looper.myLooper() != Looper.getMainLooper()) {
        final Location[] fix = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
          public void onLocationChanged(Location location) {
            if (fix[0] == null) fix[0] = location;
            latch.countDown();
          }

          public void onStatusChanged(String provider, int status, Bundle extras) {
          }

          public void onProviderEnabled(String provider) {
          }

          public void onProviderDisabled(String provider) {
          }
        };
        for (String provider : providers) {
          if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
          }
        }
        try {
          latch.await(LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        manager.removeUpdates(listener);
        best = fix[0];
      }
    } catch (SecurityException e) {
      // No location permission: no position.
      e.printStackTrace();
    }
    return best;
  }

  /**
   * Shows the text of an incoming message as a toast, a moment later and on the main thread.
   */
  public static void showDelayedToast(Context context, final String body) {
    final Context appContext = context.getApplicationContext();
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      public void run() {
        Toast.makeText(appContext, body, Toast.LENGTH_LONG).show();
      }
    }, TOAST_DELAY_MILLIS);
  }

  /**
   * DELETE_SECURE erases every message and thread of the secure box.
   */
  public static void wipeData(Context context, DeleteType type) {
    if (type == DeleteType.DELETE_SECURE) {
      SQLiteDatabase db = SmsStore.getSecureDatabase(context);
      db.delete("sms", null, null);
      db.delete("threads", null, null);
      SmsStore.refreshThreads(context);
    }
  }

  /**
   * false stops the alarm; the alarm plays only while active.
   */
  public synchronized void setActive(boolean active) {
    this.active = active;
    if (!active) {
      stopAlarm();
    }
  }

  /**
   * Plays the alarm until setActive(false): the system alarm sound when ESEC1019 is chosen,
   * otherwise the security alarm, a siren tone. Both play on the alarm stream and repeat. The
   * string and flag arguments have no use shown by the only caller (the demo passes "", false, "")
   * and are not used.
   */
  public synchronized void handleLockRequest(Context context, String number, boolean reply, String text) {
    if (!active) return;
    stopAlarm();
    if (PreferenceStore.getBooleanSetting(context, "ESEC1019", false)) {
      Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
      if (uri == null) {
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
      }
      player = new MediaPlayer();
      try {
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        player.setDataSource(context, uri);
        player.setLooping(true);
        player.prepare();
        player.start();
      } catch (Exception e) {
        e.printStackTrace();
        player.release();
        player = null;
      }
    } else {
      toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
      toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK);
    }
  }

  private void stopAlarm() {
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
      }
      player.release();
      player = null;
    }
    if (toneGenerator != null) {
      toneGenerator.stopTone();
      toneGenerator.release();
      toneGenerator = null;
    }
  }
}
