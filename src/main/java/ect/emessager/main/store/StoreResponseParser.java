/*
 * Turns store server responses into results. Each public parse method deserializes the response
 * into a ServerResponse. On state success it reads respInfo as JSON, stores its updateTime in
 * StorePreferences, and parses or saves the payload list with Gson. On state fail it maps the
 * cause list to a localized message. The outcome is an OperationResult whose code is 0 unless a
 * success branch sets it, returned alone or wrapped with the parsed list in ProductPackData or
 * ProductPriceData.
 */
package ect.emessager.main.store;

import android.content.Context;

import com.google.gson.Gson;

import ect.emessager.common.StringIds;
import ect.emessager.sim.Logger;
import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.store.bean.PriceInfo;
import ect.emessager.main.store.bean.VipDateInfo;
import ect.emessager.main.store.bean.VipServeInfo;
import ect.emessager.main.user.EidResultParser;
import ect.emessager.main.user.JsonUtil;
import ect.emessager.main.user.ServerResponse;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.model.CauseEntry;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class StoreResponseParser
{
    /**
     * Walks every cause and overwrites errorMsg on each match, so the last matching cause wins. An
     * empty list or causes that match nothing leave the empty string. getResultError yields a
     * message only for the three options listed, passIsError only for queryBuyRecord, and fail
     * yields the buy-record failure message for any option. A null causeType throws
     * NullPointerException.
     */
    private String buildErrorMessage(Context ctx, LinkedList<CauseEntry> causeList, String option)
    {
        String errorMsg = "";

        for (CauseEntry cause : causeList) {
            String type = cause.causeType;
            if (type.equals("getResultError")) {
                if (option.equals("queryProductPacks")) {
                    Logger.verbose("store", "无最新产品套餐选购展示信息或查询失败");
                    errorMsg = ctx.getString(StringIds.productPacksError);
                }
                else if (option.equals("queryProductsPrice")) {
                    Logger.verbose("store", "无最新产品价格对应信息或查询失败");
                    errorMsg = ctx.getString(StringIds.productsPriceError);
                }
                else if (option.equals("queryBuyRecord")) {
                    Logger.verbose("store", "无交易记录");
                    errorMsg = ctx.getString(StringIds.noBuyRecord);
                }
            }
            else if (type.equals("passIsError")) {
                if (option.equals("queryBuyRecord")) {
                    Logger.verbose("store", "查询交易记录,密码错误");
                    errorMsg = ctx.getString(StringIds.buyRecordPasswordError);
                }
            }
            else if (type.equals("fail")) {
                Logger.verbose("store", "交易记录查询失败");
                errorMsg = ctx.getString(StringIds.buyRecordQueryFailed);
            }
        }

        return errorMsg;
    }

    private void saveProductsAbout(Context ctx, String productsAbout)
    {
        // Blank input is ignored. Otherwise the JSON array becomes a list of VipServeInfo through
        // the BeanListTypeToken type.
        if (UserStore.isNotBlank(productsAbout)) {
            Type type = new BeanListTypeToken(this).getType();
            LinkedList<VipServeInfo> serveList = new Gson().fromJson(productsAbout, type);
            // First save inserts the rows, later saves update them.
            if (StorePreferences.isKifqaEnabled(ctx)) {
                USQLiteOption.saveProductsAbout(ctx, serveList);
                // The flag is cleared only after the insert returns, so if the insert throws, the
                // next save attempts an insert again.
                StorePreferences.setKifqaEnabled(ctx, false);
            } else {
                USQLiteOption.updateProductsAbout(ctx, serveList);
            }
        }
    }
    
    private LinkedList<PriceInfo> parseProductsPrice(Context ctx, String priceJson)
    {
        LinkedList<PriceInfo> priceList = null;

        // Blank input returns null, so a caller gets a null list both for an empty payload string
        // and when this is never reached.
        if (UserStore.isNotBlank(priceJson)) {
            Type type = new PriceListTypeToken(this).getType();
            priceList = new Gson().fromJson(priceJson, type);
        }

        return priceList;
    }
    
    private LinkedList<VipDateInfo> parseProductPacks(Context ctx, String packJson)
    {
        LinkedList<VipDateInfo> packList = null;

        if (UserStore.isNotBlank(packJson)) {
            // Typed through RecordListTypeToken, so the pack list holds VipDateInfo elements;
            // blank input returns null.
            Type type = new RecordListTypeToken(this).getType();
            packList = new Gson().fromJson(packJson, type);
        }

        return packList;
    }

    private int saveBuyRecords(Context ctx, String eid, String strBuyRecords)
    {
        // Starts at -1 so that blank input, which skips the database, ends up as 0.
        long result = -1;

        if (UserStore.isNotBlank(strBuyRecords)) {
            Type type = new ConsumeOrderListTypeToken(this).getType();
            LinkedList<ConsumeOrder> records = new Gson().fromJson(strBuyRecords, type);
            // KIFCR_1522 reads as true until it is first cleared, so the first batch is inserted
            // and later ones updated. The key does not include the eid, so one flag covers every
            // eid.
            if (StorePreferences.getBooleanPref(ctx, "KIFCR_1522")) {
                result = USQLiteOption.insertConsumeRecords(ctx, eid, records);
                StorePreferences.putBoolean(ctx, "KIFCR_1522", false);
            } else {
                result = USQLiteOption.updateConsumeRecords(ctx, eid, records);
            }
        }

        // Any database return other than -1 counts as success: an update returning 3 gives 1,
        // while -1 gives 0.
        return result != -1 ? 1 : 0;
    }
    
    /**
     * Two options share this path. queryProductsAbout yields 1 once its save returns, and
     * queryBuyRecord yields whatever saveBuyRecords returns. A success with any other option, or a
     * state that is neither success nor fail, yields 0 with an empty message. A blank response
     * returns null.
     */
    public OperationResult parseAboutResponse(Context ctx, String eid, String response) throws JSONException
    {
        OperationResult response_rsp = null;
        
        if (UserStore.isNotBlank(response)) {
            int result = 0;
            String errorMsg = "";
            ServerResponse rsp = JsonUtil.fromJson2(response, ServerResponse.class);
            if (rsp.state.equals("success")) {
                JSONObject infoObj = new JSONObject(rsp.respInfo);
                if (rsp.option.equals("queryProductsAbout")) {
                    // The update time is written before the payload key is read, so if
                    // productsAbout is missing, getString throws JSONException to the caller after
                    // the new time has already been stored.
                    StorePreferences.setKqpaValue(ctx, infoObj.getString("updateTime"));
                    saveProductsAbout(ctx, infoObj.getString("productsAbout"));
                    result = 1;
                } else if (rsp.option.equals("queryBuyRecord")) {
                    StorePreferences.putString(ctx, "KQCR_1523", infoObj.getString("updateTime"));
                    result = saveBuyRecords(ctx, eid, infoObj.getString("buyRecords"));
                }
            } else if (rsp.state.equals("fail")) {
                EidResultParser parser = new EidResultParser();
                LinkedList<CauseEntry> causeList = parser.parseCauseList(rsp.failCause);
                errorMsg = buildErrorMessage(ctx, causeList, rsp.option);
            }
            
            response_rsp = new OperationResult(result, errorMsg);
        }
    
        return response_rsp;
    }

    /**
     * rawData passes through untouched into ProductPackData. A wrapper is always returned; for a
     * blank response both its OperationResult and its list are null.
     */
    public ProductPackData parseProductPacksResponse(Context ctx, String rawData, String response) throws JSONException
    {
        OperationResult response_rsp = null;
        LinkedList<VipDateInfo> packList = null;

        if (UserStore.isNotBlank(response)) {
            int result = 0;
            String errorMsg = "";
            ServerResponse rsp = JsonUtil.fromJson2(response, ServerResponse.class);
            if (rsp.state.equals("success")) {
                JSONObject infoObj = new JSONObject(rsp.respInfo);
                // The time goes under KQPR_1520 through the generic setter, a different key from
                // the KQPR_1518 used by setKqprUpdateTime.
                StorePreferences.putString(ctx, "KQPR_1520", infoObj.getString("updateTime"));
                packList = parseProductPacks(ctx, infoObj.getString("productPacks"));
                result = 1;
            } else if (rsp.state.equals("fail")) {
                EidResultParser parser = new EidResultParser();
                LinkedList<CauseEntry> causeList = parser.parseCauseList(rsp.failCause);
                errorMsg = buildErrorMessage(ctx, causeList, rsp.option);
            }
            
            response_rsp = new OperationResult(result, errorMsg);
        }

        return new ProductPackData(this, rawData, response_rsp, packList);
    }

    public ProductPriceData parseProductsPriceResponse(Context ctx, String infoString, String response) throws JSONException
    {
        OperationResult response_rsp = null;
        LinkedList<PriceInfo> priceList = null;

        if (UserStore.isNotBlank(response)) {
            int result = 0;
            String errorMsg = "";
            ServerResponse rsp = JsonUtil.fromJson2(response, ServerResponse.class);
            // In this method a null ServerResponse is tolerated and gives result 0 with an empty
            // message.
            if (rsp != null) {
                if (rsp.state.equals("success")) {
                    JSONObject infoObj = new JSONObject(rsp.respInfo);
                    StorePreferences.setKqprUpdateTime(ctx, infoObj.getString("updateTime"));
                    priceList = parseProductsPrice(ctx, infoObj.getString("productsPrice"));
                    result = 1;
                } else if (rsp.state.equals("fail")) {
                    EidResultParser parser = new EidResultParser();
                    LinkedList<CauseEntry> causeList = parser.parseCauseList(rsp.failCause);
                    errorMsg = buildErrorMessage(ctx, causeList, rsp.option);
                }
            }
            
            response_rsp = new OperationResult(result, errorMsg);
        }
        
        // Always returns a wrapper. The OperationResult is null only for a blank response, and the
        // list is null unless the success branch parsed one.
        return new ProductPriceData(this, response_rsp, priceList);
    }
}
