/*
 * Interprets VIP server replies decoded as ServerResponse. On a success state, options that carry
 * account data have their respInfo split into a userIdentity VipInfo and a productsAbout list of
 * VipServeConfig. saveVipRecord then inserts or updates these in VipDatabase, depending on the
 * initial flag, and a queryVipTypeSwap reply is turned into a swap description. On a fail state,
 * the failCause list is mapped to the first localized error message it matches. handleResponse
 * reports the outcome as a state map; handleQueryResult and handleSwapResult return an
 * OperationResult code and message.
 */
package ect.emessager.main.user.vip;

import android.content.Context;

import com.google.gson.Gson;

import ect.emessager.common.StringRes;
import ect.emessager.sim.Logger;
import ect.emessager.main.OperationResult;
import ect.emessager.main.user.EidResultParser;
import ect.emessager.main.user.JsonUtil;
import ect.emessager.main.user.ServerResponse;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.model.CauseEntry;
import ect.emessager.main.user.model.VipInfo;
import ect.emessager.main.user.model.VipSwapInfo;
import ect.emessager.main.user.db.VipDatabase;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipResultParser
{
  private int saveVipRecord(Context paramContext, VipInfo paramVipInfo, LinkedList<VipServeConfig> paramLinkedList)
  {
    long l;
    // getInitialFlag defaults to true, so saves insert the user identity until
    // saveInitialFlag(false) has been stored, after which they update it.
    if (VipPermission.getInitialFlag(paramContext))
      l = new VipDatabase().saveUserIdentity(paramContext, UserStore.getEid(paramContext), paramVipInfo, paramLinkedList);
    else
      l = new VipDatabase().updateUserIdentity(paramContext, UserStore.getEid(paramContext), paramVipInfo, paramLinkedList);
    // Any database result other than -1 counts as success; a row id of 5, for example, gives 1.
    return l != -1L ? 1 : 0;
  }

  private String describeSwap(Context paramContext, VipSwapInfo paramVipSwapInfo)
  {
    String str = "";
    // A null swap yields an empty string. The text tells the user that the remaining days of the
    // old level, named via getVipMessage, convert into days of the new level at the given rate.
    if (paramVipSwapInfo != null)
    {
      String str1 = VipPermission.getVipMessage(paramContext, paramVipSwapInfo.oldType);
      String str2 = VipPermission.getVipMessage(paramContext, paramVipSwapInfo.newType);
      str = "尊敬的用户，你当前的" + str1 + "剩余的" + paramVipSwapInfo.oldDate + "天服务期，将转换至你要开通的" + str2 + paramVipSwapInfo.newDate + "天服务期，转化比约" + paramVipSwapInfo.swapRate;
    }
    return str;
  }

  // Returns the message of the first cause with a known type
  private String getVipErrorMessage(Context paramContext, LinkedList<CauseEntry> paramLinkedList)
  {
        // Unknown cause types are skipped and an empty list ends with an empty string; cause1 to
        // cause3 are not used here.
        for (CauseEntry localCauseEntry : paramLinkedList)
        {
            if (localCauseEntry.causeType.equals("passIsError"))
                return paramContext.getString(StringRes.pass_is_error);
            if (localCauseEntry.causeType.equals("eidIsError"))
                return paramContext.getString(StringRes.eid_is_error);
            if (localCauseEntry.causeType.equals("eidNotFind"))
                return paramContext.getString(StringRes.eid_not_find);
            if (localCauseEntry.causeType.equals("activeCodeNotFind"))
                return paramContext.getString(StringRes.active_code_not_find);
            if (localCauseEntry.causeType.equals("activeCodeUsed"))
                return paramContext.getString(StringRes.active_code_used);
            if (localCauseEntry.causeType.equals("activeCodeOld"))
                return paramContext.getString(StringRes.active_code_old);
            if (localCauseEntry.causeType.equals("productDateIdNotFind"))
                return paramContext.getString(StringRes.product_date_id_not_find);
            if (localCauseEntry.causeType.equals("VIPbillingruleNotFind"))
                return paramContext.getString(StringRes.vip_billing_rule_not_find);
            if (localCauseEntry.causeType.equals("consVipFail"))
                return paramContext.getString(StringRes.cons_vip_fail);
            if (localCauseEntry.causeType.equals("activeCodeTypeError"))
                return paramContext.getString(StringRes.active_code_type_error);
            if (localCauseEntry.causeType.equals("getVipInfoError"))
                return paramContext.getString(StringRes.get_vip_info_error);
            if (localCauseEntry.causeType.equals("getVipTypeError"))
                return paramContext.getString(StringRes.get_vip_type_error);
            if (localCauseEntry.causeType.equals("viptypeconverNotFind"))
                return paramContext.getString(StringRes.vip_type_convert_not_find);
        }
        return "";
  }

  private VipSwapInfo parseVipSwap(Context paramContext, String paramString)
    throws JSONException
  {
    VipSwapInfo localVipSwapInfo = null;
    if (UserStore.isNotBlank(paramString))
    {
      // getString throws JSONException if respInfo has no vipTypeSwap member; a blank value gives
      // null, which describeSwap turns into an empty message.
      String str = new JSONObject(paramString).getString("vipTypeSwap");
      if (UserStore.isNotBlank(str))
        localVipSwapInfo = (VipSwapInfo)JsonUtil.fromJson2(str, VipSwapInfo.class);
    }
    return localVipSwapInfo;
  }

  private int applyUserInfo(Context paramContext, String paramString)
    throws JSONException
  {
    int i = 0;
    // A blank respInfo returns 0 without touching the database; a respInfo missing userIdentity or
    // productsAbout throws JSONException to the handler's caller.
    if ((paramString != null) && (!paramString.equals("")))
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      VipInfo localVipInfo = parseUserIdentity(paramContext, localJSONObject.getString("userIdentity"));
      LinkedList<VipServeConfig> localLinkedList = parseServeList(paramContext, localJSONObject.getString("productsAbout"));
      // Blank userIdentity or productsAbout values reach saveVipRecord as null.
      i = saveVipRecord(paramContext, localVipInfo, localLinkedList);
    }
    return i;
  }

  private VipInfo parseUserIdentity(Context paramContext, String paramString)
  {
    VipInfo localVipInfo = null;
    if (UserStore.isNotBlank(paramString))
    {
      Logger.info("vip", "parse UserIdentity ...:" + paramString);
      localVipInfo = (VipInfo)JsonUtil.fromJson2(paramString, VipInfo.class);
    }
    return localVipInfo;
  }

  private LinkedList<VipServeConfig> parseServeList(Context paramContext, String paramString)
  {
    LinkedList<VipServeConfig> localObject = null;
    if (!UserStore.isNotBlank(paramString))
      return localObject;
    Logger.info("vip", "解析享受的用户特权服务信息:" + paramString);
    // The token keeps the element type, so Gson builds VipServeConfig objects instead of untyped
    // maps.
    Type localType = new VipServeTypeToken(this).getType();
    localObject = (LinkedList)new Gson().fromJson(paramString, localType);
    Logger.info("vip", "isFirstGetVipServe：" + VipPermission.getInitialFlag(paramContext));
    return localObject;
  }

  public HashMap<String, String> handleResponse(Context paramContext, String paramString)
    throws JSONException
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    if (UserStore.isNotBlank(paramString))
    {
      ServerResponse localServerResponse = (ServerResponse)JsonUtil.fromJson2(paramString, ServerResponse.class);
      if (localServerResponse.state.equals("success"))
      {
        // Only these eight options write account data; other successful options just report
        // success.
        if ((localServerResponse.option.equals("byMoney")) || (localServerResponse.option.equals("byCode")) || (localServerResponse.option.equals("closeProduct")) || (localServerResponse.option.equals("getAdd")) || (localServerResponse.option.equals("getAll")) || (localServerResponse.option.equals("getPresent")) || (localServerResponse.option.equals("getInvitePresent")) || (localServerResponse.option.equals("reportInvitePresent")))
          applyUserInfo(paramContext, localServerResponse.respInfo);
        // The state is success even when applyUserInfo saved nothing or the database returned -1,
        // because its result is ignored here.
        localHashMap.put("state", "success");
      }
      else if (localServerResponse.state.equals("fail"))
      {
        String str2 = getVipErrorMessage(paramContext, JsonUtil.parseEntityList(localServerResponse.failCause));
        localHashMap.put("state", "fail");
        localHashMap.put("failCause", str2);
      }
    }
    // The map is empty when the reply is blank or its state is neither success nor fail.
    return localHashMap;
  }

  public OperationResult handleQueryResult(Context paramContext, String paramString)
    throws JSONException
  {
    int i = 0;
    String str1 = "";
    if (UserStore.isNotBlank(paramString))
    {
      ServerResponse localServerResponse = (ServerResponse)JsonUtil.fromJson2(paramString, ServerResponse.class);
      if (localServerResponse.state.equals("success"))
      {
        // Only getAdd and getAll replies are saved, and the code is 1 only if saveVipRecord
        // succeeded; other successful options return 0 with an empty message.
        if ((localServerResponse.option.equals("getAdd")) || (localServerResponse.option.equals("getAll")))
          i = applyUserInfo(paramContext, localServerResponse.respInfo);
      }
      else if (localServerResponse.state.equals("fail"))
      {
        // A blank failCause makes parseCauseList return null, and getVipErrorMessage then throws
        // NullPointerException to the caller.
        str1 = getVipErrorMessage(paramContext, new EidResultParser().parseCauseList(localServerResponse.failCause));
      }
    }
    return new OperationResult(i, str1);
  }

  public OperationResult handleSwapResult(Context paramContext, String paramString)
    throws JSONException
  {
    int i = 0;
    String str1 = "";
    if (UserStore.isNotBlank(paramString))
    {
      ServerResponse localServerResponse = (ServerResponse)JsonUtil.fromJson2(paramString, ServerResponse.class);
      if (localServerResponse.state.equals("success"))
      {
        // Code 1 is set for any queryVipTypeSwap success, even when no swap info came back and the
        // message is empty.
        if (localServerResponse.option.equals("queryVipTypeSwap"))
        {
          str1 = describeSwap(paramContext, parseVipSwap(paramContext, localServerResponse.respInfo));
          i = 1;
        }
      }
      else if (localServerResponse.state.equals("fail"))
      {
        str1 = getVipErrorMessage(paramContext, new EidResultParser().parseCauseList(localServerResponse.failCause));
      }
    }
    return new OperationResult(i, str1);
  }
}
