package smil.dom.events.api;

import org.w3c.dom.Node;

/**
 * A SMIL document that sends the events of its timeline to listeners: listeners of the document
 * itself (addListener by type) and of its elements (the slide and media models).
 */
public interface EventSource {
    void addListener(String type, SmilEventListener listener, boolean useCapture);

    /** Listens to every event of the target element. */
    void addListener(Node target, SmilEventListener listener);

    void dispatchEvent(Node target, String type);
}
