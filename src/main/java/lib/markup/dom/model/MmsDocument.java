package lib.markup.dom.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SMIL document of an MMS: smil, with head (layout, root-layout, regions) and body (one par per
 * slide). Its elements are created by the document.
 */
public interface MmsDocument extends Node {
    Element createElement(String tagName);

    /** The smil element, with head and body, created when missing. */
    Element getSmil();

    Element getHead();

    Element getBody();

    /** The layout element of the head, with its root-layout, created when missing. */
    Element getLayout();

    /** Makes sure the document has smil, head and body. */
    void validateStructure();

    /** Makes sure the head has a layout with a root-layout. */
    void validateContent();
}
