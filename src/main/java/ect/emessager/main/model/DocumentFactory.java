/*
 * Turns a TransactionState into a SMIL DOM, and that DOM into text. createDocument fills a fresh
 * PduDocumentImpl: first the root-layout size and the regions from the slideshow's LayoutModel,
 * then one par per slide with one element per medium. It registers each slide and each medium as
 * the listener of its own element, so events the document dispatches reach them. toXml walks any
 * node depth-first and writes its elements and their attributes. TransactionState.toPduBody uses
 * both, in that order, to build its SMIL part.
 */
package ect.emessager.main.model;

import lib.markup.dom.model.MmsDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import ect.emessager.main.mms.dom.PduDocumentImpl;

/**
 * Builds the SMIL document of a slideshow (one par per slide, one element per medium), whose slide
 * and media models listen to the events of their elements; and writes a document as SMIL text.
 */
public class DocumentFactory {
    public static MmsDocument createDocument(TransactionState model) {
        PduDocumentImpl doc = new PduDocumentImpl();
        // Creates the head before the body, so the getLayout call below finds the head already in
        // place.
        doc.validateStructure();
        Element layout = doc.getLayout();
        LayoutModel layoutModel = model.getLayout();
        // The layout is new, so its only child so far is the root-layout that getLayout just made;
        // the regions are appended after it.
        Element root = (Element) layout.getFirstChild();
        root.setAttribute("width", String.valueOf(layoutModel.getLayoutWidth()));
        root.setAttribute("height", String.valueOf(layoutModel.getLayoutHeight()));
        addRegion(doc, layout, layoutModel.getRegion());
        addRegion(doc, layout, layoutModel.getTextRegion());

        Element body = doc.getBody();
        for (SlideElement slide : model) {
            Element par = doc.createElement("par");
            // The duration is in milliseconds: 5000 becomes dur="5000ms", which
            // TransactionState.duration reads back as 5000.
            par.setAttribute("dur", slide.getDuration() + "ms");
            body.appendChild(par);
            doc.addListener(par, slide);
            for (MediaModel media : slide.getMedia()) {
                Element element = doc.createElement(tagOf(media));
                element.setAttribute("src", media.getSrc());
                if (media instanceof RegionMediaModel) {
                    // The region attribute is the fixed name "Text" or "Image", not the id of the
                    // RegionModel written into the layout.
                    element.setAttribute("region", ((RegionMediaModel) media).isText() ? "Text" : "Image");
                }
                par.appendChild(element);
                // Each medium listens only on its own element, so an event dispatched at a par
                // reaches the slide but not its media.
                doc.addListener(element, media);
            }
        }
        return doc;
    }

    private static void addRegion(MmsDocument doc, Element layout, RegionModel region) {
        if (region != null) {
            Element element = doc.createElement("region");
            element.setAttribute("id", region.getRegionId());
            element.setAttribute("left", String.valueOf(region.getLeft()));
            element.setAttribute("top", String.valueOf(region.getTop()));
            element.setAttribute("width", String.valueOf(region.getWidth()));
            element.setAttribute("height", String.valueOf(region.getHeight()));
            element.setAttribute("fit", region.getFit());
            layout.appendChild(element);
        }
    }

    private static String tagOf(MediaModel media) {
        if (media instanceof AudioModel) {
            return "audio";
        }
        RegionMediaModel region = (RegionMediaModel) media;
        // Any medium that is not audio must be a RegionMediaModel; a region medium that is neither
        // text nor image is written as video.
        return region.isText() ? "text" : region.isImage() ? "img" : "video";
    }

    /** The document (or an element) as XML text. */
    public static String toXml(Node node) {
        StringBuilder out = new StringBuilder();
        write(node, out);
        return out.toString();
    }

    private static void write(Node node, StringBuilder out) {
        // Nodes that are not elements, such as the document itself, are written only through their
        // children; a text node has no children and so writes nothing.
        boolean element = node instanceof Element;
        if (element) {
            out.append('<').append(node.getNodeName());
            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node a = attributes.item(i);
                // The & is escaped first, so the entities added by the later replacements are not
                // escaped a second time; a value a"b is written as a&quot;b.
                out.append(' ').append(a.getNodeName()).append("=\"")
                        .append(a.getNodeValue().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                        .append('"');
            }
            // An element without children closes itself, e.g. <img src="a.jpg" region="Image"/>.
            if (node.getFirstChild() == null) {
                out.append("/>");
                return;
            }
            out.append('>');
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, out);
        }
        if (element) {
            out.append("</").append(node.getNodeName()).append('>');
        }
    }
}
