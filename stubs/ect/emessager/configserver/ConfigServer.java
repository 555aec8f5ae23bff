// Stand-in for the maker's config, policy, log-upload and attachment servers, which can't be had:
// a small HTTP server on 127.0.0.1, written from the app's callers.
// - POST form "action"/"info" (both AesUtil-encrypted, as ConfigFetchTask, ConfigUpdater,
//   ConnConfigFetcher, Reporter and SoftUpdateChecker send them), at any path:
//   getSingleConfigInfoUnionMark -> "$" + enc("MARK&version:...") + "%" of the marks set here;
//   get...URL / getAppRecommendInfo / getBroadcastInfo (the action of each mark, see ACTIONS) ->
//   "$" + enc(value) + "%" (AI and BI values go as Base64 of their GBK bytes), or enc("notNewest")
//   when the client's actionCurVersion is not older;
//   updateIMConfigInfo -> "$" + enc("host:port") + "%" of the IM server set here;
//   checkSoftUpdate -> "$" + enc("versionCode;versionName;apkUrl") + "%" of the newest client set
//   here (enc("notNewest") while none is set);
//   sendLog / sendErrorLog -> the line is kept (logs()) and "$" + enc("success") + "%";
//   reqSignVerify (the app-signature licence check) -> always refused (state "verifyFail");
//   anything else -> "$fail%".
// - POST multipart to /upload (UploadFileTask: part "file", fields "from", "fileID", "falseName"):
//   the file is kept under its falseName and the reply is "result=200$<download URL>%".
// - GET /files/<name>: a kept file (uploaded, or put by the operator with putFile); 404 otherwise.
// Nothing is answered that the operator (a test or the start) did not set.
// Use: new ConfigServer(0); setConfig("AU", 1, server.uploadUrl()) ...; store AesUtil.encrypt(
//      server.url()) under RegisterHelper's config URL key; or java ect.emessager.configserver.
//      ConfigServer [port [imHost:imPort]].
package ect.emessager.configserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ect.emessager.sim.AesUtil;

public class ConfigServer {

    /** Config mark -> the action the client names it by (as the client's ConfigUpdater maps them). */
    static final Map<String, String> ACTIONS = new LinkedHashMap<String, String>();
    static {
        ACTIONS.put("PS", "getPolicyServerURL");
        ACTIONS.put("SP", "getSMSPortInfoDownURL");
        ACTIONS.put("SD", "getSoftAutoDownURL");
        ACTIONS.put("AU", "getAttachmentUploadURL");
        ACTIONS.put("LU", "getLogUploadURL");
        ACTIONS.put("FI", "getFriendInviteURL");
        ACTIONS.put("PL", "getProductPreloadedInfo");
        ACTIONS.put("WL", "getKeyWordsLibURL");
        ACTIONS.put("SU", "getStatisticUploadURL");
        ACTIONS.put("AI", "getAppRecommendInfo");
        ACTIONS.put("BI", "getBroadcastInfo");
        ACTIONS.put("MD", "getMailAutoDownURL");
        ACTIONS.put("UC", "getUserCentreURL");
        ACTIONS.put("BU", "getBillingURL");
    }

    private final HttpServer http;
    /** mark -> {version, value}, in the order set. */
    private final Map<String, String[]> configs = new LinkedHashMap<String, String[]>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> requests = new ArrayList<String>();
    private final List<String> logs = new ArrayList<String>();
    private String imServer;
    private String newestClient;

