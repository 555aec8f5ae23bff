package smil.dom.events.api;

import org.w3c.dom.Node;

/**
 * An event of the SMIL timeline (a slide or a medium starts, pauses or ends; the document ends),
 * sent to the listeners of its target node.
 */
public class SmilEvent {
    private final String type;
    private final Node target;

    public SmilEvent(String type, Node target) {
        this.type = type;
        this.target = target;
    }

    public String getEventType() {
        return type;
    }

    public Node getTarget() {
        return target;
    }
}
