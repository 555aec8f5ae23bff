/*
 * Sends VIP purchase, identity and type-swap requests to the server URL from UserStore and turns
 * the replies into results. Each request builds a JSON payload from RequestBuilder and the shared
 * VipRequestBuilder. Both the action name and the payload are AES-encrypted into a two-entry
 * parameter map, which is posted through HttpClient2 up to three times. A reply counts only if it
 * holds a payload between '$' and '%' that is not "fail". That payload is passed through
 * UserStore.encrypt and handed to a fresh VipResultParser. When there is no network or a cmwap
 * proxy is in use, no request is sent.
 */
package ect.emessager.main.user.vip;

import android.content.Context;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.OperationResult;
import ect.emessager.main.user.RequestBuilder;
import ect.emessager.main.user.UserStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * VIP服务业务处理类
 */
public class VipService {

    /**
     * Used by every request method to build the user and pay JSON; package-private and assigned
     * only in the constructor.
     */
    VipRequestBuilder requestBuilder;

    public VipService() {
        // No initializer runs before this line, so the field is always null here and a new
        // VipRequestBuilder is always created.
        requestBuilder = (requestBuilder == null) ? new VipRequestBuilder()
                : requestBuilder;
    }

    /**
     * Never returns null. The map is empty when offline, behind a cmwap proxy, after three
     * rejected replies or on an exception, and otherwise holds the parser's output. products is
     * read only for the byMoney option, so byCode callers may pass null.
     */
    private HashMap<String, String> requestProductPurchase(Context context,
            String option, String pay, HashMap<String, Integer> products) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return resultMap;
        }
        if (NetworkUtil.isCmwapProxy(context)) {
            return resultMap;
        }
        try {
            Map<String, String> requestParams = new HashMap<String, String>();

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("option", option);
            // software is stored as the string form of the base parameters, not as a nested
            // object.
            jsonParam.put("software",
                    RequestBuilder.buildBaseParams(context).toString());
            jsonParam.put("uid", requestBuilder.buildUserJson(context));
            jsonParam.put("pay",
                    requestBuilder.buildPayJson(context, option, pay));
            // byMoney adds the product array and region info, and byCode sends an empty product
            // string. Any other option sends no product key at all.
            if (option.equals("byMoney")) {
                jsonParam.put("product",
                        requestBuilder.buildArrayJson(context, products));
                jsonParam.put("localInfo",
                        RegionInfo.buildRegionJson(context));
            } else if (option.equals("byCode")) {
                jsonParam.put("product", "");
            }
            String param = jsonParam.toString();
            // The action and payload are each encrypted once here, and the same request map is
            // reused unchanged on every retry.
            requestParams.put("action", AesUtil.encrypt("reqBuyProduct"));
            requestParams.put("param", AesUtil.encrypt(param));

            RequestBuilder.logAction("reqBuyProduct", option, param);

            String result = null;
            boolean check = false;
            // reqNum runs 1, 2, 3. It is incremented after each rejected reply and the loop stops
            // when it reaches 4, so at most three requests are sent, with no pause between them.
            int reqNum = 1;
            // 最多请求三次
            do {
                byte respByte[] = HttpClient2.sendRequest(
                        UserStore.getServerUrl(context), requestParams, "UTF-8");

                if (null != respByte) {
                    result = new String(respByte, "UTF-8");
                    // For example, the reply "ok$abc%" yields "abc". A reply without both markers,
                    // or whose payload is "fail", leaves check false and the loop retries.
                    if (result.contains("$") && result.contains("%")) {
                        result = result.substring(
                                result.toString().indexOf("$") + 1,
                                result.toString().indexOf("%"));
                        if (!result.equals("fail")) {
                            check = true;
                            // The extracted payload goes through UserStore.encrypt before being
                            // logged and parsed, so the parser receives the transformed string.
                            result = UserStore.encrypt(result);
                            Logger.info("vip", option + " getEid Return:" + result);
                        }
                    }
                }

                if (check) {
                    VipResultParser resultParser = new VipResultParser();
                    resultMap = resultParser.handleResponse(context, result);
                    String state = resultMap.get("state");
                    // A successful purchase raises the locally saved VIP type by one; for example,
                    // a saved type of 2 becomes 3.
                    if (state.equals("success")) {
                        int vipType = VipPermission.getSavedVipType(context);
                        VipPermission.saveVipType(context, vipType + 1);
                    }
                    // Returns on the first accepted reply even if its state is not success; only
                    // rejected replies lead to another attempt.
                    return resultMap;
                }
                reqNum += 1;
            } while (reqNum < 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Unlike the purchase path, this returns null when offline, behind a cmwap proxy, after three
     * rejected replies or on an exception, so callers must check for null.
     */
    private OperationResult queryIdentity(Context context, String option) {
        OperationResult queryResult = null;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return queryResult;
        }
        if (NetworkUtil.isCmwapProxy(context)) {
            return queryResult;
        }
        try {
            Map<String, String> requestParams = new HashMap<String, String>();

            JSONObject jsonParams = new JSONObject();
            // getAdd and getAll send the same updateTime field, so only the option value tells
            // them apart; any other option sends an empty object.
            if (option.equals("getAdd")) {
                jsonParams.put("updateTime",
                        VipPermission.getUpdateTime(context));
            } else if (option.equals("getAll")) {
                jsonParams.put("updateTime",
                        VipPermission.getUpdateTime(context));
            }

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("option", option);
            jsonParam.put("software", RequestBuilder.buildBaseParams(context));
            jsonParam.put("uid", requestBuilder.buildUserJson(context));
            // userIdentity carries the inner JSON as a string, so it is nested as escaped text
            // rather than as an object.
            jsonParam.put("userIdentity", jsonParams.toString());

            String param = jsonParam.toString();
            requestParams.put("action",
                    AesUtil.encrypt("getIdentityServe"));
            requestParams.put("param", AesUtil.encrypt(param));

            RequestBuilder.logAction("getIdentityServe", option, param);

            String result = null;
            boolean check = false;
            // Same three-attempt loop and '$'...'%' extraction as the purchase request, with no
            // delay between attempts.
            int reqNum = 1;
            // 最多请求三次
            do {
                byte respByte[] = HttpClient2.sendRequest(
                        UserStore.getServerUrl(context), requestParams, "UTF-8");
                if (null != respByte) {
                    result = new String(respByte, "UTF-8");
                    if (result.contains("$") && result.contains("%")) {
                        result = result.substring(
                                result.toString().indexOf("$") + 1,
                                result.toString().indexOf("%"));
                        if (!result.equals("fail")) {
                            check = true;
                            result = UserStore.encrypt(result);
                            Logger.info("vip", option
                                            + " getIdentityServe Return :" + result);
                        }
                    }
                }
                if (check) {
                    VipResultParser vipParser = new VipResultParser();
                    // The first accepted reply goes straight to handleQueryResult, and its result
                    // is returned as is.
                    return vipParser.handleQueryResult(context, result);
                }
                reqNum += 1;
            } while (reqNum < 4);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    /**
     * 查询VIP身份信息
     * 
     */
    public OperationResult getAllIdentities(Context context) {
        // Delegates with the getAll option, so it returns null on the same failures as
        // queryIdentity.
        return queryIdentity(context, "getAll");
    }

    /**
     * 查询VIP类型转换
     * 
     */
    public OperationResult queryVipTypeSwap(Context context, int swapVipType) {
        // Returns null when offline, behind a cmwap proxy, after three rejected replies or on any
        // exception, including an interrupted sleep.
        OperationResult queryResult = null;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return queryResult;
        }
        if (NetworkUtil.isCmwapProxy(context)) {
            return queryResult;
        }
        try {
            Map<String, String> requestParams = new HashMap<String, String>();

            JSONObject jsonParams = new JSONObject();
            // The requested swap type travels inside userIdentity, the same field that carries
            // updateTime in identity queries.
            jsonParams.put("swapVipType", swapVipType);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("option", "queryVipTypeSwap");
            jsonParam.put("software", RequestBuilder.buildBaseParams(context));
            jsonParam.put("uid", requestBuilder.buildUserJson(context));
            jsonParam.put("userIdentity", jsonParams.toString());

            String param = jsonParam.toString();
            requestParams.put("action",
                    AesUtil.encrypt("reqVipTypeSwap"));
            requestParams.put("param", AesUtil.encrypt(param));

            RequestBuilder.logAction("reqVipTypeSwap",
                    "queryVipTypeSwap", param);

            String result = null;
            boolean check = false;
            int reqNum = 1;
            // 最多请求三次，重试前依次等待15秒和30秒
            do {
                // Waits 15 seconds before the second attempt and 30 before the third. A call that
                // fails every time therefore blocks the calling thread for at least 45 seconds
                // plus the time of three requests.
                if (reqNum == 2) {
                    Thread.sleep(15000);
                }
                if (reqNum == 3) {
                    Thread.sleep(30000);
                }

                byte respByte[] = HttpClient2.sendRequest(
                        UserStore.getServerUrl(context), requestParams, "UTF-8");

                if (null != respByte) {
                    result = new String(respByte, "UTF-8");
                    if (result.contains("$") && result.contains("%")) {
                        result = result.substring(
                                result.toString().indexOf("$") + 1,
                                result.toString().indexOf("%"));
                        if (!result.equals("fail")) {
                            check = true;
                            result = UserStore.encrypt(result);
                            Logger.info("vip",
                                            "queryVipTypeSwap Return:" + result);
                        }
                    }
                }
                if (check) {
                    VipResultParser vipParser = new VipResultParser();
                    // An accepted reply is handed to handleSwapResult; a rejected reply is retried
                    // after the next wait.
                    return vipParser.handleSwapResult(context, result);
                }
                reqNum += 1;
            } while (reqNum < 4);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    /**
     * 通过点卡缴费
     */
    public HashMap<String, String> buyByCode(Context context, String code) {
        // The card code is passed as the pay argument and no product map is needed, because the
        // byCode branch never reads products. On failure the result is an empty map.
        return requestProductPurchase(
                context, "byCode", code, null);
    }
}