    public ConfigServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    byte[] body = readAll(exchange.getRequestBody());
                    if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                        byte[] file = file(path.substring("/files/".length()));
                        if (file == null) {
                            send(exchange, 404, new byte[0]);
                        } else {
                            send(exchange, 200, file);
                        }
                    } else if (path.equals("/upload")) {
                        String type = exchange.getRequestHeaders().getFirst("Content-Type");
                        send(exchange, 200, upload(type, body).getBytes("UTF-8"));
                    } else {
                        send(exchange, 200, answer(new String(body, "UTF-8")).getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, new byte[0]);
                }
            }
        });
        http.start();
    }

    /** The config URL; the policy, log-upload and soft-update URLs may be the same. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/config";
    }

    public String uploadUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/upload";
    }

    /** Base of the download URLs: a kept file is at downloadUrl() + its name. */
    public String downloadUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Offers value under the config mark (e.g. "AU") at the given version. */
    public synchronized void setConfig(String mark, int version, String value) {
        if (!ACTIONS.containsKey(mark)) {
            throw new IllegalArgumentException("unknown config mark " + mark);
        }
        configs.put(mark, new String[] { String.valueOf(version), value });
    }

    /** The IM server address that updateIMConfigInfo answers. */
    public synchronized void setImServer(String host, int port) {
        imServer = host + ":" + port;
    }

    /** The newest client that checkSoftUpdate names. */
    public synchronized void setNewestClient(int versionCode, String versionName, String apkUrl) {
        newestClient = versionCode + ";" + versionName + ";" + apkUrl;
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The decrypted actions received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The lines received by sendLog and sendErrorLog. */
    public synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }

    synchronized String answer(String form) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String action = fields.get("action") == null ? "" : AesUtil.decrypt(fields.get("action"));
        JSONObject info = fields.get("info") == null ? new JSONObject() : new JSONObject(AesUtil.decrypt(fields.get("info")));
        requests.add(action);
        if (action.equals("getSingleConfigInfoUnionMark")) {
            StringBuilder marks = new StringBuilder();
            for (Map.Entry<String, String[]> config : configs.entrySet()) {
                marks.append(marks.length() > 0 ? ":" : "").append(config.getKey()).append('&').append(config.getValue()[0]);
            }
            return configs.isEmpty() ? "$fail%" : framed(marks.toString());
        } else if (action.equals("updateIMConfigInfo")) {
            return imServer == null ? "$fail%" : framed(imServer);
        } else if (action.equals("checkSoftUpdate")) {
            return newestClient == null ? AesUtil.encrypt("notNewest") : framed(newestClient);
        } else if (action.equals("sendLog") || action.equals("sendErrorLog")) {
            logs.add(info.optString("log"));
            return framed("success");
        } else if (action.equals("reqSignVerify")) {
            JSONObject refusal = new JSONObject().put("option", "signVerify").put("state", "verifyFail")
                    .put("failCause", "signature not verified").put("respInfo", "");
            return framed(refusal.toString());
        }
        for (Map.Entry<String, String> entry : ACTIONS.entrySet()) {
            String[] config = configs.get(entry.getKey());
            if (entry.getValue().equals(action) && config != null) {
                String clientVersion = info.optString("actionCurVersion", "0");
                if (clientVersion.matches("[0-9]+") && Integer.parseInt(clientVersion) >= Integer.parseInt(config[0])) {
                    return AesUtil.encrypt("notNewest");
                }
                String value = config[1];
                if (entry.getKey().equals("AI") || entry.getKey().equals("BI")) {
                    value = Base64.getEncoder().encodeToString(value.getBytes("GBK"));
                }
                return framed(value);
            }
        }
        return "$fail%";
    }

    private static String framed(String text) {
        return "$" + AesUtil.encrypt(text) + "%";
    }

    /** Keeps the uploaded file under its falseName; the reply names its download URL. */
    synchronized String upload(String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return "result=400";
        }
        Map<String, byte[]> parts = parseMultipart(body, contentType.substring(at + "boundary=".length()).trim());
        byte[] file = parts.get("file");
        String name = parts.get("falseName") == null ? null : new String(parts.get("falseName"), "UTF-8");
        if (file == null || name == null || name.length() == 0 || name.contains("/") || parts.get("from") == null) {
            return "result=400";
        }
        files.put(name, file);
        return "result=200$" + downloadUrl() + name + "%";
    }

    /** Part name -> content of a multipart/form-data body. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes("UTF-8");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2; // the line break after the delimiter
            int next = indexOf(body, delimiter, headStart);
            if (next < 0 || headStart > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), headStart);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, "UTF-8");
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                int contentStart = headEnd + 4;
                int contentEnd = next - 2; // the line break before the next delimiter
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, contentStart, Math.max(0, contentEnd - contentStart));
                parts.put(name, content.toByteArray());
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        ConfigServer server = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            int colon = args[1].lastIndexOf(':');
            server.setImServer(args[1].substring(0, colon), Integer.parseInt(args[1].substring(colon + 1)));
            server.setConfig("PS", 1, server.url());
        }
        server.setConfig("AU", 1, server.uploadUrl());
        server.setConfig("LU", 1, server.url());
        System.out.println("config server at " + server.url());
    }
}
