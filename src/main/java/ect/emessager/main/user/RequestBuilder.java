/*
 * Builds the JSON request bodies for the account and binding server. buildRequestWithParam is the
 * entry point. It always adds the option and a software block from buildBaseParams. Then,
 * depending on the action and option pair, it adds sim, device and bindUid blocks built by
 * buildSimParams, buildDeviceParams and buildAccountParams (through buildUidParams). Each nested
 * block is stored as its JSON text, so the server gets string values inside the outer object. A
 * pair that matches no branch gets only option and software.
 */
package ect.emessager.main.user;

import android.content.Context;

import ect.emessager.sim.AesUtil;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.sim.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Serialises a phone entry as JSON text. For example, buildTelJson("", 1) gives
     * {"tel":"","state":1}, which the caller then stores as a string value. A JSONException
     * propagates to the caller's catch.
     */
    private static String buildTelJson(final String tel, final int state) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("tel", tel);
        obj.put("state", state);
        return obj.toString();
    }

    /**
     * Describes the running app and platform. Any value DeviceInfo returns as null drops its key,
     * because org.json's put with a null value removes the mapping.
     */
    public static JSONObject buildBaseParams(final Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("splatype", "android");
            // The SDK level becomes a string by concatenation, so level 19 is sent as "19".
            obj.put("platVer", DeviceInfo.getSdkVersion() + "");
            obj.put("stype", DeviceInfo.getAppPackageName(context));
            obj.put("version", DeviceInfo.getAppVersion(context));
            // The channel comes from the app's meta-data under the key CHANNEL_MARK.
            obj.put("channel", DeviceInfo.getMetaDataString(context, "CHANNEL_MARK"));
        } catch (JSONException e) {
            // A failing put keeps the keys already added, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return obj;
    }

    public static JSONObject buildRequest(final Context c, final String action, final String option) {
        // param is read only by the two notification actions, so passing null here changes nothing
        // for the other actions.
        return buildRequestWithParam(c, action, option, null);
    }

    /**
     * action and option must not be null. equals is called on them, and the NullPointerException
     * that follows is not caught by the JSONException handler.
     */
    public static JSONObject buildRequestWithParam(final Context c, final String action, final String option, final String param) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("option", option);
            // The software block is stored as its string form, not as a nested JSONObject.
            obj.put("software", buildBaseParams(c).toString());
            // reqEid with getEid is the request that VipEidClient.fetchEid sends, and it carries
            // all three identity blocks.
            if (action.equals("reqEid")) {
                if (option.equals("getEid")) {
                    obj.put("sim", buildSimParams(c, action, option).toString());
                    obj.put("device", buildDeviceParams(c, action, option).toString());
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("retrieveEid")) {
                // Retrieving an id sends only the account block, with no sim or device data.
                if (option.equals("byEmail") || option.equals("byTel")) {
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("alterPwd")) {
                if (option.equals("byEmail") || option.equals("byTel") || option.equals("byEid")) {
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("reqBindEid")) {
                if (option.equals("byEmail") || option.equals("byTel") || option.equals("byEid")) {
                    obj.put("sim", buildSimParams(c, action, option).toString());
                    obj.put("device", buildDeviceParams(c, action, option).toString());
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("alterBind")) {
                if (option.equals("alterBindInfo")) {
                    obj.put("sim", buildSimParams(c, action, option).toString());
                    obj.put("device", buildDeviceParams(c, action, option).toString());
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("checkBind")) {
                if (option.equals("checkBindInfo")) {
                    obj.put("sim", buildSimParams(c, action, option).toString());
                    obj.put("device", buildDeviceParams(c, action, option).toString());
                    obj.put("bindUid", "");
                }
            } else if (action.equals("queryBind")) {
                // queryBindSafeTel is accepted here, but buildAccountParams has no branch for it,
                // so its bindUid text is just {"pwd":""}.
                if (option.equals("queryBindEid") || option.equals("queryBindTel") || option.equals("queryBindSafeTel") || option.equals("queryBindEmail") || option.equals("queryBindSim") || option.equals
                    ("queryBindDevice")) {
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                    obj.put("sim", "");
                    obj.put("device", "");
                }
            } else if (action.equals("retrievePwd")) {
                if (option.equals("byEid") || option.equals("byTel") || option.equals("byEmail")) {
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                }
            } else if (action.equals("reqAuthCode")) {
                // Auth-code requests send the account block and empty strings for sim and device.
                if (option.equals("byTel") || option.equals("byEid") || option.equals("byEmail")) {
                    obj.put("bindUid", buildUidParams(c, action, option).toString());
                    obj.put("device", "");
                    obj.put("sim", "");
                }
            } else if (action.equals("reqResultNotify ")) {
                if (option.equals("getEidPwdNotify")) {
                    final JSONObject jsObj = buildAccountParams(c, action, option, param);
                    obj.put("bindUid", jsObj.toString());
                }
            } else if (action.equals("ReqAlterPwdResult ")) {
                // Both the action and the option strings end with a space, so callers must pass
                // them with that trailing space.
                if (option.equals("getAlterPwdResult ")) {
                    final JSONObject jsObj = buildAccountParams(c, action, option, param);
                    obj.put("bindUid", jsObj.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Writes four info lines under the "eid" tag. They hold the action in plain form and encrypted
     * with AesUtil, then the param in plain form and encrypted.
     */
    public static void logAction(final String action, final String option, final String param) {
        Logger.info("eid", new StringBuilder("action=").append(action).append("/option=").append(option).append("/action:").append(action).toString());
        Logger.info("eid", new StringBuilder("action=").append(action).append("/option=").append(option).append("/action:").append(AesUtil.encrypt(action)).toString());
        Logger.info("eid", new StringBuilder("action=").append(action).append("/option=").append(option).append("/param:").append(param).toString());
        Logger.info("eid", new StringBuilder("action=").append(action).append("/option=").append(option).append("/param:").append(AesUtil.encrypt(param)).toString());
    }

    /**
     * Same shape as buildTelJson. For example, buildEmailJson("", 1) gives {"email":"","state":1}.
     */
    private static String buildEmailJson(final String email, final int state) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("email", email);
        obj.put("state", state);
        return obj.toString();
    }

    /**
     * Every call adds imsi, icc and simOperator from DeviceInfo. Only reqBindEid, alterBind and
     * checkBind then add a flag. Other pairs get just those three keys.
     */
    private static JSONObject buildSimParams(final Context c, final String action, final String option) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imsi", DeviceInfo.getImsi(c));
            obj.put("icc", DeviceInfo.getSimSerialNumber(c));
            obj.put("simOperator", DeviceInfo.getSimOperator(c));
            if (action.equals("reqEid")) {
                if (option.equals("getEid")) {
                }
            } else if (action.equals("retrieveEid")) {
                if (option.equals("byEmail")) {
                } else if (option.equals("byTel")) {
                }
            } else if (action.equals("alterPwd")) {
                if (option.equals("byEmail") || option.equals("byTel")) {
                } else if (option.equals("byEid")) {
                }
            } else if (action.equals("reqBindEid")) {
                if (option.equals("byEid") || option.equals("byTel") || option.equals("byEmail")) {
                    // The bind flag is the string "T", not a JSON boolean.
                    obj.put("isBindSim", "T");
                }
            } else if (action.equals("alterBind")) {
                if (option.equals("alterBindInfo")) {
                    // An alter request marks the sim as changed and gives a count of "1" as a
                    // string.
                    obj.put("isAlterSim", "T");
                    obj.put("simNum", "1");
                }
            } else if (action.equals("checkBind")) {
                if (option.equals("checkBindInfo")) {
                    // For a bind check, the sim fields are sent with the isCheckSim flag set to
                    // "T".
                    obj.put("isCheckSim", "T");
                }
            } else if (action.equals("queryBind")) {
            } else if (action.equals("retrievePwd")) {
                if (option.equals("retrieveEidPwd")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Builds the bindUid block, whose keys depend on the action and option pair. Most fields are
     * empty strings. The tel field is filled from DeviceInfo.getPhoneNumber only for
     * reqEid/getEid, retrieveEid/byTel and alterPwd/byTel. The eid field is filled from param only
     * in the notification actions. An unmatched pair returns {}.
     */
    private static JSONObject buildAccountParams(final Context c, final String action, final String option, final String param) {
        JSONObject obj = new JSONObject();
        try {
            if (action.equals("reqEid")) {
                if (option.equals("getEid")) {
                    // Only this branch and the byTel branches of retrieveEid and alterPwd read the
                    // device's phone number.
                    obj.put("tel", DeviceInfo.getPhoneNumber(c));
                    obj.put("email", "");
                    obj.put("safeTel", "");
                }
            } else if (action.equals("retrieveEid")) {
                if (option.equals("byEmail")) {
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                    obj.put("pwd", "");
                } else if (option.equals("byTel")) {
                    obj.put("tel", DeviceInfo.getPhoneNumber(c));
                    obj.put("email", "");
                    obj.put("safeTel", "");
                    obj.put("pwd", "");
                }
            } else if (action.equals("alterPwd")) {
                // These keys are put before the option is checked, so even an unmatched alterPwd
                // option gets oldPwd and newPwd.
                obj.put("oldPwd", "");
                obj.put("newPwd", "");
                if (option.equals("byEmail")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                } else if (option.equals("byTel")) {
                    obj.put("eid", "");
                    obj.put("tel", DeviceInfo.getPhoneNumber(c));
                    obj.put("email", "");
                    obj.put("safeTel", "");
                } else if (option.equals("byEid")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                }
            } else if (action.equals("reqBindEid")) {
                // pwd and isBindUid are likewise added for any reqBindEid option, before the
                // option branch.
                obj.put("pwd", "");
                obj.put("isBindUid", "T");// 是否绑定帐号
                if (option.equals("byEid")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    // For binding, tel and email are nested JSON text that carries a state. byEid
                    // gives an email with state 0 and a plain empty tel. byTel gives a tel with
                    // state 1 and an email with state 0. byEmail gives both with state 1.
                    obj.put("email", buildEmailJson("", 0));
                    obj.put("safeTel", "");
                } else if (option.equals("byTel")) {
                    obj.put("eid", "");
                    obj.put("tel", buildTelJson("", 1));
                    obj.put("email", buildEmailJson("", 0));
                    obj.put("safeTel", "");
                } else if (option.equals("byEmail")) {
                    obj.put("eid", "");
                    obj.put("tel", buildTelJson("", 1));
                    obj.put("email", buildEmailJson("", 1));
                    obj.put("safeTel", "");
                }
            } else if (action.equals("alterBind")) {
                if (option.equals("alterBindInfo")) {
                    // An alter request fixes the changed id type to "tel" and the auth type to
                    // "pwdAuth". newTel is sent with state 1 and newEmail with state 0.
                    obj.put("isAlterUid", "T");
                    obj.put("alterUidType", "tel");
                    obj.put("oldEid", "");
                    obj.put("newEid", "");
                    obj.put("oldTel", "");
                    obj.put("newTel", buildTelJson("", 1));
                    obj.put("oldEmail", "");
                    obj.put("newEmail", buildEmailJson("", 0));
                    obj.put("oldSafeTel", "");
                    obj.put("newSafeTel", "");
                    obj.put("authType", "pwdAuth");
                    obj.put("oldPwd", "");
                    obj.put("newPwd", "");
                    obj.put("authCode", "");
                }
            } else if (action.equals("checkBind")) {
                if (option.equals("checkBindInfo")) {
                    obj.put("eid", "");
                }
            } else if (action.equals("queryBind")) {
                // pwd is added for any queryBind option. Each matched option then sets its own
                // queryMode and empty tel, email and eid fields.
                obj.put("pwd", "");
                if (option.equals("queryBindEid")) {
                    obj.put("queryMode", "byTel");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("queryBindTel")) {
                    obj.put("queryMode", "byEmail");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("queryBindEmail")) {
                    obj.put("queryMode", "byEid");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("queryBindSim")) {
                    obj.put("queryMode", "byEmail");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("queryBindDevice")) {
                    obj.put("queryMode", "byTel");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                }
            } else if (action.equals("retrievePwd")) {
                // All three options produce the same three empty keys.
                if (option.equals("byEid")) {
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("byTel")) {
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                } else if (option.equals("byEmail")) {
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("eid", "");
                }
            } else if (action.equals("reqAuthCode")) {
                // As with retrievePwd, each option gives the same four empty keys.
                if (option.equals("byEid")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                } else if (option.equals("byTel")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                } else if (option.equals("byEmail")) {
                    obj.put("eid", "");
                    obj.put("tel", "");
                    obj.put("email", "");
                    obj.put("safeTel", "");
                }
            } else if (action.equals("reqResultNotify ")) {
                if (option.equals("getEidPwdNotify")) {
                    // param supplies the eid, and the state is fixed at "success". A null param
                    // removes the eid key, because org.json's put with a null value removes the
                    // mapping.
                    obj.put("eid", param);
                    obj.put("reqResultState", "success");
                }
            } else if (action.equals("ReqAlterPwdResult ")) {
                if (option.equals("getAlterPwdResult ")) {
                    // Only the eid is sent here. A null param likewise leaves this object empty.
                    obj.put("eid", param);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Adds imei, mac and deviceModel from DeviceInfo for the matched pairs. reqBindEid, alterBind
     * and checkBind also put their own "T" flag in front, and alterBind adds deviceNum "1". Every
     * other pair returns {}.
     */
    private static JSONObject buildDeviceParams(final Context c, final String action, final String option) {
        JSONObject obj = new JSONObject();
        try {
            if (action.equals("reqEid")) {
                if (option.equals("getEid")) {
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("retrieveEid")) {
                if (option.equals("byEmail") || option.equals("byTel")) {
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("alterPwd")) {
                if (option.equals("byEmail") || option.equals("byTel") || option.equals("byEid")) {
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("reqBindEid")) {
                if (option.equals("byEid") || option.equals("byTel") || option.equals("byEmail")) {
                    obj.put("isBindDevice", "T");//是否绑定设备
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("alterBind")) {
                if (option.equals("alterBindInfo")) {
                    obj.put("isAlterDevice", "T");
                    obj.put("deviceNum", "1");
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("checkBind")) {
                if (option.equals("checkBindInfo")) {
                    obj.put("isCheckDevice", "T");
                    obj.put("imei", DeviceInfo.getDeviceId2(c));
                    obj.put("mac", DeviceInfo.getMacAddress2(c));
                    obj.put("deviceModel", DeviceInfo.getBase64Model());
                }
            } else if (action.equals("queryBind")) {
            } else if (action.equals("retrievePwd")) {
                if (option.equals("retrieveEidPwd")) {
                }
            } else if (action.equals("reqAuthCode")) {
                if (option.equals("getAuthCode")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static JSONObject buildUidParams(final Context c, final String action, final String option) {
        // Passes a null param, so the eid taken from param in the notification branches is never
        // set along this path.
        return buildAccountParams(c, action, option, null);
    }
}
