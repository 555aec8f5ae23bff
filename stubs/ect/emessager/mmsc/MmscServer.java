// Stand-in for the carrier's MMSC (the MMS relay/server of the phone's MMS APN), which can't be
// had: a small HTTP server on 127.0.0.1 that speaks the MMS encapsulation (android-all's
// PduParser and PduComposer).
// - POST <url()> with an encoded m-send-req (TransactionService's send): the message is kept under
//   a new message id and the reply is an m-send-conf with that id and response status OK; a body
//   that is no m-send-req is refused (HTTP 400).
// - GET <location(id)>: the kept message as an m-retrieve-conf (TransactionService's download of
//   a notification's content location); 404 for an unknown id.
// The operator (a test) may keep a message itself (keep), as if another phone had sent it.
// Use: new MmscServer(context, 0) (the context serves PduComposer); an MMS APN whose mmsc is url().
package ect.emessager.mmsc;

import android.content.Context;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MmscServer {
    private static final String MMS_TYPE = "application/vnd.wap.mms-message";

    private final Context context;
    private final HttpServer http;
    private final Map<String, SendReq> messages = new HashMap<String, SendReq>();
    private int lastId;

    public MmscServer(Context context, int port) throws IOException {
        this.context = context;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/mms", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if ("POST".equals(exchange.getRequestMethod())) {
                        GenericPdu pdu = new PduParser(readAll(exchange.getRequestBody()), true).parse();
                        if (pdu instanceof SendReq) {
                            String id = keep((SendReq) pdu);
                            send(exchange, 200, sendConf(((SendReq) pdu).getTransactionId(), id));
                        } else {
                            send(exchange, 400, new byte[0]);
                        }
                    } else {
                        byte[] message = retrieveConf(path.substring(path.lastIndexOf('/') + 1));
                        send(exchange, message == null ? 404 : 200, message == null ? new byte[0] : message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, new byte[0]);
                }
            }
        });
        http.start();
    }

    /** The MMSC URL, the mmsc of the MMS APN: messages are sent to it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mms";
    }

    /** Where the kept message of the id is retrieved (a notification's content location). */
    public String location(String id) {
        return url() + "/" + id;
    }

    /** Keeps the message under a new message id, which is returned. */
    public synchronized String keep(SendReq message) {
        String id = "mmsc-" + (++lastId);
        messages.put(id, message);
        return id;
    }

    /** The message kept under the id, or null. */
    public synchronized SendReq message(String id) {
        return messages.get(id);
    }

    /**
     * m-send-conf: X-Mms-Message-Type m-send-conf, X-Mms-Transaction-ID, X-Mms-MMS-Version 1.2,
     * X-Mms-Response-Status Ok, Message-ID (OMA-TS-MMS-ENC 7.2; PduComposer makes no send-conf).
     */
    private static byte[] sendConf(byte[] transactionId, String messageId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C);
        out.write(0x81);
        out.write(0x98);
        textString(out, transactionId);
        out.write(0x8D);
        out.write(0x92);
        out.write(0x92);
        out.write(0x80);
        out.write(0x8B);
        textString(out, messageId.getBytes());
        return out.toByteArray();
    }

    /** A Text-string: quoted when its first octet is 128 or more, ended by a zero octet. */
    private static void textString(ByteArrayOutputStream out, byte[] text) {
        if (text.length > 0 && (text[0] & 0xFF) >= 0x80) {
            out.write(0x7F);
        }
        out.write(text, 0, text.length);
        out.write(0);
    }

    private synchronized byte[] retrieveConf(String id) throws Exception {
        SendReq message = messages.get(id);
        if (message == null) {
            return null;
        }
        RetrieveConf conf = new RetrieveConf();
        conf.setMessageId(id.getBytes());
        conf.setTransactionId(message.getTransactionId());
        conf.setDate(message.getDate());
        conf.setContentType(message.getContentType());
        conf.setFrom(message.getFrom());
        for (EncodedStringValue to : message.getTo()) {
            conf.addTo(to);
        }
        conf.setBody(message.getBody());
        return new PduComposer(context, conf).make();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", MMS_TYPE);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
