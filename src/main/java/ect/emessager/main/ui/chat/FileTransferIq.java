/*
 * Gathers tag/value pairs in a map and writes them as the IQ's query child. The subclass hook put
 * and the named setters all add to that same map.
 */
package ect.emessager.main.ui.chat;

import ect.emessager.main.ui.im.packet.FileTransferQueryParser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A request of the app's own IQ namespace jabber:iq:filetrans: the option and its values, one
 * child element each, in the order they were set. Replies of this namespace are read by
 * FileTransferQueryParser.
 */
public class FileTransferIq extends IQ {

    static {
        // The parser is registered when the class is loaded, so replies in this namespace are
        // parsed only after FileTransferIq has been touched.
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:filetrans", new FileTransferQueryParser());
    }

    /**
     * Insertion order is kept. Setting a tag again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected void put(String tag, String value) {
        fields.put(tag, value);
    }

    public void setOption(String option) {
        put("option", option);
    }

    public void setFileId(String fileId) {
        put("fileid", fileId);
    }

    public void setFileName(String fileName) {
        put("filename", fileName);
    }

    public void setFileDesc(String fileDesc) {
        put("filedesc", fileDesc);
    }

    public void setFileSize(String fileSize) {
        put("filesize", fileSize);
    }

    public void setFileType(String fileType) {
        put("filetype", fileType);
    }

    public void setFileProperty(String fileProperty) {
        put("fileproperty", fileProperty);
    }

    public String getChildElementXML() {
        StringBuilder xml = new StringBuilder("<query xmlns=\"jabber:iq:filetrans\">");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null values are skipped. For example, setOption("get") then setFileId("7") gives
            // <query xmlns="jabber:iq:filetrans"><option>get</option><fileid>7</fileid></query>;
            // tag names are written unescaped.
            if (field.getValue() != null) {
                xml.append('<').append(field.getKey()).append('>').append(StringUtils.escapeForXML(field.getValue()))
                        .append("</").append(field.getKey()).append('>');
            }
        }
        return xml.append("</query>").toString();
    }
}
