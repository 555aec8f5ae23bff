/*
 * Gathers device, SIM and app identifiers, mostly from Android system services and Build fields.
 * Several values are cached in public static fields through private getters and setters, so later
 * calls in the same process return the first result. SIM values come from SimInfo, and some are
 * cut or zero-padded to fixed lengths. getBase64Model builds on getDeviceModel.
 */
package ect.emessager.sim;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class DeviceInfo {
	/**
	 * These caches are public and never cleared here; a null or zero means the value has not been
	 * looked up yet.
	 */
	public static String cachedDeviceId = null;
	public static String cachedMacAddress = null;
	public static int cachedCount = 0;
	public static String cachedVersionName = null;
	public static int cachedSdkInt = 0;
	public static String cachedModel = null;

	public static String getDeviceModel() {
		// A cached model is returned even when it is an empty string; only a null cache triggers a
		// new lookup.
		if (getCachedModel() != null) {
			return getCachedModel();
		}
		String result = null;
		try {
			String buildModel = android.os.Build.MODEL.trim();
			String buildManufacturer = android.os.Build.MANUFACTURER.trim();
			String buildBrand = android.os.Build.BRAND.trim();
			if (isValidString(buildModel)) {
				if (isValidString(buildManufacturer)) {
					// The manufacturer is prefixed only when the model does not already contain
					// it, as given or lower-cased. For manufacturer Foo and model X1 the result is
					// FooX1, while a model of Foo X1 stays as it is.
					if (!(buildModel.contains(buildManufacturer)
							|| buildModel
									.contains(buildManufacturer.toLowerCase())
							|| buildModel.equals(buildManufacturer) || buildModel
								.equals(buildManufacturer.toLowerCase()))) {
						result = buildManufacturer + buildModel;
					} else {
						result = buildModel;
					}
				} else if (isValidString(buildBrand)) {
					// The brand test also matches the brand's first three letters, so brand Foobar
					// with model Foo5 keeps Foo5. A brand shorter than three characters makes
					// substring(0, 3) throw; the catch leaves result null, so the method returns
					// an empty string and caches null.
					if (!(buildModel.contains(buildBrand)
							|| buildModel.contains(buildBrand.toLowerCase())
							|| buildModel.contains(buildBrand.substring(0, 3))
							|| buildModel.contains(buildBrand.substring(0, 3)
									.toLowerCase())
							|| buildModel.equals(buildBrand) || buildModel
								.equals(buildBrand.toLowerCase()))) {
						result = buildBrand + buildModel;
					} else {
						result = buildModel;
					}
				} else {
					result = buildModel;
				}
			} else {
				// Without a usable model, the device name is used, then the manufacturer, then the
				// brand, and finally an empty string.
				String buildDevice = android.os.Build.DEVICE.trim();
				if (!isValidString(buildDevice)) {
					if (isValidString(buildManufacturer)) {
						result = buildManufacturer;
					} else if (isValidString(buildBrand)) {
						result = buildBrand;
					} else {
						result = "";
					}
				} else {
					result = buildDevice;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setCachedModel(result);

		return (result == null) ? "" : result;

	}

	/**
	 * A value is usable only if it is non-null, contains neither = nor ?, and is not the word
	 * unknown in any letter case.
	 */
	private static boolean isValidString(String s) {
		return (s != null)
				&& !(s.contains("=") || s.contains("?") || s.toLowerCase()
						.equals("unknown"));
	}

	public static String getPhoneNumber(Context context) {
		String PhoneNumber = "";
		if (PhoneNumber == null || PhoneNumber == "") {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null when no number is available, and that null becomes an
			// empty string below.
			PhoneNumber = telephonyManager.getLine1Number();
		}

		return (PhoneNumber == null) ? "" : PhoneNumber;
	}

	// Truncates to 20 characters, pads 18 or 19 characters with zeros, otherwise empty
	public static String getRegisterCode(Context context) {

		String code = "";
		String iccid = SimInfo.resolveIccid(context);
		Logger.info("register", String.valueOf(iccid));

		if (iccid != null) {
			if (iccid.length() > 20) {
				code = iccid.substring(0, 20);
			} else if ((iccid.length() >= 0) && (iccid.length() < 20)) {

				switch (iccid.length()) {
				case 18:
					code = iccid
							+ "00000000000000000000".substring(0, 20 - iccid.length());
					break;
				case 19:
					code = iccid
							+ "00000000000000000000".substring(0, 20 - iccid.length());
					break;
				default:
					code = "";
				}
			} else {
				// Exactly 20 characters reaches this branch and is used as it is.
				code = iccid;
			}

		} else {
			code = "";
		}

		return code;
	}

	// Keeps the last 15 characters of the device id, padding shorter ids with zeros
	public static String getDeviceId2(Context context) {
		String deviceId = "";

		if (getCachedDeviceId() != null) {
			deviceId = getCachedDeviceId();
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String DeviceID = telephonyManager.getDeviceId();
			String str15 = "000000000000000";

			// A null device id leaves deviceId empty, and that empty string is cached as well, so
			// the telephony service is not asked again in this process.
			if (DeviceID != null) {
				if (DeviceID.length() > 15) {
					deviceId = DeviceID.substring(DeviceID.length() - 15);
				} else {
					// A 14-character id gets one zero appended, and an id of exactly 15 characters
					// gets substring(0, 0), which appends nothing.
					deviceId = DeviceID + str15.substring(0, 15 - DeviceID.length());
				}

			}

			setCachedDeviceId(deviceId);

		}

		return deviceId;

	}

	public static String getAuthCode(Context context) {
		final int len = 17;
		String code = "";
		String imsi = SimInfo.resolveImsi(context);
		if (imsi != null) {
			
			// Shorter IMSIs are zero-padded to 17 characters, so a 15-digit IMSI gets two zeros.
			// Longer ones are cut to 17, and exactly 17 is kept.
			if ((imsi.length() >= 0) && (imsi.length() < len)) {
				code = imsi + "00000000000000000".substring(0, len - imsi.length());
			} else if (imsi.length() > len) {
				code = imsi.substring(0, len);
			} else {
				code = imsi;
			}
		} else {
			code = "";
		}

		return code;
	}

	public static String getMacAddress2(Context context) {
		String macAddress = null;

		if (getCachedMacAddress() != null) {
			macAddress = getCachedMacAddress();
		} else {
			WifiManager wifiMan = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			macAddress = wifiInf.getMacAddress();

			// A null address is cached too, which leaves the cache unset, so the next call queries
			// WifiManager again.
			setCachedMacAddress(macAddress);

			return (macAddress == null) ? "" : macAddress;

		}
		return (macAddress == null) ? "" : macAddress;
	}

	public static String getMetaDataString(Context context, String key) {
		String metaDataString = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// When the app declares no meta-data, metaData is null, and the NullPointerException
			// catch makes the method return null.
			metaDataString = bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException npe) {
		}
		return metaDataString;
	}

	public static String getSecondaryId(Context context) {
		String mccMnc = SimInfo.resolveMccMnc(context);

		return mccMnc;
	}

	public static String getBase64Model() {
		String deviceModel = "";

		try {
			deviceModel = getDeviceModel();
			byte[] model = deviceModel.getBytes("UTF-8");
			// Base64.DEFAULT ends the encoded text with a line break, and callers receive that
			// line break as part of the string.
			byte[] base64Model = Base64.encode(model, Base64.DEFAULT);

			deviceModel = new String(base64Model);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (deviceModel == null) ? "" : deviceModel;

	}

	public static String getAppVersion(Context context) {
		if (getCachedVersionName() != null) {
			return getCachedVersionName();
		}
		String versionName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);

			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null version name is cached as well, so the next call repeats the lookup.
		setCachedVersionName(versionName);
		return versionName;
	}

	public static int getClientVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Not cached; 0 when the package lookup fails.
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getImsi(Context context) {
		return SimInfo.resolveImsi(context);
	}

	public static String getSimSerialNumber(Context context) {
		return SimInfo.resolveIccid(context);
	}

	public static String getSimOperator(Context context) {
		return SimInfo.resolveOperator(context);
	}

	// Two-letter country code of the SIM, e.g. "cn"; "" when unknown.
	public static String getSimCountryIso2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = telephonyManager.getSimCountryIso();
		return (iso == null) ? "" : iso.toLowerCase();
	}

	public static String getAppPackageName(Context context) {

		String packName = context.getPackageName();
		return packName;
	}

	public static String getAppLabel(Context context) {

		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();

		String applicationLabel = (String) packageManager
				.getApplicationLabel(applicationInfo);

		return applicationLabel;
	}

	public static int getSdkVersion() {
		int version = 0;
		// 0 marks the cache as unset, which works because SDK_INT is never 0.
		if (getCachedSdkInt() != 0) {
			version = getCachedSdkInt();
		} else {
			version = android.os.Build.VERSION.SDK_INT;
			setCachedSdkInt(version);
		}

		return version;
	}

	private static String getCachedDeviceId() {
		return cachedDeviceId;
	}

	private static void setCachedDeviceId(String deviceId) {
		DeviceInfo.cachedDeviceId = deviceId;
	}

	private static String getCachedMacAddress() {
		return cachedMacAddress;
	}

	private static void setCachedMacAddress(String macAddress) {
		DeviceInfo.cachedMacAddress = macAddress;
	}

	private static String getCachedVersionName() {
		return cachedVersionName;
	}

	private static void setCachedVersionName(String versionName) {
		DeviceInfo.cachedVersionName = versionName;
	}

	private static String getCachedModel() {
		return cachedModel;
	}

	private static void setCachedModel(String model) {
		DeviceInfo.cachedModel = model;
	}

	private static int getCachedSdkInt() {
		return cachedSdkInt;
	}

	private static void setCachedSdkInt(int sdkInt) {
		DeviceInfo.cachedSdkInt = sdkInt;
	}

}
