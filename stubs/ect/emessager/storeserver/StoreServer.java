// Stand-in for the maker's user-centre, store, VIP and billing server, which can't be had: a small
// HTTP server on 127.0.0.1 that answers the form POSTs of UserStore.getServerUrl and
// PayConfig.getPayUrl (fields "action" and "param", AesUtil-encrypted except reqNotifyPay; reply
// "$payload%", the user-centre payloads encrypted for UserStore.encrypt). It answers only from the
// data it holds: accounts by device and eid, products, orders and records, activation codes, VIP
// identity and the feature rows of each tier. A new account is tier 1101 and not valid; the server
// makes no code and grants no tier by itself: an activation code and a confirmed payment exist
// only when its operator (a test) adds them through the public methods. The app-signature licence
// check (reqSignVerify, fields "action" and "info") is always refused.
// Use: new StoreServer(0), then store AesUtil.encrypt(server.url()) with UserStore.saveServerUrl and
//      PayConfig.savePayUrl; or java ect.emessager.storeserver.StoreServer [port].
package ect.emessager.storeserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.CipherHelper;

public class StoreServer {

    /** The key UserStore.encrypt decrypts the user-centre replies with. */
    static final String REPLY_KEY = "<cipher-key>";

    static class Account {
        String eid, pwd;
        int vipType = 1101;
        String vipDate;
        String isValid = "0";
        List<JSONObject> records = new ArrayList<JSONObject>();
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> deviceEids = new HashMap<String, String>();
    private final List<JSONObject> prices = new ArrayList<JSONObject>();
    private final List<JSONObject> packs = new ArrayList<JSONObject>();
    private final Map<Integer, JSONArray> tierFeatures = new HashMap<Integer, JSONArray>();
    private final Map<String, int[]> codes = new HashMap<String, int[]>();
    private final Set<String> usedCodes = new HashSet<String>();
    private final Map<String, Account> orderOwners = new HashMap<String, Account>();
    private final SecureRandom random = new SecureRandom();
    private int nextEid = 100000;
    private int nextOrder = 1;

    public StoreServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String payload;
                try {
                    payload = answer(new String(HttpClient2.readAll(exchange.getRequestBody()), "UTF-8"));
                } catch (Exception e) {
                    payload = "fail";
                }
                byte[] body = ("$" + payload + "%").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addPrice(int priceId, int vipType, int vipDateId, int days, String rmb, String dollar) throws JSONException {
        prices.add(new JSONObject().put("priceId", priceId).put("vipType", vipType).put("vipDateId", vipDateId)
                .put("vipDate", days).put("rmb", rmb).put("dollar", dollar).put("emoney", "0"));
    }

    public synchronized void addPack(int vipDateId, int vipType, String desc, int showOrder) throws JSONException {
        packs.add(new JSONObject().put("vipDateId", vipDateId).put("vipType", vipType).put("desc", desc)
                .put("isShow", 1).put("showOrder", showOrder));
    }

    /** Feature rows of a tier: a JSON array of {vipServeId, isEnable, limitCount, disposeType}. */
    public synchronized void setTierFeatures(int vipType, String rows) throws JSONException {
        tierFeatures.put(vipType, new JSONArray(rows));
    }

    public synchronized void addActivationCode(String code, int vipType, int days) {
        codes.put(code, new int[] { vipType, days });
    }

    /** Marks an order paid and grants its tier; only a test calls this. */
    public synchronized void confirmPayment(String orderId) throws JSONException {
        Account a = orderOwners.get(orderId);
        for (JSONObject order : a.records) {
            if (order.getString("id").equals(orderId)) {
                JSONObject price = findPrice(order.getInt("productTypeId"), order.getInt("productDataId"));
                grant(a, price.getInt("vipType"), price.getInt("vipDate"));
                order.put("state", "buyVipSuccess");
            }
        }
    }

    synchronized String answer(String form) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String action = decode(fields.get("action"));
        if (action.equals("reqSignVerify")) {
            return AesUtil.encrypt(new JSONObject().put("option", "signVerify").put("state", "verifyFail")
                    .put("failCause", "signature not verified").put("respInfo", "").toString());
        }
        JSONObject p = new JSONObject(decode(fields.get("param")));
        String option = p.optString("option");
        if (action.equals("reqEid")) {
            return reply(true, eidAnswer(p));
        } else if (action.equals("reqResultNotify ")) {
            String eid = new JSONObject(p.getString("bindUid")).optString("eid");
            return reply(true, accounts.containsKey(eid) ? new JSONObject().put("state", "success").put("option", option)
                    : failure(option, "eidNotFind"));
        } else if (action.equals("reqProductsPrice")) {
            return reply(false, success(option, new JSONObject().put("updateTime", now()).put("productsPrice", new JSONArray(prices).toString())));
        } else if (action.equals("reqProductPacks")) {
            return reply(false, success(option, new JSONObject().put("updateTime", now()).put("productPacks", new JSONArray(packs).toString())));
        }
        Account a = accounts.get(new JSONObject(p.getString("uid")).optString("eid"));
        boolean plain = action.equals("reqBuyRecord") || action.equals("reqNotifyPay");
        if (a == null) {
            return reply(!plain, failure(option, "eidNotFind"));
        }
        if (!a.pwd.equals(new JSONObject(p.getString("uid")).optString("pwd"))) {
            return reply(!plain, failure(option, "passIsError"));
        }
        if (action.equals("getIdentityServe")) {
            return reply(true, success(option, identity(a)));
        } else if (action.equals("reqVipTypeSwap")) {
            int newType = new JSONObject(p.getString("userIdentity")).getInt("swapVipType");
            long days = Math.max(0, (parse(a.vipDate).getTime() - System.currentTimeMillis()) / 86400000L);
            // remaining days are carried over one for one
            JSONObject swap = new JSONObject().put("oldType", a.vipType).put("newType", newType)
                    .put("oldDate", days).put("newDate", days).put("swapRate", "1:1");
            return reply(true, success(option, new JSONObject().put("vipTypeSwap", swap.toString())));
        } else if (action.equals("reqBuyProduct")) {
            String code = new JSONObject(p.getString("pay")).optString("activeCode");
            if (!codes.containsKey(code)) {
                return reply(true, failure(option, "activeCodeNotFind"));
            }
            if (!usedCodes.add(code)) {
                return reply(true, failure(option, "activeCodeUsed"));
            }
            grant(a, codes.get(code)[0], codes.get(code)[1]);
            return reply(true, success(option, identity(a)));
        } else if (action.equals("reqBuyRecord")) {
            return reply(false, success(option, new JSONObject().put("updateTime", now()).put("buyRecords", new JSONArray(a.records).toString())));
        } else if (action.equals("reqNotifyPay")) {
            return reply(false, order(a, option, new JSONObject(p.getString("orderInfo"))));
        }
        return "fail";
    }

