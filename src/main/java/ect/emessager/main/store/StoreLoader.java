/*
 * Fetches store data from the server and saves it locally. loadStore calls fetchProductPrices,
 * calls fetchProductPacks only after a price reply with state 1, and writes both lists through
 * saveToDb when the pack reply also has state 1. Each fetch method follows the same path. It skips
 * the request when the network is down or a CMWAP proxy is active, builds a JSON request, and
 * encrypts the action name and JSON with AesUtil. It then posts up to three times, cuts the
 * payload out of the reply and hands it to StoreResponseParser. A missing reply or any exception
 * yields null.
 */
package ect.emessager.main.store;

import android.content.Context;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.PriceInfo;
import ect.emessager.main.store.bean.VipDateInfo;
import ect.emessager.main.user.RequestBuilder;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.vip.VipRequestBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName StoreLoader
 * @Description 应用商店数据加载、接口访问
 */
public class StoreLoader {

    /**
     * Returns the pack status when prices succeeded, the price status when prices failed, and null
     * when either fetch returned null. Callers must handle null as well as a state other than 1.
     */
    public OperationResult loadStore(Context context) {
        OperationResult storeResult = null;
        ProductPriceData priceData = fetchProductPrices(context);
        if (priceData != null) {
            // Packs are not requested until prices arrive with state 1, so nothing is saved unless
            // both replies succeed.
            if (priceData.status.state == 1) {
                ProductPackData productData = fetchProductPacks(context);
                if (productData != null) {
                    if (productData.status.state == 1) {
                        // save data to db.
                        saveToDb(context, productData.rawData,
                                productData.packBeans, priceData.priceBeans);
                        storeResult = productData.status;

                    } else {
                        // get data failed
                        storeResult = productData.status;
                    }
                }
            } else {
                // get price data failed
                storeResult = priceData.status;
            }
        }
        return storeResult;
    }

    /**
     * The boolean preference under "KIFQP_1531" picks between inserting rows and updating them;
     * both paths receive the same raw reply and both lists.
     */
    protected void saveToDb(Context context, String rawData,
            LinkedList<VipDateInfo> packBeans, LinkedList<PriceInfo> priceBeans) {
        if (StorePreferences.getBooleanPref(context, "KIFQP_1531")) {
            USQLiteOption.insertProductPacks(context, rawData, packBeans,
                    priceBeans);
        } else {
            USQLiteOption.updateProductPacks(context, rawData, packBeans,
                    priceBeans);
        }
    }

