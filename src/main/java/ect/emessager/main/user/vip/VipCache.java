/*
 * Caches, for the whole process, the current VipInfo and a map of VipServeConfig entries keyed by
 * integer. getServeMap loads the map lazily through loadServeMap, which needs the current user.
 * getCurrentUser fetches that user from VipDatabase with the eid from UserStore, but only while
 * the IIUS preference flag is set. Nothing here invalidates either cache once it is filled.
 */
package ect.emessager.main.user.vip;

import android.content.Context;

import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.VipDatabase;
import ect.emessager.main.user.model.VipInfo;

import java.util.HashMap;
import java.util.Map;

public class VipCache
{
  private static Map<Integer, VipServeConfig> serveMap = new HashMap<>();
  private static VipInfo currentUser = null;

    public static VipServeConfig getServeConfig(Context context, int paramInt)
    {
        Map<Integer, VipServeConfig> map = getServeMap(context);
        return map == null ? null : map.get(paramInt);
    }

    public static Map<Integer, VipServeConfig> getServeMap(Context paramContext)
    {
        // An empty map, including one the database returned empty, triggers a reload on every
        // call.
        if (serveMap.size() == 0)
            serveMap = loadServeMap(paramContext);
        return serveMap;
    }

    public static VipInfo getCurrentUser(Context paramContext)
    {
        if ((VipPermission.getIiusFlag(paramContext)) && (currentUser == null))
            currentUser = fetchUser(paramContext);
        return currentUser;
    }

    public static Map<Integer, VipServeConfig> loadServeMap(Context paramContext)
    {
        currentUser = getCurrentUser(paramContext);
        if (currentUser != null)
            serveMap = VipDatabase.queryVipFunctions(paramContext, currentUser.vipType);
        return serveMap;
    }

    public static VipInfo fetchUser(Context paramContext)
    {
        if (UserStore.isNotBlank(UserStore.getEid(paramContext)))
            currentUser = VipDatabase.queryVipInfo(paramContext, Integer.parseInt(UserStore.getEid(paramContext)));
        return currentUser;
    }
}
