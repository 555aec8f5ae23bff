/*
 * A SAX handler that turns config elements into PortEntry objects. Each config element starts an
 * entry whose sort value is its id attribute, and the text of its config1, config2 and config3
 * children sets the number, operator and type. getConfigs returns null until startDocument has
 * run.
 */
package ect.emessager.main.disposal;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {

    private List<PortEntry> configs = null;
    private PortEntry currentConfig;
    private String currentElement = null;
    private StringBuilder text = new StringBuilder();

    public List<PortEntry> getConfigs() {
        return configs;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (currentElement == null) {
            return;
        }
        // Text may arrive in several callbacks, so it is accumulated and the whole text so far is
        // set again, leaving the field with the complete value.
        text.append(ch, start, length);
        String theString = text.toString();
        if (currentElement.equals("config1")) {
            currentConfig.setNumber(theString);
        } else if (currentElement.equals("config2")) {
            currentConfig.setOperator(theString);
        } else if (currentElement.equals("config3")) {
            currentConfig.setType(theString);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("config")) {
            configs.add(currentConfig);
            currentConfig = null;
        }
        // Clearing the element means whitespace between tags is ignored.
        currentElement = null;
    }

    @Override
    public void startDocument() {
        configs = new ArrayList<PortEntry>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("config")) {
            currentConfig = new PortEntry();
            String sort = attributes.getValue("id");
            currentConfig.setSort(sort);
        }
        text.setLength(0);
        currentElement = localName;
    }
}