    /**
     * Returns null without any request when there is no network or a CMWAP proxy is active. It
     * also returns null after three unusable replies, or on any exception, such as a JSON,
     * encryption or parse error.
     */
    public ProductPackData fetchProductPacks(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)
                && !NetworkUtil.isCmwapProxy(context)) {
            try {
                Map<String, String> reqParams = new HashMap<String, String>();
                JSONObject info = new JSONObject();
                info.put("option", "queryProductPacks");
                info.put("software", RequestBuilder.buildBaseParams(context));
                info.put("updateTime",
                        StorePreferences.getStringPref(context, "KQPR_1520"));
                info.put("localInfo", RegionInfo.buildRegionJson(context));

                final String jsonStr = info.toString();

                // Both the action name and the whole JSON request are encrypted before they go
                // into the form parameters.
                reqParams.put("action",
                        AesUtil.encrypt("reqProductPacks"));
                reqParams.put("param",
                        AesUtil.encrypt(jsonStr));
                String resultStr = null;
                boolean serverReturned = false;
                // up to three attempts
                for (int i = 1; i < 4; i++) {
                    // Each attempt sends the same parameters to the server URL from UserStore; a
                    // null byte array counts as a failed attempt and the loop tries again.
                    byte[] returnStr = HttpClient2.request(
                            UserStore.getServerUrl(context), reqParams,
                            "UTF-8");
                    if (returnStr != null) {
                        resultStr = new String(returnStr, "UTF-8");
                        // the payload is enclosed between '$' and '%'
                        if (resultStr.contains("$") && resultStr.contains("%")) {
                            // Only the text between the first '$' and the first '%' is kept, e.g.
                            // "xx$abc%yy" gives "abc". If '%' comes before '$', substring throws
                            // and the catch below returns null.
                            resultStr = resultStr.substring(resultStr.toString()
                                    .indexOf("$") + 1, resultStr.toString()
                                    .indexOf("%"));
                            // A payload of exactly "fail" is treated like no reply and the next
                            // attempt is made; after the third attempt serverReturned stays false.
                            if (!resultStr.equals("fail")) {
                                serverReturned = true;
                                Logger.info("store", "queryProductPacks Return:"
                                        + resultStr);
                                break;
                            }
                        }
                    }
                }
                if (serverReturned) {
                    // The extracted payload is parsed with the current RegionInfo language into a
                    // ProductPackData.
                    return new StoreResponseParser()
                            .parseProductPacksResponse(context,
                                    RegionInfo.getLanguage(), resultStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same request, retry and extraction steps as fetchProductPacks, but asks for prices.
     * The software entry is sent as a string, and updateTime comes from getKqprUpdateTime.
     */
    public ProductPriceData fetchProductPrices(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)
                && !NetworkUtil.isCmwapProxy(context)) {
            try {
                Map<String, String> reqParams = new HashMap<String, String>();
                JSONObject info = new JSONObject();
                info.put("option", "queryProductsPrice");
                info.put("software", RequestBuilder.buildBaseParams(context)
                        .toString());
                info.put("updateTime",
                        StorePreferences.getKqprUpdateTime(context));
                info.put("localInfo", RegionInfo.buildRegionJson(context));

                final String jsonStr = info.toString();

                reqParams.put("action",
                        AesUtil.encrypt("reqProductsPrice"));
                reqParams.put("param",
                        AesUtil.encrypt(jsonStr));
                String resultStr = null;
                boolean serverReturned = false;
                // up to three attempts
                for (int i = 1; i < 4; i++) {
                    byte[] returnStr = HttpClient2.request(
                            UserStore.getServerUrl(context), reqParams,
                            "UTF-8");
                    if (returnStr != null) {
                        // The reply bytes are decoded as UTF-8, the same charset passed to the
                        // request.
                        resultStr = new String(returnStr, "UTF-8");
                        // the payload is enclosed between '$' and '%'
                        if (resultStr.contains("$") && resultStr.contains("%")) {
                            resultStr = resultStr.substring(resultStr.toString()
                                    .indexOf("$") + 1, resultStr.toString()
                                    .indexOf("%"));
                            if (!resultStr.equals("fail")) {
                                serverReturned = true;
                                Logger.info("store",
                                        "queryProductsPrice Return:"
                                                + resultStr);
                                break;
                            }
                        }
                    }
                }
                // Parsed into a ProductPriceData, whose status loadStore checks before asking for
                // packs.
                if (serverReturned) {
                    return new StoreResponseParser()
                            .parseProductsPriceResponse(context,
                                    RegionInfo.getLanguage(), resultStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks for the user's buy records with the same request, retry and extraction steps. The
     * request also carries the user JSON from VipRequestBuilder and a fixed updateTime string. The
     * result is the OperationResult from parseAboutResponse, or null on the same failures.
     */
    public OperationResult fetchBuyRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)
                && !NetworkUtil.isCmwapProxy(context)) {
            try {
                Map<String, String> reqParams = new HashMap<String, String>();
                JSONObject info = new JSONObject();
                info.put("option", "queryBuyRecord");
                info.put("software", RequestBuilder.buildBaseParams(context)
                        .toString());
                info.put("uid", new VipRequestBuilder().buildUserJson(context));
                info.put("updateTime", "201206061806");
                info.put("localInfo", RegionInfo.buildRegionJson(context));

                final String jsonStr = info.toString();

                reqParams.put("action",
                        AesUtil.encrypt("reqBuyRecord"));
                reqParams.put("param",
                        AesUtil.encrypt(jsonStr));
                // The unencrypted JSON goes to RequestBuilder.logAction together with the action
                // and option names before any attempt is made.
                RequestBuilder.logAction("reqBuyRecord", "queryBuyRecord",
                        jsonStr);
                String resultStr = null;
                boolean serverReturned = false;
                // up to three attempts
                for (int i = 1; i < 4; i++) {
                    byte[] returnStr = HttpClient2.request(
                            UserStore.getServerUrl(context), reqParams,
                            "UTF-8");
                    if (returnStr != null) {
                        resultStr = new String(returnStr, "UTF-8");
                        // the payload is enclosed between '$' and '%'
                        if (resultStr.contains("$") && resultStr.contains("%")) {
                            resultStr = resultStr.substring(resultStr.toString()
                                    .indexOf("$") + 1, resultStr.toString()
                                    .indexOf("%"));
                            if (!resultStr.equals("fail")) {
                                serverReturned = true;
                                Logger.info("store", "queryBuyRecord Return:"
                                        + resultStr);
                                break;
                            }
                        }
                    }
                }
                if (serverReturned) {
                    return new StoreResponseParser()
                            .parseAboutResponse(context,
                                    RegionInfo.getLanguage(), resultStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
