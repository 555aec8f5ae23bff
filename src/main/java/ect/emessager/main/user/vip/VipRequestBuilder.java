/*
 * Builds JSON request bodies for the VIP server: the user's eid and password from UserStore, a
 * payment type with activation code, and a map wrapped in a one-element array. Each builder
 * catches its own exceptions and returns whatever JSON it had assembled by then.
 */
package ect.emessager.main.user.vip;

import android.content.Context;

import com.google.gson.Gson;

import ect.emessager.sim.Logger;
import ect.emessager.main.user.UserStore;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipRequestBuilder
{
  private Gson gson = null;

  public VipRequestBuilder()
  {
    if (this.gson == null)
      this.gson = new Gson();
  }

  public String buildUserJson(Context paramContext)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // getEid may first run a VIP account sync when no eid is stored.
      localJSONObject.put("eid", UserStore.getEid(paramContext));
      localJSONObject.put("pwd", UserStore.getPwd(paramContext));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    Logger.info("vip", "eid: " + localJSONObject.optString("eid"));
    return localJSONObject.toString();
  }

  public String buildPayJson(Context paramContext, String paramString1, String paramString2)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("payType", paramString1);
      localJSONObject.put("activeCode", paramString2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    String str = localJSONObject.toString();
    return str;
  }

  public String buildArrayJson(Context paramContext, Map paramMap)
  {
    JSONArray localJSONArray = new JSONArray();
    try
    {
      // The map goes through Gson to JSON text and back into a JSONObject; if either step fails,
      // the result is the empty array "[]".
      String str = this.gson.toJson(paramMap);
      localJSONArray.put(new JSONObject(str));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localJSONArray.toString();
  }
}
