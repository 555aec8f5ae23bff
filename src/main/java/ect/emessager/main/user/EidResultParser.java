/*
 * Turns an eid server reply for the createEid or queryEid options into a ParseResult. parseResult
 * decodes the JSON into an EidResponse. On state success it pulls a BindInfo out of respBind and
 * sets code 1; on state fail it turns failCause into a CauseEntry list and picks a localized
 * message from it. Any exception, including a JSONException from a missing bindUid, resets the
 * bind info and message to empty with code 0, but the option read before the failure is still
 * returned.
 */
package ect.emessager.main.user;

import android.content.Context;

import ect.emessager.common.StringRes;
import ect.emessager.main.OperationResult;
import ect.emessager.main.user.model.BindInfo;
import ect.emessager.main.user.model.CauseEntry;
import ect.emessager.main.user.model.EidResponse;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class EidResultParser
{
  /**
   * Reads the bindUid member of the respBind JSON as a string and deserializes that string into
   * BindInfo; a blank respBind yields null, and a missing bindUid throws JSONException up to
   * parseResult.
   */
  private BindInfo parseBindInfo(String paramString1, String paramString2)
    throws JSONException
  {
    if (!UserStore.isNotBlank(paramString2))
      return null;
    String str = new JSONObject(paramString2).getString("bindUid");
    return (BindInfo)JsonUtil.fromJson2(str, BindInfo.class);
  }

  // Returns the message of the first cause with a known type
  private String getCauseMessage(Context paramContext, LinkedList<CauseEntry> paramLinkedList)
  {
    // Entries whose causeType matches none of the checks are skipped, so an empty list or one with
    // only unknown types ends at the final empty string; a null list throws NullPointerException
    // here, which parseResult catches.
    for (CauseEntry localCauseEntry : paramLinkedList)
    {
      if (localCauseEntry.causeType.equals("bindUidSuccess"))
        return paramContext.getString(StringRes.bind_uid_success);
      if (localCauseEntry.causeType.equals("noVerifyEmail"))
        return paramContext.getString(StringRes.no_verify_email) + localCauseEntry.cause1;
      if (localCauseEntry.causeType.equals("yetBindTel"))
        return paramContext.getString(StringRes.yet_bind_tel);
      if (localCauseEntry.causeType.equals("yetBindEamil"))
        return paramContext.getString(StringRes.yet_bind_email);
      if (localCauseEntry.causeType.equals("bindDeviceSuccess"))
        return paramContext.getString(StringRes.bind_device_success);
      if (localCauseEntry.causeType.equals("yetBindDevice"))
        return paramContext.getString(StringRes.yet_bind_device);
      if (localCauseEntry.causeType.equals("outBindDevice"))
        return paramContext.getString(StringRes.out_bind_device);
      if (localCauseEntry.causeType.equals("bindSimSuccess"))
        return paramContext.getString(StringRes.bind_sim_success);
      if (localCauseEntry.causeType.equals("yetBindSim"))
        return paramContext.getString(StringRes.yet_bind_sim);
      // A match here still ends the search with an empty message, so later entries in the list are
      // never looked at.
      if (localCauseEntry.causeType.equals("outBindSim"))
        return "";
      if (localCauseEntry.causeType.equals(""))
        return "";
      if (localCauseEntry.causeType.equals(""))
        return "";
      if (localCauseEntry.causeType.equals(""))
        return "";
    }
    return "";
  }

  public ParseResult parseResult(Context paramContext, String paramString)
  {
    String str1 = "";
    String str2 = "";
    // Result code: 1 only after a successful createEid or queryEid reply, 0 on every other path,
    // including a null or empty input string.
    int i = 0;
    BindInfo localBindInfo = null;
    if (paramString != null)
    {
      try
      {
        if (!paramString.equals(""))
        {
          EidResponse localEidResponse = (EidResponse)JsonUtil.fromJson2(paramString, EidResponse.class);
          if (localEidResponse != null)
          {
            str1 = localEidResponse.option;
            if (str1 != null)
            {
              if (str1.equals("createEid"))
              {
                if (localEidResponse.state.equals("success"))
                {
                  localBindInfo = parseBindInfo(localEidResponse.option, localEidResponse.respBind);
                  i = 1;
                }
                else if (localEidResponse.state.equals("fail"))
                {
                  // A blank failCause makes parseCauseList return null and getCauseMessage then
                  // throws inside the try, so the caller sees code 0 and an empty message.
                  str2 = getCauseMessage(paramContext, parseCauseList(localEidResponse.failCause));
                }
              }
              else if (str1.equals("queryEid"))
              {
                if (localEidResponse.state.equals("success"))
                {
                  localBindInfo = parseBindInfo(localEidResponse.option, localEidResponse.respBind);
                  i = 1;
                }
                else if (localEidResponse.state.equals("fail"))
                {
                  str2 = getCauseMessage(paramContext, parseCauseList(localEidResponse.failCause));
                }
              }
            }
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        // str1 is not reset here, so the ParseResult still reports the option decoded before the
        // failure.
        localBindInfo = null;
        str2 = "";
        i = 0;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localBindInfo = null;
        str2 = "";
        i = 0;
      }
    }
    OperationResult localOperationResult = new OperationResult(i, str2);
    ParseResult localParseResult = new ParseResult(this, localOperationResult, localBindInfo, str1);
    return localParseResult;
  }

  public LinkedList<CauseEntry> parseCauseList(String paramString)
  {
    LinkedList<CauseEntry> localLinkedList = null;
    // Null or empty input returns null rather than an empty list, so any caller that iterates the
    // result has to handle null.
    if ((paramString == null) || (paramString.equals("")))
      return localLinkedList;
    // The token carries the full generic type, so Gson builds CauseEntry objects instead of
    // untyped maps.
    localLinkedList = (LinkedList)JsonUtil.fromJsonType(paramString, new CauseListToken(this).getType());
    for (CauseEntry localCauseEntry : localLinkedList)
    {
    }
    return localLinkedList;
  }
}
