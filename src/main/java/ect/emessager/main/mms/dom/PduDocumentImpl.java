package ect.emessager.main.mms.dom;

import java.util.concurrent.CopyOnWriteArrayList;

import lib.markup.dom.model.MmsDocument;

import org.apache.harmony.xml.dom.DOMImplementationImpl;
import org.apache.harmony.xml.dom.DocumentImpl;
import org.apache.harmony.xml.dom.InnerNodeImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import smil.dom.events.api.EventSource;
import smil.dom.events.api.SmilEvent;
import smil.dom.events.api.SmilEventListener;

/**
 * The SMIL document of an MMS: a DOM node (on the platform's DOM) holding the smil element, and
 * the source of the timeline events that SlidePlayer sends to the listeners of its nodes.
 */
public class PduDocumentImpl extends InnerNodeImpl implements MmsDocument, EventSource {
    /** Entries {target node, type or null for every type, listener}. */
    private final CopyOnWriteArrayList<Object[]> listeners = new CopyOnWriteArrayList<Object[]>();

    public PduDocumentImpl() {
        super((DocumentImpl) DOMImplementationImpl.getInstance().createDocument(null, null, null));
    }

    @Override
    public short getNodeType() {
        return Node.DOCUMENT_NODE;
    }

    @Override
    public String getNodeName() {
        return "#document";
    }

    public Element createElement(String tagName) {
        return getOwnerDocument().createElement(tagName);
    }

    /** The first child element of the parent with this name, appended when missing. */
    private Element child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        Element created = createElement(name);
        // The head goes before the body.
        parent.insertBefore(created, "head".equals(name) ? parent.getFirstChild() : null);
        return created;
    }

    public Element getSmil() {
        return child(this, "smil");
    }

    public Element getHead() {
        return child(getSmil(), "head");
    }

    public Element getBody() {
        return child(getSmil(), "body");
    }

    public Element getLayout() {
        Element layout = child(getHead(), "layout");
        child(layout, "root-layout");
        return layout;
    }

    public void validateStructure() {
        getHead();
        getBody();
    }

    public void validateContent() {
        getLayout();
    }

    public void addListener(String type, SmilEventListener listener, boolean useCapture) {
        listeners.add(new Object[] { this, type, listener });
    }

    public void addListener(Node target, SmilEventListener listener) {
        listeners.add(new Object[] { target, null, listener });
    }

    public void dispatchEvent(Node target, String type) {
        SmilEvent event = new SmilEvent(type, target);
        for (Object[] entry : listeners) {
            if (entry[0] == target && (entry[1] == null || entry[1].equals(type))) {
                ((SmilEventListener) entry[2]).handleEvent(event);
            }
        }
    }
}
