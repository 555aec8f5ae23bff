/*
 * Brings locally stored server settings in line with the server's per-key version marks.
 * applySingleConfig gets the mark string from ConfigFetchTask and compares each server mark with
 * the local sync state held by RegisterHelper. For each key that is missing locally or newer on
 * the server, it calls requestAction, which maps the two-letter key to an action name, posts it,
 * and passes the body to handleResponse. handleResponse stores the value through the setter for
 * that action and records its version under a per-key preference. The context and requestFailed
 * fields are shared by these three methods during one run, and the new sync state is saved only if
 * no step flagged a failure.
 */
package ect.emessager.main.disposal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import ect.emessager.main.VipNoticeHelper;
import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.pay.PayConfig;
import ect.emessager.main.ui.chat.AppPaths;
import ect.emessager.main.ui.chat.ChannelConfig;
import ect.emessager.main.ui.chat.ConfigXmlHelper;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.util.FileUtil;
import ect.emessager.main.util.SimInfo;
import ect.emessager.sim.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigUpdater {
    private String currentMark;
    private Context context;
    /**
     * Cleared at the start of applySingleConfig and set by requestAction or handleResponse on
     * failure; it decides whether the server marks become the new sync state.
     */
    private boolean requestFailed;


    /**
     * Unrecognised keys give null, which matches no branch in handleResponse, so nothing is stored
     * for them.
     */
    private String resolveMethodName(String key) {
        String methodName = null;
        if (key.equals("PS")) {
            methodName = "getPolicyServerURL";
        } else if (key.equals("SP")) {
            methodName = "getSMSPortInfoDownURL";
        } else if (key.equals("SD")) {
            methodName = "getSoftAutoDownURL";
        } else if (key.equals("AU")) {
            methodName = "getAttachmentUploadURL";
        } else if (key.equals("LU")) {
            methodName = "getLogUploadURL";
        } else if (key.equals("FI")) {
            methodName = "getFriendInviteURL";
        } else if (key.equals("PL")) {
            methodName = "getProductPreloadedInfo";
        } else if (key.equals("WL")) {
            methodName = "getKeyWordsLibURL";
        } else if (key.equals("SU")) {
            methodName = "getStatisticUploadURL";
        } else if (key.equals("AI")) {
            methodName = "getAppRecommendInfo";
        } else if (key.equals("BI")) {
            methodName = "getBroadcastInfo";
        } else if (key.equals("MD")) {
            methodName = "getMailAutoDownURL";
        } else if (key.equals("UC")) {
            methodName = "getUserCentreURL";
        } else if (key.equals("BU")) {
            methodName = "getBillingURL";
        }
        return methodName;
    }

    /**
     * Accepts two response shapes. If the body holds both '$' and '%', the text between the first
     * '$' and the first '%' is kept as encryptResult and decrypted only for the log, and the
     * version stays "0". Otherwise the whole body is decrypted. The replies notNewest, notCurDate,
     * fail and the empty string store nothing. Anything else must be JSON whose respInfo field is
     * itself a JSON string holding respMark, respValue and respCurVersion, and encryptResult is
     * respValue passed back through encryptPassword.
     */
    private void handleResponse(Context context, String methodName, byte[] content) {
        try {
            String respInfo = new String(content, "UTF-8");
            String respMark;
            String respValue;
            String encryptResult;
            String respCurVersion = "0";
            if (respInfo.contains("$") && respInfo.contains("%")) {
                encryptResult = respInfo.substring(respInfo.toString().indexOf("$") + 1, respInfo.toString().indexOf("%"));
                respValue = RegisterHelper.decryptPassword(encryptResult);
            } else {
                respInfo = RegisterHelper.decryptPassword(respInfo);
                LogHelper.logInfo("config","resp:" + respInfo);
                if (respInfo.equals("notNewest") || respInfo.equals("notCurDate") || respInfo.equals("fail") || respInfo.equals("")) {
                    // Returning here does not set requestFailed, so these replies do not block
                    // saving the server marks.
                    return;
                } else {
                    JSONObject respJo = new JSONObject(respInfo.toString());
                    String respType = respJo.getString("respType");
                    respInfo = respJo.getString("respInfo");
                    JSONObject respInfoJo = new JSONObject(respInfo);
                    respMark = respInfoJo.getString("respMark");
                    respValue = respInfoJo.getString("respValue");
                    respCurVersion = respInfoJo.getString("respCurVersion");
                    encryptResult = RegisterHelper.encryptPassword(respValue);
                    LogHelper.logInfo("config","respType:" + respType);
                    LogHelper.logInfo("config","respMark:" + respMark);
                    LogHelper.logInfo("config","respValue:" + respValue);
                    LogHelper.logInfo("config","respCurVersion:" + respCurVersion);
                }
            }
            // The reference comparison matches because resolveMethodName returns these same
            // interned literals. Each branch stores encryptResult, not the plain value, and then
            // records respCurVersion for getStoredValue.
            if (methodName == "getPolicyServerURL") {
                LogHelper.logInfo("config","savePolicyServerURL:" + respValue);
                RegisterHelper.setPolicyServerUrl(context, encryptResult);
                // The connection config is fetched only when data transmit and first download are
                // both disabled; otherwise only the URL is stored and no version is recorded.
                if (!RegisterHelper.isDataTransmitEnabled(context) && !RegisterHelper.isFirstDownloadEnabled(context)) {
                    // Without a full IMSI the fetch runs with a null IMSI and PSVE_3001 is never
                    // updated; with one, it is updated only after a successful fetch.
                    if (!SimInfo.hasFullImsi(context)) {
                        if (ConnConfigFetcher.fetchConnConfig(context, 0, null, null)) {
                            LogHelper.logInfo("config","updateIMConfigInfo--L0--succeed-" + RegisterHelper.getSmsServerIp(context)+":"+String.valueOf(RegisterHelper.getXmppPort(context)));
                        } else {
                            LogHelper.logInfo("config","updateIMConfigInfo--L0--fail-" + RegisterHelper.getSmsServerIp(context)+":"+String.valueOf(RegisterHelper.getXmppPort(context)));
                        }
                    } else {
                        if (ConnConfigFetcher.fetchConnConfig(context, 0, DeviceInfo.getImsi(context), null)) {
                            saveStoredValue(context, "PSVE_3001", respCurVersion);
                            LogHelper.logInfo("config","updateIMConfigInfo--L0--succeed-" + RegisterHelper.getSmsServerIp(context)+":"+String.valueOf(RegisterHelper.getXmppPort(context)));
                        } else {
                            LogHelper.logInfo("config","updateIMConfigInfo--L0--fail-" + RegisterHelper.getSmsServerIp(context)+":"+String.valueOf(RegisterHelper.getXmppPort(context)));
                        }
                    }
                }
            } else if (methodName == "getSoftAutoDownURL") {
                LogHelper.logInfo("softupdate","saveSoftAutoDownURL:L1" + respValue);
                LogHelper.logInfo("config","saveSoftAutoDownURL:L1" + respValue);
                RegisterHelper.setSoftUpdateUrl(context, encryptResult);
                // Every new update URL also turns on the second-download flag.
                RegisterHelper.setSecondDownloadEnabled(context, true);
                saveStoredValue(context, "SDVE_3003", respCurVersion);
            } else if (methodName == "getAttachmentUploadURL") {
                LogHelper.logInfo("config","saveAttachmentUploadURL:" + respValue);
                RegisterHelper.setUploadUrl(context, encryptResult);
                saveStoredValue(context, "AUVE_3004", respCurVersion);
            } else if (methodName == "getLogUploadURL") {
                LogHelper.logInfo("config","saveLogUploadURL:" + respValue);
                RegisterHelper.setLogUploadUrl(context, encryptResult);
                saveStoredValue(context, "LUVE_3005", respCurVersion);
            } else if (methodName == "getFriendInviteURL") {
                LogHelper.logInfo("config","saveFriendInviteURL:" + respValue);
                RegisterHelper.setDownloadUrl(context, encryptResult);
                saveStoredValue(context, "FIVE_3006", respCurVersion);
            } else if (methodName == "getProductPreloadedInfo") {
                LogHelper.logInfo("config","saveProductPreloadedURL:" + respValue);
                RegisterHelper.setPolicyLink(context, encryptResult);
                saveStoredValue(context, "PLVE_3007", respCurVersion);
            } else if (methodName == "getKeyWordsLibURL") {
                LogHelper.logInfo("config","saveKeyWordsLibURL:" + respValue);
                RegisterHelper.setWhiteList(context, encryptResult);
                saveStoredValue(context, "WLVE_3008", respCurVersion);
            } else if (methodName == "getStatisticUploadURL") {
                LogHelper.logInfo("config","savestatisticUploadUrl:" + respValue);
                RegisterHelper.setStatisticsUrl(context, encryptResult);
                saveStoredValue(context, "SUVE_3009", respCurVersion);
            } else if (methodName == "getSMSPortInfoDownURL") {
                LogHelper.logInfo("config","saveSMSPortInfoDownURL:" + respValue);
                RegisterHelper.setSmsPortConfigUrl(context, encryptResult);
                saveStoredValue(context, "SPVE_3012", respCurVersion);
                // The port configuration is fetched at once from the URL just stored, unless the
                // Kiux flag is set.
                if (!RegisterHelper.isKiuxEnabled(context)) {
                    SmsPortManager portManager = new SmsPortManager();
                    portManager.fetchSmsPortIfNeeded(context, RegisterHelper.getSmsPortConfigUrl(context));
                }
            } else if (methodName == "getAppRecommendInfo") {
                // The value is Base64 with default flags and decodes to GBK text, which is stored
                // as plain text rather than re-encoded.
                String appRecommendInfo = new String(Base64.decode(respValue, 0), "GBK");
                LogHelper.logInfo("config","app_recommend:" + appRecommendInfo);
                RegisterHelper.setAppRecommendInfo(context, appRecommendInfo);
                RegisterHelper.getAppRecommendMap(context);
                saveStoredValue(context, "AIVE_3020", respCurVersion);
            } else if (methodName == "getBroadcastInfo") {
                String broadcastInfo = new String(Base64.decode(respValue, 0), "GBK");
                RegisterHelper.setBindCodeInfo(context, broadcastInfo);
                saveStoredValue(context, "BIVE_3025", respCurVersion);
                LogHelper.logInfo("config","BroadcastInfo:" + RegisterHelper.getBindCodeInfo(context));
            } else if (methodName == "getMailAutoDownURL") {
                LogHelper.logInfo("config","saveSMSPortInfoDownURL:" + respValue);
                RegisterHelper.setMailUpdateUrl(context, encryptResult);
                LogHelper.logInfo("config","EMailUpdateURL:" + RegisterHelper.getMailUpdateUrl(context));
                saveStoredValue(context, "MDVE_3021", respCurVersion);
            } else if (methodName == "getUserCentreURL") {
                LogHelper.logInfo("config","user_centre_url from  server:" + respValue);
                UserStore.saveServerUrl(context, encryptResult);
                // These two versions go through VipNoticeHelper rather than saveStoredValue, so
                // getStoredValue never returns them.
                VipNoticeHelper.saveValue(context, "UCVV_1536", respCurVersion);
                LogHelper.logInfo("config","get user_centre_url:" + UserStore.getServerUrl(context));
            } else if (methodName == "getBillingURL") {
                LogHelper.logInfo("config","billing_url from  server:" + respValue);
                PayConfig.savePayUrl(context, encryptResult);
                VipNoticeHelper.saveValue(context, "BUVV_1537", respCurVersion);
                LogHelper.logInfo("config","get billing_url:" + PayConfig.getPayUrl(context));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            requestFailed = true;
            e.printStackTrace();
        }
    }


    /**
     * Writes the entries as XML through ConfigXmlHelper into dir/filename in UTF-8, replacing any
     * existing file; before that, the FileUtil gets the base directory and the config1 path.
     */
    public static void writeConfigFile(List<PortEntry> configs, String filename, String dir) throws IOException {
        FileUtil fileUtil = new FileUtil();
        fileUtil.setBaseDir(dir);
        fileUtil.setConfigPath(AppPaths.config1Path);
        File file = new File(dir, filename);
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter outStream = new OutputStreamWriter(fos, "UTF-8");
        BufferedWriter writer = new BufferedWriter(outStream);
        ConfigXmlHelper.writeConfigs(configs, writer);
    }

    /**
     * Returns the saved version for one of twelve known keys, or "0" if it was never saved. Any
     * other key returns "0" without reading preferences.
     */
    public static String getStoredValue(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String stored = "0";
        if (key.equals("PSVE_3001")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("SPVE_3012")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("SDVE_3003")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("AUVE_3004")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("LUVE_3005")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("FIVE_3006")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("PLVE_3007")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("WLVE_3008")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("SUVE_3009")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("AIVE_3020")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("MDVE_3021")) {
            stored = settings.getString(key, "0");
        } else if (key.equals("BIVE_3025")) {
            stored = settings.getString(key, "0");
        }
        return stored;
    }

    /**
     * commit blocks until the preference write finishes; its boolean result is ignored.
     */
    public static void saveStoredValue(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The path joins dir and filename with no separator, so dir must end with one, unlike
     * writeConfigFile, which uses File(dir, filename).
     */
    public static List<PortEntry> readConfigFile(Context context, String dir, String filename) throws IOException, XmlPullParserException {
        String filePath = dir + filename;
        File file = new File(filePath);
        InputStream inStream = new FileInputStream(file.getAbsoluteFile());
        return ConfigXmlHelper.parseConfigs(inStream);
    }

    /**
     * Does nothing when offline. On a CMWAP APN it fetches nothing and only sets the ImManager
     * flag; otherwise the fetch and all follow-up requests run on a new thread.
     */
    public void startConfigFetch(Context context) {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (!NetworkUtil.isCmwapApn(context)) {
                new Thread(new ConfigFetchTask(this, context)).start();
            } else {
                ImManager.getInstance().setCheckSingleConfigNetListen(true);
            }
        }
    }

    /**
     * The content comes in the same two shapes as in handleResponse. Once decoded, it is
     * KEY&VERSION pairs joined by ':'; for example, "PS&3:SP&1" gives {PS=3, SP=1}.
     */
    public void applySingleConfig(Context context, String content) {
        LogHelper.logInfo("config","--3---SingleConfigIn");
        String singleConfigInfoUnionMark;
        if (content.contains("$") && content.contains("%")) {
            singleConfigInfoUnionMark = content.substring(content.toString().indexOf("$") + 1, content.toString().indexOf("%"));
            singleConfigInfoUnionMark = RegisterHelper.decryptPassword(singleConfigInfoUnionMark);
        } else {
            singleConfigInfoUnionMark = RegisterHelper.decryptPassword(content);
        }

        LogHelper.logInfo("config","singleConfigInfoUnionMark---From server before " + singleConfigInfoUnionMark);
        Map<String, String> singleSyncStateMap1 = new HashMap<String, String>();

        String[] result1;
        if (singleConfigInfoUnionMark.contains(":")) {
            result1 = singleConfigInfoUnionMark.split(":");
        } else {
            result1=new String[]{singleConfigInfoUnionMark};
        }
        // Each segment must contain '&', or reading index 1 throws and aborts the run before any
        // request is made. A repeated key keeps its last value.
        for (int i = 0; i < result1.length; i++) {
            String[] singleSyncStateArray = result1[i].split("&");
            singleSyncStateMap1.put(singleSyncStateArray[0], singleSyncStateArray[1]);
        }

        Map<String, String> singleSyncStateMap2 = new HashMap<String, String>();
        // The local state uses the same format and holds the marks saved by the last fully
        // successful run.
        String singleConfigInfoUnionMark2 = RegisterHelper.getSyncState(context);
        LogHelper.logInfo("config","Local SingleConfigInfoUnionMark:" + singleConfigInfoUnionMark2);
        String[] result2;
        if (singleConfigInfoUnionMark2.contains(":")) {
            result2 = singleConfigInfoUnionMark2.split(":");
        } else {
            result2=new String[]{singleConfigInfoUnionMark2};
        }
        for (int i = 0; i < result2.length; i++) {
            String[] singleSyncStateArray2 = result2[i].split("&");
            singleSyncStateMap2.put(singleSyncStateArray2[0], singleSyncStateArray2[1]);
        }

        // Set before any request because requestAction and handleResponse read and update these
        // fields.
        this.context = context;
        requestFailed = false;
        Iterator<Map.Entry<String, String>> iter = singleSyncStateMap1.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String, String> entry = iter.next();
            // This is a substring check on the whole local string. If the key appears only inside
            // another segment, localCurVersion is null and no request is made.
            if (singleConfigInfoUnionMark2.contains(entry.getKey())) {
                String localCurVersion = singleSyncStateMap2.get(entry.getKey());
                currentMark = entry.getKey();
                LogHelper.logInfo("config",currentMark + ": local Mark contain");
                Pattern p = Pattern.compile("[0-9]*");
                // A request is made only when both versions are digit strings and the server's is
                // larger. For example, server PS&3 against local PS&2 requests PS with "2", while
                // SP&1 against SP&1 requests nothing.
                if (entry.getValue() != null && localCurVersion != null && p.matcher(entry.getValue()).matches() && p.matcher(localCurVersion).matches() && Integer.parseInt(entry.getValue()) > Integer.parseInt(localCurVersion)) {
                    if (!requestAction(this.context, currentMark, localCurVersion)) {
                        requestFailed = true;
                    }
                }
            } else {
                LogHelper.logInfo("config",entry.getKey() + ": local Mark not contain");
                // A key missing locally is requested from version "0".
                if (!requestAction(this.context, entry.getKey(), "0")) {
                    requestFailed = true;
                }
            }

        }

        // Runs after all requests; the server marks replace the local state only when every
        // request and its handling succeeded.
        if (!requestFailed) {
            RegisterHelper.setSyncState(context, singleConfigInfoUnionMark);
        }
    }

    /**
     * Adds actionMark, actionCurVersion and an empty eid to the app description and makes up to
     * three attempts with no delay between them. It returns true once any attempt gets a body,
     * even if handleResponse then fails; such failures reach applySingleConfig only through
     * requestFailed.
     */
    public boolean requestAction(Context context, String key, String value) {
        String methodName = resolveMethodName(key);
        Map<String, String> params = new HashMap<String, String>();
        boolean success = false;

        try {
            JSONObject jo = new JSONObject();
            jo.put("splatype", "android");
            jo.put("stype", "ect.emessager.main");
            jo.put("version", DeviceInfo.getAppVersion(context));
            jo.put("channel", ChannelConfig.getMetaData(context, "CHANNEL_MARK"));
            jo.put("actionMark", key);
            jo.put("actionCurVersion", value);
            jo.put("eid", "");
            params.put("action", RegisterHelper.encryptPassword(methodName));
            params.put("info", RegisterHelper.encryptPassword(jo.toString()));
            LogHelper.logInfo("config","action:" + methodName);
            LogHelper.logInfo("config",methodName + "action:" + RegisterHelper.encryptPassword(methodName));
            LogHelper.logInfo("config",methodName + "info:" + jo.toString());
            LogHelper.logInfo("config",methodName + "info:" + RegisterHelper.encryptPassword(jo.toString()));
            byte[] content = null;
            int count = 1;
            // up to three attempts
            do {
                content = HttpUtil.post(RegisterHelper.buildConfigUrl(context), params, "UTF-8");
                if (content != null) {
                    success = true;
                    break;
                } else {
                    count++;
                }
            } while (count < 4);

            if (success) {
                handleResponse(context, methodName, content);
            }

        } catch (Exception e) {
            // An exception thrown after a body arrived, including one from handleResponse, marks
            // the run failed but still returns true.
            requestFailed = true;
            e.printStackTrace();
        }
        return success;
    }
}
