package ect.emessager.main.disposal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ect.emessager.main.httpclient.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Downloads the SMS-port list (an XML of <config> entries) from the URL that the config sync
 * stored, and keeps it as a file in the app's files directory.
 */
public class SmsPortManager {
    private static final String PORT_FILE = "sms_port.xml";
    private static final String KEY_PORT_URL = "sms_port_url";

    /**
     * Fetches only when the URL differs from the one last saved or the saved file is gone. A reply
     * that holds no entry is not saved.
     */
    public void fetchSmsPortIfNeeded(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        File file = new File(context.getFilesDir(), PORT_FILE);
        if (url.equals(prefs.getString(KEY_PORT_URL, "")) && file.exists()) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            byte[] content = HttpUtil.post(url, params, "UTF-8");
            if (content == null) {
                LogHelper.logInfo("config", "fetchSmsPort fail:" + url);
                return;
            }
            List<PortEntry> ports = parsePorts(content);
            LogHelper.logInfo("config", "fetchSmsPort entries:" + ports.size());
            if (ports.isEmpty()) {
                return;
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(content);
            } finally {
                out.close();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_PORT_URL, url);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PortEntry> parsePorts(byte[] content) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // ConfigXmlHandler matches on localName, which needs a namespace-aware parser.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        ConfigXmlHandler handler = new ConfigXmlHandler();
        parser.parse(new ByteArrayInputStream(content), handler);
        return handler.getConfigs();
    }
}