    private JSONObject eidAnswer(JSONObject p) throws JSONException {
        String device = new JSONObject(p.getString("device")).optString("imei");
        String option = "queryEid";
        Account a = accounts.get(deviceEids.get(device));
        if (a == null) {
            option = "createEid";
            a = new Account();
            a.eid = String.valueOf(nextEid++);
            a.pwd = Long.toString(100000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000L, 36);
            a.vipDate = now();
            accounts.put(a.eid, a);
            deviceEids.put(device, a.eid);
        }
        JSONObject uid = new JSONObject().put("eid", a.eid).put("pwd", a.pwd);
        return new JSONObject().put("state", "success").put("option", option)
                .put("respBind", new JSONObject().put("bindUid", uid.toString()).toString());
    }

    private JSONObject order(Account a, String option, JSONObject info) throws JSONException {
        int payType = info.getInt("payType");
        JSONObject price = findPrice(info.getInt("productTypeId"), info.getInt("productDataId"));
        if (price == null) {
            return failure(option, "getFeeError");
        }
        String id = now() + String.format("%06d", nextOrder++);
        JSONObject order = new JSONObject().put("id", id).put("time", now())
                .put("amount", price.getString(payType == 112 ? "dollar" : "rmb"))
                .put("item", info.optString("subject")).put("body", info.optString("body"))
                .put("payPartner", payType == 112 ? "PayPal" : "Alipay").put("payChannelID", String.valueOf(payType))
                .put("state", "waitPay").put("productTypeId", price.getInt("vipType")).put("productDataId", price.getInt("vipDateId"));
        a.records.add(order);
        orderOwners.put(id, a);
        return success(option, new JSONObject().put("payNotifyUrl", url() + "notify").put("orderInfo", order.toString()));
    }

    private JSONObject findPrice(int vipType, int vipDateId) throws JSONException {
        for (JSONObject price : prices) {
            if (price.getInt("vipType") == vipType && price.getInt("vipDateId") == vipDateId) {
                return price;
            }
        }
        return null;
    }

    private void grant(Account a, int vipType, int days) {
        Calendar until = Calendar.getInstance();
        Date current = parse(a.vipDate);
        if (a.isValid.equals("1") && current.after(until.getTime())) {
            until.setTime(current);
        }
        until.add(Calendar.DAY_OF_YEAR, days);
        a.vipType = vipType;
        a.vipDate = new SimpleDateFormat("yyyyMMddHHmmss").format(until.getTime());
        a.isValid = "1";
    }

    private JSONObject identity(Account a) throws JSONException {
        JSONObject vip = new JSONObject().put("vipType", a.vipType).put("vipState", Integer.parseInt(a.isValid))
                .put("vipDate", a.vipDate).put("updateTime", now()).put("isValid", a.isValid)
                .put("validTime", a.vipDate).put("emoney", 0);
        JSONArray rows = new JSONArray();
        JSONArray tier = tierFeatures.get(a.vipType);
        for (int i = 0; tier != null && i < tier.length(); i++) {
            rows.put(new JSONObject(tier.getJSONObject(i).toString()).put("vipType", a.vipType));
        }
        return new JSONObject().put("userIdentity", vip.toString()).put("productsAbout", rows.toString());
    }

    private static JSONObject success(String option, JSONObject respInfo) throws JSONException {
        return new JSONObject().put("state", "success").put("option", option).put("respInfo", respInfo.toString());
    }

    private static JSONObject failure(String option, String causeType) throws JSONException {
        JSONObject cause = new JSONObject().put("causeType", causeType).put("cause1", "").put("cause2", "").put("cause3", "");
        return new JSONObject().put("state", "fail").put("option", option).put("failCause", new JSONArray().put(cause).toString());
    }

    private static String reply(boolean encrypted, JSONObject payload) throws Exception {
        return encrypted ? new CipherHelper("AES", "", 128).encryptText(REPLY_KEY, payload.toString()) : payload.toString();
    }

    private static String decode(String field) {
        return field.matches("[0-9A-F]+") ? AesUtil.decrypt(field) : field;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("store server at " + server.url());
    }
}
