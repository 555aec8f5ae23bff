/*
 * Fetches an enterprise id and password from the server and stores them on the device.
 * syncVipAccount calls fetchEid, which posts an encrypted reqEid/getEid request and passes the
 * reply to EidResultParser. When the state is success, it may first post a notification through
 * requestNotify and only then save the credentials through UserStore. Both network methods make up
 * to three attempts, take the payload between the first '$' and the first '%' of the reply, and
 * run it through UserStore.encrypt before use. Exceptions are caught and printed, so callers see
 * null or false.
 */
package ect.emessager.main.user;

import android.content.Context;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;
import ect.emessager.main.OperationResult;
import ect.emessager.main.user.model.EidResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VipEidClient {
    /**
     * Returns true only if a reply's parsed state equals "success". Otherwise it returns false
     * after three attempts, or sooner if an exception stops the loop.
     */
    private boolean requestNotify(final Context c, final String option, final String eid) {
        boolean state = false;
        try {
            int count = 1;
            final Map<String, String> post = new HashMap<String, String>();
            JSONObject jsObj = RequestBuilder.buildRequestWithParam(c, "reqResultNotify ", option, eid);
            String param = jsObj.toString();
            // The action and the param are each encrypted with AesUtil and posted as form fields
            // named "action" and "param".
            post.put("action", AesUtil.encrypt("reqResultNotify "));
            post.put("param", AesUtil.encrypt(param));
            do {
                String respStr = null;
                byte[] resp = HttpClient2.post(UserStore.getServerUrl(c), post, "UTF-8");
                if (resp != null) {
                    String s = new String(resp, "UTF-8");
                    // Here "fail" is compared with the whole body, before any markers are
                    // extracted.
                    if (s.equals("fail")) {
                        respStr = null;
                    } else if (s.contains("$") && s.contains("%")) {
                        // The payload lies between the markers. For example, "ok$abc%" gives
                        // "abc". If '%' comes before '$', substring throws, and the catch below
                        // ends every remaining attempt with false.
                        respStr = s.substring(s.toString().indexOf("$") + 1, s.toString().indexOf("%"));
                    } else {
                        respStr = null;
                    }
                }
                if (respStr != null) {
                    final String decode = UserStore.encrypt(respStr);
                    Logger.info("eid", new StringBuilder("reqResultNotify Return:").append(decode).toString());
                    // If parsing fails, fromJson2 returns null. Reading state then throws, and the
                    // outer catch returns false.
                    final EidResponse result = JsonUtil.fromJson2(decode, EidResponse.class);
                    if (result.state.equals("success")) {
                        state = true;
                        break;
                    }
                }
                // count goes 1, 2, 3 before the loop test fails at 4, which allows three posts in
                // total.
                count++;
            } while (count < 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Returns true only after credentials were saved along one of the success paths. Any early
     * check, a non-1 state, an unknown option, a failed notification or an exception gives false.
     */
    public boolean syncVipAccount(final Context c) {
        boolean loggedSuccess = false;
        try {
            if (!NetworkUtil.isNetworkAvailable(c)) {
                return false;
            }
            // With the cmwap proxy active, it returns false without making any network call.
            if (NetworkUtil.isCmwapProxy(c)) {
                return false;
            }
            final ParseResult result = fetchEid(c);
            if (result == null) {
                return false;
            }
            final OperationResult or = result.result;
            if (or == null) {
                return false;
            }
            int state = or.state;
            String msg = or.message;
            Logger.info("vip", new StringBuilder("1 state:").append(state).append("msg:").append(msg).toString());
            // Only state 1 continues. State 0 is logged, and every other value returns false
            // without logging.
            if (state == 1) {
                final String option = result.option;
                final String eid = result.bindInfo.eid;
                final String pwd = result.bindInfo.pwd;
                Logger.info("vip", new StringBuilder("1.option:").append(option).append(" eid from server:").append(eid).append(" pwd from server:").append("***").toString());
                if (option.equals("createEid")) {
                    // The notification must succeed before anything is stored. If it fails,
                    // neither the enterprise flag nor the credentials are written.
                    if (requestNotify(c, "getEidPwdNotify", eid)) {
                        UserStore.saveEnterpriseFlag(c, true);
                        UserStore.saveCredentials(c, eid, pwd);

                        Logger.info("vip", new StringBuilder("2.eid from server:").append(eid).append(" pwd from server:").append("***").toString());
                    } else {
                        Logger.info("vip", "create get eid reqResultNotify fail");
                        return false;
                    }
                } else if (option.equals("queryEid")) {
                    Logger.info("vip", new StringBuilder("3.option:").append(option).append(" eid from server:").append(eid).append(" pwd from server:").append("***").toString());
                    // The server is notified again only when both values are non-blank and the
                    // enterprise flag is not yet set. Otherwise the credentials are saved
                    // directly, including when they are blank.
                    if (UserStore.isNotBlank(eid) && UserStore.isNotBlank(pwd)) {
                        if (!UserStore.getEnterpriseFlag(c)) {
                            if (requestNotify(c, "getEidPwdNotify", eid)) {
                                UserStore.saveCredentials(c, eid, pwd);
                            } else {
                                Logger.info("vip", "query get eid reqResultNotify fail");
                                return false;
                            }
                        } else {
                            UserStore.saveCredentials(c, eid, pwd);
                        }
                    } else {
                        UserStore.saveCredentials(c, eid, pwd);
                    }
                } else {
                    return false;
                }
            } else if (state == 0) {
                Logger.info("vip", new StringBuilder("state:").append(state).append("msg:").append(msg).toString());
                return false;
            } else {
                return false;
            }
            // This is reached only when one of the save paths above has run.
            loggedSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loggedSuccess;
    }

    /**
     * Declared synchronized, so concurrent calls on the same client instance run one after
     * another. It returns null when there is no network, when the cmwap proxy is active, after
     * three unusable replies, or when an exception is thrown.
     */
    public synchronized ParseResult fetchEid(final Context c) {
        ParseResult result = null;
        if (!NetworkUtil.isNetworkAvailable(c)) {
            return null;
        }
        if (NetworkUtil.isCmwapProxy(c)) {
            return null;
        }
        try {
            final Map<String, String> post = new HashMap<String, String>();
            int count = 1;
            String param = "";
            JSONObject jsObj = RequestBuilder.buildRequest(c, "reqEid", "getEid");
            param = jsObj.toString();
            post.put("action", AesUtil.encrypt("reqEid"));
            post.put("param", AesUtil.encrypt(param));
            // Logs the action and the param in plain and in encrypted form before the first post.
            RequestBuilder.logAction("reqEid", "getEid", param);
            String respStr = null;
            while (true) {
                byte[] resp = HttpClient2.post(UserStore.getServerUrl(c), post, "UTF-8");
                if (resp != null) {
                    String s = new String(resp, "UTF-8");
                    // A body without both markers is retried. Unlike requestNotify, "fail" is
                    // checked only after extraction, so a body like "$fail%" is also retried.
                    if (s.contains("$") && s.contains("%")) {
                        s = s.substring(s.toString().indexOf("$") + 1, s.toString().indexOf("%"));
                        if (!s.equals("fail")) {
                            respStr = UserStore.encrypt(s);
                            Logger.info("vip", new StringBuilder("getEid Return:").append(respStr).toString());
                            break;
                        }
                    }
                }
                // up to three attempts in total
                count++;
                if (count >= 4) {
                    return null;
                }
            }
            // The first usable payload goes to EidResultParser. An exception thrown there leaves
            // result null.
            result = new EidResultParser().parseResult(c, respStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
