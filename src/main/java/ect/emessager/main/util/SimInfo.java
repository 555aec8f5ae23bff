/*
 * Reads SIM identity values (subscriber id, serial number, operator code) from TelephonyManager,
 * either through the standard single-SIM calls or, when the preference "isSingle" is true, through
 * per-slot "Gemini" methods looked up by reflection for the slot stored in "select_sim_card".
 * updateSimSlots is what writes "isSingle", "select_sim_card" and the "simcard_1"/"simcard_2"
 * flags, so the slot-based readers only follow the hardware after it has run. getImsi, getIccid
 * and getOperatorCode shape the raw values and keep them in public static fields, which later
 * calls return without touching the SIM again. initIfNeeded stores a first encrypted IMSI/ICCID
 * baseline in the default SharedPreferences, and updateSimChangeState compares the current IMSI
 * with registered user info to set the "isReplacingSIMCard" or "notSIMCard" flags that
 * getSimStatus turns into a status code.
 */
package ect.emessager.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.ui.chat.RegisterHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimInfo {
	/**
	 * Cache for getImsi; null means not computed yet, and once set, even to an empty string,
	 * getImsi returns it without rereading the SIM.
	 */
	public static String imsi = null;

	private static String getCachedImsi() {
		return imsi;
	}

	private static void setCachedImsi(String _imsi) {
		imsi = _imsi;
	}

	/**
	 * Cache for getIccid with the same rule: any non-null value, including "", short-circuits
	 * later reads.
	 */
	public static String iccid = null;

	private static String getCachedIccid() {
		return iccid;
	}

	private static void setCachedIccid(String _iccid) {
		iccid = _iccid;
	}

	/**
	 * Cache for getOperatorCode; filled only after a ready SIM was read, so an empty code can also
	 * be cached.
	 */
	public static String operatorCode = null;

	private static String getCachedOperatorCode() {
		return operatorCode;
	}

	private static void setCachedOperatorCode(String opCode) {
		operatorCode = opCode;
	}
	/**
	 * Filled only by cacheSubscriberId; getOperatorCode uses its first five characters when
	 * getSimOperator returns null. Starting as "" keeps that length check from failing before
	 * caching.
	 */
	public static String subscriberId = "";

	/**
	 * Queries the slot's state through getSimStateGemini and asks getSimSerialNumberGemini only
	 * when that state's string form is "5". Reflection failures are printed and leave the result
	 * as "".
	 */
	private static String getSimSerialNumberBySlot(Context context, int slotId) {
		String simSerialNumber = "";
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Object obSimSnStateGemini = null;
			
			Method m = TelephonyManager.class.getMethod("getSimStateGemini",
					new Class[] { int.class });
			
			if(m != null){
				obSimSnStateGemini = m.invoke(tm, new Object[]{new Integer(slotId)});
			}
			
			// Reflection returns a boxed value, so the state is compared through its string form
			// rather than as an int.
			String simState = obSimSnStateGemini.toString();
			
			if( simState.equals("5")){
				m = TelephonyManager.class.getMethod("getSimSerialNumberGemini",
						new Class[] { int.class });
				
				if( m != null){
					Object subSerialNumber = m.invoke(tm, new Object[] { new Integer(slotId)});
					simSerialNumber = subSerialNumber.toString();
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
		
		return simSerialNumber == null ? "" : simSerialNumber;
	}

	/**
	 * Same reflective pattern as getSimSerialNumberBySlot, but for the subscriber id. A
	 * 15-character id gets "00" appended, giving 17 characters, exactly as getSubscriberId does,
	 * so both paths feed getImsi the same shape.
	 */
	private static String getSubscriberIdBySlot(Context context, int slotId) {
		String subscriberId = "";
		
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			Object obSubNumberState = null;
			Method m = TelephonyManager.class.getMethod("getSimStateGemini", new Class<?>[] {int.class});
			if( m != null){
				obSubNumberState = m.invoke(tm, new Object[] {new Integer(slotId)});
			}
			
			if( obSubNumberState.toString().equals("5")){
				m = TelephonyManager.class.getMethod("getSubscriberIdGemini", new Class<?>[] {int.class});
				Object subSerialNumber = null;
				if( m != null){
					subSerialNumber = m.invoke(tm, new Object[] {new Integer(slotId)});
				}
				if( subSerialNumber != null ){
					subscriberId = subSerialNumber.toString();
					if (subscriberId.length() == 15) {
						subscriberId = subscriberId + "00";
					}
				}
			}
			
		} catch (SecurityException e) {
			// The numbered tags tell apart which reflection failure occurred; every failure
			// returns "".
			Log.e("1_ECTSMS",e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("2_ECTSMS",e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("3_ECTSMS",e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("4_ECTSMS",e.toString());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("5_ECTSMS",e.toString());
			e.printStackTrace();
		}
		
		return subscriberId;
	}
	
	/**
	 * Per-slot counterpart of getTelephonyOperator, reading getSimOperatorGemini only when the
	 * slot state is "5".
	 */
	private static String getSimOperatorBySlot(Context context, int slotId){
		String simOperator = "";
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Object obSimSnStateGemini = null;
			
			Method m = TelephonyManager.class.getMethod("getSimStateGemini",
					new Class[] { int.class });
			
			if(m != null){
				obSimSnStateGemini = m.invoke(tm, new Object[]{new Integer(slotId)});
			}
			
			String simState = obSimSnStateGemini.toString();
			
			if( simState.equals("5")){
				m = TelephonyManager.class.getMethod("getSimOperatorGemini",
						new Class[] { int.class });
				
				if( m != null){
					Object subSerialNumber = m.invoke(tm, new Object[] { new Integer(slotId)});
					simOperator = subSerialNumber.toString();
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
		
		return simOperator == null ? "" : simOperator;
	}
	
	/**
	 * Always takes the single-SIM getSubscriberId path, whatever "isSingle" says, so the stored
	 * value may differ from what getImsi uses in slot mode.
	 */
	public static void cacheSubscriberId(Context context) {
		SimInfo.subscriberId = SimInfo.getSubscriberId(context);
	}

	/**
	 * initIfNeeded runs before the slot preferences are rewritten, so a first-time baseline is
	 * taken with whatever slot settings already exist. updateSimChangeState then calls
	 * updateSimSlots again itself.
	 */
	public static void refresh(Context context) {
		initIfNeeded(context);
		updateSimSlots(context);
		updateSimChangeState(context);
	}

	/**
	 * Saves the baseline only once: when the SIM is ready and the init flag is unset. After
	 * saveInitFlag(context, true) this is a no-op until the flag is written false.
	 */
	public static void initIfNeeded(Context context) {
		if (isSimReady(context) && (!isSimInitialized(context))) {
			saveImsi(context, getImsi(context));
			saveIccid(context, getIccid(context));
			saveInitFlag(context, true);
		}
	}

	/**
	 * Preference keys for the baseline; values are stored after RegisterHelper.encryptPassword and
	 * read back through decryptPassword.
	 */
	private static final String KIMSI = "KIMSI_6010"; // save in setting
	private static final String KICC = "KICC_6011";

	/**
	 * commit() writes synchronously, so the encrypted value is on disk before the caller
	 * continues.
	 */
	public static void saveImsi(Context context, String subId) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		String imsi = RegisterHelper.encryptPassword(subId);
		editor.putString(KIMSI, imsi);
		editor.commit();
	}

	public static void saveIccid(Context context, String Iccid) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		Iccid = RegisterHelper.encryptPassword(Iccid);
		editor.putString(KICC, Iccid);
		editor.commit();
	}
	
	private static final String KIIS = "KIIS_6009";

	/**
	 * Written true by initIfNeeded; isSimInitialized reads it with a false default, so a fresh
	 * install counts as uninitialized.
	 */
	public static void saveInitFlag(Context context, boolean flag) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KIIS, flag);
		editor.commit();
	}

	public static boolean isSimInitialized(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getBoolean(KIIS, false);
	}

	/**
	 * When nothing has been saved, the default is the encrypted empty string, so the result still
	 * passes through the same decryptPassword path as a saved value.
	 */
	public static String getSavedImsi(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		String kimsi = settings.getString(KIMSI,
				RegisterHelper.encryptPassword(""));

		kimsi = RegisterHelper.decryptPassword(kimsi);
		return kimsi;
	}

	public static String getSavedIccid(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		String kicc = settings.getString(KICC,
				RegisterHelper.encryptPassword(""));

		kicc = RegisterHelper.decryptPassword(kicc);
		return kicc;
	}

	/**
	 * In non-slot mode, readiness comes from getSimState; in slot mode, it comes from the
	 * reflective state of the selected slot being "5".
	 */
	public static boolean isSimReady(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences settings = PreferenceManager
			.getDefaultSharedPreferences(context);
			boolean isSingle = settings.getBoolean("isSingle", false);
			if( !isSingle ){
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					return true;
				}
			} else {
				try {
					Object obSimSnStateGemini = null;
					// The slot is stored as a string; a non-numeric value throws
					// NumberFormatException, is caught, and the method returns false.
					int slotId = Integer.parseInt(settings.getString("select_sim_card", "0"));
					
					Method m = TelephonyManager.class.getMethod("getSimStateGemini",
							new Class[] { int.class });
					
					if(m != null){
						obSimSnStateGemini = m.invoke(tm, new Object[]{new Integer(slotId)});
					}
					
					String simState = obSimSnStateGemini.toString();
					
					if( simState.equals("5")){
						return true;
					}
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

	/**
	 * Only a 17-character IMSI counts. getImsi yields that for a raw 15-character id padded with
	 * "00", a 17-character id, or a longer id cut to 17; every other shape fails this check.
	 */
	public static boolean hasFullImsi(Context context) {
		String imsi_t = getImsi(context);
		if (imsi_t != null && imsi_t.length() == 17) {
			return true;
		}
		return false;
	}

	/**
	 * Routes to the per-slot subscriber id when "isSingle" is true, using "select_sim_card"
	 * (default "0") as the slot.
	 */
	private static String getSubscriberIdForSim(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isSingle = settings.getBoolean("isSingle", false);
		if( !isSingle ){
			return getSubscriberId(context);
		} else {
			int slotId = Integer.parseInt(settings.getString("select_sim_card", "0"));
			return getSubscriberIdBySlot(context, slotId);
		}
	}

	/**
	 * Returns "" when the SIM is not ready. A null from tm.getSubscriberId is passed through
	 * unchanged, which getImsi handles in its null branch.
	 */
	private static String getSubscriberId(Context context) {
		String subscriberId = "";
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			subscriberId = tm.getSubscriberId();
			if (subscriberId != null && subscriberId.length() == 15) {
				subscriberId = subscriberId + "00";
			}
		}

		return subscriberId;
	}

	/**
	 * Shapes the subscriber id into an IMSI. Ids of 5 characters get "0" appended ("12345" becomes
	 * "123450"). Lengths 7–16 are cut to the first 6 characters. Lengths 6 and 17 are kept, and
	 * anything longer is cut to 17. Ids shorter than 5 characters, or null, fall back to the
	 * operator code normalised to six characters.
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		if (!isSimReady(context)) {
			return imsi;
		}

		if (getCachedImsi() != null) {
			return getCachedImsi();
		}

		String subscriberId = getSubscriberIdForSim(context);

		if (subscriberId != null) {
			if (subscriberId.length() >= 0 && subscriberId.length() < 5) {
				String operatorCode = getOperatorCode(context);
				if (operatorCode.length() >= 5) {
					if (operatorCode.length() == 5) {
						imsi = operatorCode + "0";
					} else if (operatorCode.length() != 6) {
						if (operatorCode.length() > 6) {
							imsi = operatorCode.substring(0, 6);
						} else {
							imsi = subscriberId;
						}
					} else {
						imsi = operatorCode;
					}
				} else {
					// When neither value is usable, a 3–4 character id is padded with zeros to six
					// characters, e.g. "4601" becomes "460100"; shorter ids are kept as they are.
					if (subscriberId.length() >= 3) {
						// pad the short subscriber id with zeros up to six digits
						String s = subscriberId;
						for (int i = 0; i < (6 - subscriberId.length()); i++) {
							s += "000000".substring(i, i + 1);
						}
						imsi = s;
					} else {
						imsi = subscriberId;
					}
				}
			} else {
				if (subscriberId.length() == 5) {
					imsi = subscriberId + "0";
				} else if (subscriberId.length() > 6
						&& subscriberId.length() < 17) {
					imsi = subscriberId.substring(0, 6);
				} else if (subscriberId.length() > 17) {
					imsi = subscriberId.substring(0, 17);
				} else {
					imsi = subscriberId;
				}
			}
		} else {
			String operatorCode = getOperatorCode(context);
			if (operatorCode.length() >= 5) {
				if (operatorCode.length() == 5) {
					imsi = operatorCode + "0";
				} else if (operatorCode.length() != 6) {
					if (operatorCode.length() > 6) {
						imsi = operatorCode.substring(0, 6);
					} else {
						imsi = subscriberId;
					}
				} else {
					imsi = operatorCode;
				}
			} else {
				imsi = subscriberId;
			}
		}
		// The result is cached even when empty, so later calls return it without reading the SIM
		// again unless the public field is reset.
		setCachedImsi(imsi);
		return imsi;
	}

	/**
	 * Uses the same readiness and cache rules as getImsi; the serial number is trimmed and comes
	 * from the per-slot or the standard call depending on "isSingle".
	 */
	public static String getIccid(Context context) {
		String iccid = "";
		if (!isSimReady(context)) {
			return iccid;
		}
		if (getCachedIccid() != null) {
			return getCachedIccid();
		}

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isSingle = settings.getBoolean("isSingle", false);
		if( !isSingle ){
			iccid = getSimSerialNumber(context).trim();
		} else {
			int slotId = Integer.parseInt(settings.getString("select_sim_card", "0"));
			iccid = getSimSerialNumberBySlot(context, slotId).trim();
		}

		
		setCachedIccid(iccid);
		return iccid;
	}

	/**
	 * tm.getSimSerialNumber may return null, which is turned into "" so that getIccid can call
	 * trim().
	 */
	private static String getSimSerialNumber(Context context) {
      	
        String simSerialNumber = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(tm.getSimState() == TelephonyManager.SIM_STATE_READY){
            simSerialNumber = tm.getSimSerialNumber();
        }
        
        return simSerialNumber == null ? "" : simSerialNumber;
    }

	/**
	 * Accepts the union of the codes tested by isChinaTelecom, isChinaUnicom and isChinaMobile, or
	 * a SIM country of "cn". It reads through DeviceInfo, not through this class's slot-aware
	 * getSimOperator.
	 */
	public static boolean isChinaCarrier(Context context) {
		String simOperator = DeviceInfo.getSimOperator(context);

		return simOperator.equals("46001") || simOperator.equals("46003")
				|| simOperator.equals("46099") || simOperator.equals("46000")
				|| simOperator.equals("46002") || simOperator.equals("46007")
				|| DeviceInfo.getSimCountryIso2(context).equals("cn");
	}

	public static boolean isChinaTelecom(Context context) {
		String simOperator = DeviceInfo.getSimOperator(context);
		return simOperator.equals("46003") || simOperator.equals("46099");
	}

	public static boolean isChinaUnicom(Context context) {
		String simOperator = DeviceInfo.getSimOperator(context);
		return simOperator.equals("46001");
	}

	public static boolean isChinaMobile(Context context) {
		String simOperator = DeviceInfo.getSimOperator(context);
		return simOperator.equals("46000") || simOperator.equals("46002")
				|| simOperator.equals("46007");
	}

	/**
	 * Prefers the trimmed SIM operator. If that is shorter than 5 characters, it uses the first
	 * five characters of getImsi instead, or "" when the IMSI is too short. A null operator falls
	 * back to the cached subscriberId field.
	 */
	public static String getOperatorCode(Context context) {
		if (!isSimReady(context)) {
			return "";
		}

		if (getCachedOperatorCode() != null) {
			return getCachedOperatorCode();
		}

		String opCode = getSimOperator(context);
		if (opCode != null) {
			if (opCode.length() < 5) {
				String imsi = getImsi(context);
				if (imsi != null && imsi.length() >= 5) {
					opCode = imsi.substring(0, 5);
				} else {
					opCode = "";
				}
			}
		} else {
			if (SimInfo.subscriberId.length() >= 5) {
				opCode = SimInfo.subscriberId.substring(0, 5);
			} else {
				opCode = "";
			}
		}

		// Cached like the IMSI, so an empty code is also kept for later calls.
		setCachedOperatorCode(opCode);
		return opCode;
	}

	/**
	 * Slot mode reads the operator of the slot in "select_sim_card"; otherwise it uses the
	 * standard call. Both results are trimmed.
	 */
	public static String getSimOperator(Context context) {
		SharedPreferences settings = PreferenceManager
		.getDefaultSharedPreferences(context);
		boolean isSingle = settings.getBoolean("isSingle", false);
		String simOperator = "";
		
		if( !isSingle ){
			simOperator = getTelephonyOperator(context).trim();
		} else {
			int slotId = Integer.parseInt(settings.getString("select_sim_card", "0"));
			simOperator = getSimOperatorBySlot(context, slotId).trim();
		}

		return simOperator;
	}

    /**
     * Despite the variable name, this holds the operator from tm.getSimOperator. It is "" when the
     * SIM is not ready or the call returns null.
     */
    private static String getTelephonyOperator(Context context) {
        String subscriberId = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(tm.getSimState() == TelephonyManager.SIM_STATE_READY){
            subscriberId = tm.getSimOperator();
        }
        return subscriberId == null ? "" : subscriberId;
    }
	
	
	/**
	 * Returns -1 whenever RegisterHelper.loadAndApplyRegisterInfo returns false. Otherwise
	 * "notSIMCard" wins over "isReplacingSIMCard"; both flags are written by updateSimChangeState.
	 */
	public static int getSimStatus(Context context){// 1 - no SIM card, 0 - SIM card replaced, 2 - ok, -1 - otherwise
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		int ret = -1;
		if(RegisterHelper.loadAndApplyRegisterInfo(context)){
			if(settings.getBoolean("notSIMCard", false))
				ret = 1;
			else if(settings.getBoolean("isReplacingSIMCard", false))
				ret = 0;
			else
				ret = 2;
		}
		else
			ret = -1;
		return ret;
	}
	
	/**
	 * Both sides come from the same derivation, so a cached IMSI or ICCID is what gets compared
	 * with the saved baseline.
	 */
	public static boolean isSimUnchanged(Context context) {
		return getImsi(context).equals(getSavedImsi(context))
				&& getIccid(context).equals(getSavedIccid(context));
	}
	
	/**
	 * The early returns together stop here unless userInfo[0] and userInfo[2] are both non-empty;
	 * userInfo[2] is the registered value compared with the IMSI.
	 */
	public static void updateSimChangeState(Context context){
		String []userInfo = RegisterHelper.loadRegisterUserInfo(context);
		
		if( userInfo[0].length() == 0 )
			return;
		else if( userInfo[1].length() == 0 && userInfo[0].length() < 1)
			return;
		else if( userInfo[2].length() == 0 && userInfo[1].length() < 1)
			return;
		else if( userInfo[2].length() < 1)
			return;
		// Refreshes the slot preferences so getImsi would read the selected slot, although a
		// cached IMSI is still returned unchanged.
		updateSimSlots(context);
		String imsi = getImsi(context);
        SharedPreferences settings = PreferenceManager
		.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        
        // An IMSI of five characters or fewer, including "" when the SIM is not ready, sets
        // "notSIMCard"; nothing in this method changes "isReplacingSIMCard" in that case.
        if( imsi.length() > 5 ){
        	// A six-character IMSI is compared with the first six characters of the registered
        	// value; e.g. "123450" matches a stored "12345000000000000". Longer IMSIs must match
        	// it entirely.
        	if( imsi.length() == 6){
                if( userInfo[2].substring(0, 6).equals(imsi))
                	editor.putBoolean("isReplacingSIMCard", false);
                else
                	editor.putBoolean("isReplacingSIMCard", true);
        	}else{
        		if( userInfo[2].equals(imsi))
                	editor.putBoolean("isReplacingSIMCard", false);
                else
                	editor.putBoolean("isReplacingSIMCard", true);
        	}
        }else{
        	editor.putBoolean("notSIMCard", true);
        }
		
		editor.commit();
	}
	
	  /**
	   * Probes both slots through getSimStateGemini. If the lookup or either call throws, it falls
	   * back to non-slot mode with slot "0".
	   */
	  public static void updateSimSlots(Context context) {
		    Object []simStateGeminis = new Object[2];
		    int geminiMode = 0;  
		    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    try {
		      Method m = TelephonyManager.class.getMethod("getSimStateGemini", new Class<?>[] { int.class });

		      if (m != null){
		    	  simStateGeminis[0] = m.invoke(tm, new Object[] { new Integer(0) });
		    	  simStateGeminis[1] = m.invoke(tm, new Object[] { new Integer(1) });
		    	  geminiMode = 1;
		      }
		    }
		    catch (SecurityException e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    } catch (NoSuchMethodException e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    } catch (IllegalArgumentException e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    } catch (IllegalAccessException e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    } catch (InvocationTargetException e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    }
		    catch (Exception e) {
		      e.printStackTrace();
		      geminiMode = 0;
		    }
		    
		    SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(context);
		    SharedPreferences.Editor editor = settings.edit();
		    
		    // "isSingle" is set true whenever the per-slot method exists.
		    if ( geminiMode != 0){
		    	editor.putBoolean("isSingle", true);
		    	if(simStateGeminis[0].toString().equals("5") && simStateGeminis[1].toString().equals("5")){
		    		// An existing choice of "0" or "1" is kept. Only a missing or other value is
		    		// replaced, with the first slot whose state is "5". If neither slot is "5",
		    		// only the two card flags are cleared.
		    		if(!settings.getString("select_sim_card", "2").equals("0") && !settings.getString("select_sim_card", "2").equals("1")){
		    			editor.putString("select_sim_card", "0");
		    		}		    		
		    		editor.putBoolean("simcard_1", true);
		    		editor.putBoolean("simcard_2", true);
		    	}
		    	else if(!simStateGeminis[0].toString().equals("5") && simStateGeminis[1].toString().equals("5")){
		    		if(!settings.getString("select_sim_card", "2").equals("0") && !settings.getString("select_sim_card", "2").equals("1")){
		    			editor.putString("select_sim_card", "1");		    		
		    		}
		    		editor.putBoolean("simcard_1", false);
		    		editor.putBoolean("simcard_2", true);	    		
		    	}
		    	else if (simStateGeminis[0].toString().equals("5") && !simStateGeminis[1].toString().equals("5")){
		    		if(!settings.getString("select_sim_card", "2").equals("0") && !settings.getString("select_sim_card", "2").equals("1")){
		    			editor.putString("select_sim_card", "0");
		    		}		    		
		    		editor.putBoolean("simcard_1", true);
		    		editor.putBoolean("simcard_2", false); 
		    	}else{
		    		editor.putBoolean("simcard_1", false);
		    		editor.putBoolean("simcard_2", false);
		    	}		    	
		    } else {
		    	editor.putString("select_sim_card", "0");		    	
		    	editor.putBoolean("isSingle", false);
		    }		    
		    editor.commit();
		  }
}
