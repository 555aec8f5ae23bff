/*
 * Reads the SIM's subscriber id, serial number and operator code and keeps each in a static field,
 * so a non-null result is reused by later calls of the resolve methods. A default-preferences flag
 * "isSingle" chooses the path. When it is false, the standard TelephonyManager getters are used.
 * When it is true, Gemini-named methods are looked up on TelephonyManager by reflection and called
 * with the slot stored as the string preference "select_sim_card". resolveImsi and resolveMccMnc
 * each fall back on the other when their own value is too short.
 */
package ect.emessager.sim;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimInfo {

	/**
	 * These are caches shared by the resolve methods; null means not yet resolved, while an empty
	 * string counts as a result and is kept.
	 */
	public static String imsi = null;
	public static String iccid = null;
	public static String operator = null;
	/**
	 * Used by resolveMccMnc only when the operator lookup gives null: its first five characters
	 * are taken, or an empty string if it is shorter.
	 */
	public static String fallbackCode = "";
		
	private static String getImsi() {
		return imsi;
	}

	/**
	 * The cache is checked only after the readiness test, so a SIM that is not ready yields ""
	 * even when a value is cached.
	 */
	public static String resolveImsi(Context context) {
		if (!isSimReady(context)) return "";
		if (getImsi() != null) return getImsi();
			
		String tsimsi = readSubscriberId(context);
		String imsi = tsimsi;
		if (tsimsi != null) {
			// Normalises the raw id by length: 5 characters get a trailing "0", 6 and 17 are kept,
			// 7 to 16 are cut to the first six, and over 17 are cut to the first seventeen. A
			// 15-digit id has already become 17 through the "00" the readers append.
			if (tsimsi.length() >= 0 && tsimsi.length() < 5) {
				// short IMSI: use the MCC/MNC, or pad the IMSI to six digits
				tsimsi = resolveMccMnc(context);
				// When the MCC/MNC code is also shorter than five, an id of three or four
				// characters is padded with zeros to six ("1234" becomes "123400"), and a shorter
				// one is kept as it is.
				if (tsimsi.length() < 5) { 
					if (imsi.length() >= 3) {
						tsimsi = imsi +  "000000".substring(0, 6-imsi.length());
					} else {
						tsimsi = imsi;
					}
				} else if (tsimsi.length() == 5) tsimsi +="0";
				else if (tsimsi.length() == 6);
				else if (tsimsi.length() > 6) tsimsi = tsimsi.substring(0, 6);
			} else if (tsimsi.length() == 5) {
				tsimsi +="0";
			} else if (tsimsi.length() > 6 && tsimsi.length() < 17) {
				tsimsi = tsimsi.substring(0, 6);
			} else if (tsimsi.length() > 17) {
				tsimsi = tsimsi.substring(0, 17);
			}
		} else {
			// With no id at all, the MCC/MNC code is used alone; when it is shorter than five,
			// tsimsi becomes the null id, so null is returned and the cache stays unset.
			tsimsi = resolveMccMnc(context);
			if (tsimsi.length() < 5) { 
				tsimsi = imsi;
			} else if(tsimsi.length() == 5) {
				tsimsi += "0";
			} else if(tsimsi.length() == 6);
			else if (tsimsi.length() > 6) tsimsi = tsimsi.substring(0, 6);
		}
		setImsi(tsimsi);
		return tsimsi;
	}

	private static String readGeminiImsi(Context context, int sim) {
		String tsimsi = "";
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] { int.class });
			Object ob_phone = null;
			
			if (getSimStateGemini != null) {
				// Gemini state values are compared as strings against "5", the value of
				// TelephonyManager.SIM_STATE_READY.
				ob_phone = getSimStateGemini.invoke(telephony, new Object[] { new Integer(sim) });
			}
			String simState = ob_phone.toString();
			
			if (simState.equals("5")) {
				Method getSubscriberIdGemini = TelephonyManager.class.getMethod("getSubscriberIdGemini", new Class[] { int.class });
				if (getSubscriberIdGemini != null) {
					ob_phone = getSubscriberIdGemini.invoke(telephony, new Object[] { new Integer(sim) });
				}
				if(ob_phone != null)
				{
					tsimsi = ob_phone.toString();
					if (tsimsi != null) {
						// This is the same "00" padding as readImsi, so 15-digit ids from single-
						// and dual-SIM paths both reach resolveImsi as 17 characters.
						if (tsimsi.length() == 15) tsimsi +="00";
					}
				}
			} 
		} catch (SecurityException e) {
			// Reflection failures are logged under a numbered tag and leave the empty result.
			Log.e("1_ECTSMS", e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("2_ECTSMS", e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("3_ECTSMS", e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("4_ECTSMS", e.toString());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("5_ECTSMS", e.toString());
			e.printStackTrace();
		}
		return tsimsi;
	}
	
	private static void setImsi(String tsimsi) {
		imsi = tsimsi;
	}
	
	private static String getIccid() {
		return iccid;
	}
	
	private static String readGeminiIccid(Context context, int sim) {
		String geminiIccid = "";
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns an empty string if the telephony service, the state or the serial number can't
		// be obtained, or if the slot is not ready.
		if (telephony == null) return geminiIccid;
		
		try {
			Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] { int.class });
			Object ob_phone;
			if (getSimStateGemini != null) {
				ob_phone = getSimStateGemini.invoke(telephony, new Object[] { new Integer(sim) });
			} else {
				return geminiIccid;
			}
			if (ob_phone == null) return geminiIccid;
			
			String simState = ob_phone.toString();
			if (simState.equals("5")) {
				Method getSimSerialNumberGemini = TelephonyManager.class.getMethod("getSimSerialNumberGemini", new Class[] { int.class });
				if (getSimSerialNumberGemini != null) {
					ob_phone = getSimSerialNumberGemini.invoke(telephony, new Object[] { new Integer(sim) });
					geminiIccid = ob_phone.toString();
				}
			} 
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		if (geminiIccid == null) geminiIccid = "";
		return geminiIccid;
	}
	
	private static void setIccid(String iccid) {
		SimInfo.iccid = iccid;
	}
	
	public static boolean isSimReady(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			// Any failure, including a non-numeric "select_sim_card" value, ends in false, so the
			// resolve methods that test readiness first never reach their own parse of that
			// preference with an unparsable value.
			if (!pref.getBoolean("isSingle", false)) {
				int simState = telephony.getSimState();
				if (simState == TelephonyManager.SIM_STATE_READY) return true;
			} else {
				try {
					
					Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini",	new Class[] { int.class });
					Object ob_phone;
					
					int simNumber = Integer.parseInt(pref.getString("select_sim_card", "0"));
					if (getSimStateGemini != null) {
						ob_phone = getSimStateGemini.invoke(telephony, new Object[] { new Integer(simNumber) });
					} else {
						return false;
					}
					if (ob_phone == null) return false;

					String simState = ob_phone.toString();
					if (simState.equals("5"))

						return true;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static String getOperator() {
		return operator;
	}
	
	public static String resolveIccid(Context context) {
		if (!isSimReady(context)) return "";
		
		// An empty serial read while the SIM is ready is cached too, so it is not retried.
		if (getIccid() != null) return getIccid();
		
		String tsimsi = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (!pref.getBoolean("isSingle", false)) {
			tsimsi = readSimSerial(context).trim();
		} else {
			int simNumber = Integer.parseInt(pref.getString("select_sim_card", "0"));
			tsimsi = readGeminiIccid(context, simNumber).trim();
		}
		setIccid(tsimsi);
		return tsimsi;		
	}
	
	private static String readGeminiOperator(Context context, int sim) {
		String operator = "";
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] { int.class });
			Object ob_phone = null;
			
			if (getSimStateGemini != null) {
				ob_phone = getSimStateGemini.invoke(telephony, new Object[] { new Integer(sim) });
			}
			
			// Returns "" when the slot is not ready or reflection fails; otherwise it returns the
			// string from getSimOperatorGemini.
			String simState = ob_phone.toString();
			if (simState.equals("5")) {
				Method method2 = null;
				method2 = TelephonyManager.class.getMethod("getSimOperatorGemini", new Class[] { int.class });
				if (method2 != null) {
					ob_phone = method2.invoke(telephony, new Object[] { new Integer(sim) });
					operator = ob_phone.toString();
				}
			} 
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		if (operator == null) operator = "";
		return operator;
	}

	
	private static void setOperator(String operator) {
		SimInfo.operator = operator;
	}
	
	public static String resolveMccMnc(Context context) {
		if (!isSimReady(context)) return "";
		
		// An operator code of five or more characters is kept whole. A shorter one is replaced by
		// the first five characters of the IMSI, or by "" when the IMSI is also shorter than five.
		if (getOperator() == null) {
			String opers = resolveOperator(context);
			if (opers != null) {
				if (opers.length() >= 5) {
					// do nothing
				} else {
					String tsimsi = resolveImsi(context);
					if (tsimsi != null) {
						if (tsimsi.length() >= 5) {
							opers = tsimsi.substring(0, 5);
						} else {
							opers = "";
						}
					} else {
						opers = "";
					}
				}
			} else {
				opers = fallbackCode.length() >= 5 ? fallbackCode.substring(0, 5) : "";
			}
			setOperator(opers);
		}
		return getOperator();
	}
	
	/**
	 * Unlike the other public methods, this one does no readiness check or caching; a non-numeric
	 * "select_sim_card" throws NumberFormatException to the caller.
	 */
	public static String resolveOperator (Context context) {
		String tsimsi = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		if (!pref.getBoolean("isSingle", false)) {
			tsimsi = readSimOperator(context).trim();
		} else {
			int simNumber = Integer.parseInt(pref.getString("select_sim_card", "0"));
			tsimsi = readGeminiOperator(context, simNumber).trim();
		}
		return tsimsi;
	}
		
	private static String readSubscriberId(Context context) {
		String tsimsi = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		if (!pref.getBoolean("isSingle", false)) {
			tsimsi = readImsi(context);
		} else {
			int simNumber = Integer.parseInt(pref.getString("select_sim_card", "0"));
			tsimsi = readGeminiImsi(context, simNumber);
		}
		return tsimsi;
	}
	
	private static String readImsi(Context context) {
		String tsimsi = "";

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephony.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			// When the SIM is not ready the empty string is returned, and a null from
			// getSubscriberId is passed through for resolveImsi to handle.
			tsimsi = telephony.getSubscriberId();
			if (tsimsi != null) {
				if (tsimsi!=null && tsimsi.length() == 15) tsimsi +="00";
			}
		} 
		
		return tsimsi;
	}

	private static String readSimSerial(Context context) {
		String tsimsi = "";
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephony.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			tsimsi = telephony.getSimSerialNumber();
		} 
		// A null from getSimSerialNumber becomes an empty string so that resolveIccid can trim it.
		if (tsimsi == null) tsimsi = "";
		
		return tsimsi;
	}

	private static String readSimOperator(Context context) {
		String tsimsi = "";
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephony.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			tsimsi = telephony.getSimOperator();
		} 
		// A null from getSimOperator becomes an empty string so that resolveOperator can trim it.
		if (tsimsi == null) tsimsi = "";
		
		return tsimsi;
	}
}
