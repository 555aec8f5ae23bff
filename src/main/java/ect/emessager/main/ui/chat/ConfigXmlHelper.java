/*
 * Turns the port-list XML into PortEntry objects and back again. Reading goes through a SAX parser
 * whose ConfigXmlHandler collects the entries. Writing emits each entry in list order with its
 * three children.
 */
package ect.emessager.main.ui.chat;

import android.util.Xml;

import ect.emessager.main.disposal.ConfigXmlHandler;
import ect.emessager.main.disposal.PortEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes the config XML of the SMS-port list: <configs><config id=sort><config1>number
 * </config1><config2>operator</config2><config3>type</config3></config>...</configs>.
 */
public class ConfigXmlHelper {

    public static List<PortEntry> parseConfigs(InputStream in) throws IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // ConfigXmlHandler matches on localName, which needs a namespace-aware parser.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            ConfigXmlHandler handler = new ConfigXmlHandler();
            parser.parse(in, handler);
            return handler.getConfigs();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    /** Writes the entries and flushes the writer. */
    public static void writeConfigs(List<PortEntry> configs, Writer writer) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        // The declaration says UTF-8 and standalone="yes".
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "configs");
        for (PortEntry config : configs) {
            serializer.startTag(null, "config");
            // With a null sort, the config element has no id attribute.
            if (config.getSort() != null) {
                serializer.attribute(null, "id", config.getSort());
            }
            writeElement(serializer, "config1", config.getNumber());
            writeElement(serializer, "config2", config.getOperator());
            writeElement(serializer, "config3", config.getType());
            serializer.endTag(null, "config");
        }
        serializer.endTag(null, "configs");
        serializer.endDocument();
        // The writer is flushed but left open; closing it is up to the caller.
        writer.flush();
    }

    private static void writeElement(XmlSerializer serializer, String name, String text) throws IOException {
        serializer.startTag(null, name);
        // A null value becomes an empty element, so every config always has all three children.
        serializer.text(text == null ? "" : text);
        serializer.endTag(null, name);
    }
}
