package smil.dom.events.api;

/**
 * Receives the SMIL events of the nodes it listens to.
 */
public interface SmilEventListener {
    void handleEvent(SmilEvent event);
}
