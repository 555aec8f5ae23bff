/*
 * Builds a slideshow in one of two ways. It loads a stored message's PDU and parses its SMIL part
 * with XmlPduParser, or, when there is no SMIL part, it groups the parts into slides by kind.
 * readSmil reads the layout before the body, so each medium gets a parsed region. toPduBody goes
 * the other way through DocumentFactory and names each part after its medium's src, so findPart
 * can match the SMIL back to the parts. The class is also the List of its slides: each change
 * notifies observers with dataChanged true, and added slides receive the slideshow's observers.
 */
package ect.emessager.main.model;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import lib.markup.dom.model.MmsDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ect.emessager.main.mms.dom.parser.XmlPduParser;

/**
 * The slideshow of an MMS: its slides (a list) and its layout. It is read from the PDU body of a
 * message (through its SMIL part when it has one) and written back as a PDU body with a SMIL part.
 */
public class TransactionState extends SlideModel implements List<SlideElement> {
    private final Context mContext;
    private final ArrayList<SlideElement> slides = new ArrayList<SlideElement>();
    /**
     * Starts as the default 320x480 layout with the text below the picture; readSmil replaces it
     * only when the SMIL gives a root-layout of positive size.
     */
    private LayoutModel layout = new LayoutModel();

    public TransactionState(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutModel getLayout() {
        return layout;
    }

    /** Puts the text below or above the picture on all slides (LayoutModel.changeTo), a change to keep. */
    public void changeLayout(int type) {
        // changeTo does nothing when the type is already current or a region is missing, but
        // observers are told of a change anyway.
        layout.changeTo(type);
        notifyModelChanged(true);
    }

    /** The slide at the index, or null when there is none. */
    public SlideElement getElement(int index) {
        // An index out of range, a negative one included, gives null instead of an exception.
        return index >= 0 && index < slides.size() ? slides.get(index) : null;
    }

    /** The body of the MMS (a sent request or a retrieved message) at the URI. */
    public static PduBody readBody(Context context, Uri uri) throws MmsException {
        GenericPdu pdu = PduPersister.getPduPersister(context).load(uri);
        if (pdu instanceof MultimediaMessagePdu) {
            return ((MultimediaMessagePdu) pdu).getBody();
        }
        // A PDU that is not a MultimediaMessagePdu has no body to read, so it is refused with
        // MmsException.
        throw new MmsException("Not a multimedia message: " + uri);
    }

    public static TransactionState createFromMessageUri(Context context, Uri uri) throws MmsException {
        return createFromPduBody(context, readBody(context, uri));
    }

    /**
     * The slideshow of a body: as its SMIL part lays it out, or without one a slide for each
     * picture, video or audio part, the text parts joining the slide before them.
     */
    public static TransactionState createFromPduBody(Context context, PduBody body) throws MmsException {
        TransactionState show = new TransactionState(context);
        PduPart smil = null;
        for (int i = 0; i < body.getPartsNum(); i++) {
            // Content types are compared in lower case; when several parts are SMIL, the last one
            // is used.
            if ("application/smil".equals(typeOf(body.getPart(i)))) {
                smil = body.getPart(i);
            }
        }
        if (smil != null) {
            MmsDocument doc;
            try {
                doc = new XmlPduParser().parse(new ByteArrayInputStream(smil.getData()));
            } catch (Exception e) {
                // A parser failure of any kind comes out as MmsException.
                throw new MmsException(e);
            }
            show.readSmil(doc, body);
            return show;
        }
        SlideElement slide = null;
        for (int i = 0; i < body.getPartsNum(); i++) {
            PduPart part = body.getPart(i);
            MediaModel media = show.mediaOf(null, part, srcOf(part, i));
            // Parts of any other content type are skipped.
            if (media == null) {
                continue;
            }
            // A new slide starts for the first medium, and whenever the current slide already
            // fills that medium's slot. For example, the parts image, text, image, audio give
            // slide 1 with image and text, and slide 2 with image and audio.
            if (slide == null || holdsKind(slide, media)) {
                slide = new SlideElement();
                show.slides.add(slide);
            }
            slide.add(media);
        }
        return show;
    }

    private static boolean holdsKind(SlideElement slide, MediaModel media) {
        if (media instanceof AudioModel) {
            return slide.hasAudio();
        }
        // An image and a video count as the same slot, as they do in SlideElement.add.
        return ((RegionMediaModel) media).isText() ? slide.hasText() : slide.hasImageOrVideo();
    }

    private void readSmil(MmsDocument doc, PduBody body) {
        RegionModel root = null;
        RegionModel image = null;
        RegionModel text = null;
        // Each layout child is cast to an element. The root-layout gives the size, the region with
        // id "Text" gives the text region, and any other region gives the image region, with the
        // last one winning.
        for (Node n = doc.getLayout().getFirstChild(); n != null; n = n.getNextSibling()) {
            Element e = (Element) n;
            if ("root-layout".equals(e.getNodeName())) {
                root = new RegionModel(null, 0, 0, number(e, "width"), number(e, "height"), null);
            } else if ("Text".equals(e.getAttribute("id"))) {
                text = regionOf(e);
            } else if ("region".equals(e.getNodeName())) {
                image = regionOf(e);
            }
        }
        // Without a root-layout of positive size, the default layout stays and the parsed regions
        // are dropped.
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            layout = new LayoutModel(root, image, text);
        }
        for (Node p = doc.getBody().getFirstChild(); p != null; p = p.getNextSibling()) {
            String dur = ((Element) p).getAttribute("dur");
            // A par without a dur lasts SlideElement.DEFAULT_DURATION.
            SlideElement slide = new SlideElement(dur.length() == 0 ? SlideElement.DEFAULT_DURATION : duration(dur));
            for (Node m = p.getFirstChild(); m != null; m = m.getNextSibling()) {
                String src = ((Element) m).getAttribute("src");
                PduPart part = findPart(body, src);
                // Media whose src matches no part are skipped; the element's own tag decides the
                // kind.
                MediaModel media = part == null ? null : mediaOf(m.getNodeName(), part, src);
                if (media != null) {
                    slide.add(media);
                }
            }
            // A par is kept as a slide even when none of its media were found.
            slides.add(slide);
        }
    }

    private static RegionModel regionOf(Element e) {
        return new RegionModel(e.getAttribute("id"), number(e, "left"), number(e, "top"),
                number(e, "width"), number(e, "height"), e.getAttribute("fit"));
    }

    private static int number(Element e, String name) {
        String value = e.getAttribute(name).trim();
        if (value.endsWith("%")) {
            // Horizontal attributes are relative to the root-layout's width, and vertical ones to
            // its height.
            String whole = name.equals("left") || name.equals("width") ? "width" : "height";
            for (Node n = e.getParentNode().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n != e && "root-layout".equals(n.getNodeName())) {
                    // For example, top="50%" with a root-layout height of 480 gives 50 * 480 / 100
                    // = 240. The cast truncates, so 33.3% of 320 gives 106.
                    return (int) (Float.parseFloat(value.substring(0, value.length() - 1))
                            * number((Element) n, whole) / 100);
                }
            }
            // When there is no other root-layout sibling, as for a percentage on the root-layout
            // itself, the value is 0.
            return 0;
        }
        // Plain and "px" values are read as integers, so "120px" gives 120, and an empty attribute
        // gives 0. Any other text throws NumberFormatException, which createFromPduBody passes on
        // unwrapped.
        return value.length() == 0 ? 0 : Integer.parseInt(value.replace("px", ""));
    }

    /** A SMIL duration ("5000ms", "5s" or "5") in milliseconds. */
    private static int duration(String value) {
        value = value.trim();
        // "ms" is tested before "s" because "5000ms" also ends in "s"; the millisecond form must
        // be an integer.
        if (value.endsWith("ms")) {
            return Integer.parseInt(value.substring(0, value.length() - 2));
        }
        // Seconds may be fractional and are truncated to whole milliseconds: "2.5s" and "2.5" both
        // give 2500.
        return (int) (Float.parseFloat(value.endsWith("s") ? value.substring(0, value.length() - 1) : value) * 1000);
    }

    private static PduPart findPart(PduBody body, String src) {
        if (src.startsWith("cid:")) {
            // "cid:img1" looks up the Content-ID "<img1>", the bracketed form that part() writes.
            return body.getPartByContentId("<" + src.substring(4) + ">");
        }
        // Otherwise the src is tried as the content location, then as the name, then as the file
        // name, and the first match wins.
        PduPart part = body.getPartByContentLocation(src);
        if (part == null) {
            part = body.getPartByName(src);
        }
        return part != null ? part : body.getPartByFileName(src);
    }

    private static String typeOf(PduPart part) {
        // A part without a content type reads as "", which matches no kind in mediaOf.
        return part.getContentType() == null ? "" : new String(part.getContentType()).toLowerCase();
    }

    private static String srcOf(PduPart part, int index) {
        byte[] name = part.getContentLocation();
        if (name == null) {
            name = part.getName();
        }
        if (name == null) {
            name = part.getFilename();
        }
        // The name is taken in the same order findPart searches; a part with none of the three is
        // named by its index, e.g. "part3".
        return name != null ? new String(name) : "part" + index;
    }

    /**
     * The medium of a part: of the kind its SMIL element names (text, img, video, audio), or else
     * of the kind of its content type; null for other parts.
     */
    private MediaModel mediaOf(String tag, PduPart part, String src) {
        String type = typeOf(part);
        // A SMIL tag other than these four, and the null passed for bodies without SMIL, falls
        // back to the content type; application/ogg counts as audio.
        if (!"text".equals(tag) && !"img".equals(tag) && !"video".equals(tag) && !"audio".equals(tag)) {
            tag = type.startsWith("text/") ? "text" : type.startsWith("image/") ? "img"
                    : type.startsWith("video/") ? "video"
                    : type.startsWith("audio/") || type.equals("application/ogg") ? "audio" : null;
        }
        if ("audio".equals(tag)) {
            // Audio gets no region and keeps only the data URI.
            return new AudioModel(mContext, type, src, part.getDataUri());
        } else if (tag == null) {
            return null;
        }
        int kind = "text".equals(tag) ? RegionMediaModel.TEXT : "img".equals(tag) ? RegionMediaModel.IMAGE
                : RegionMediaModel.VIDEO;
        // Only text keeps the part's bytes; images and videos are read later from the data URI.
        RegionMediaModel media = new RegionMediaModel(mContext, kind, type, src, part.getDataUri(),
                kind == RegionMediaModel.TEXT ? part.getData() : null);
        // Uses the current layout, which is why readSmil replaces the layout before it reads the
        // body.
        media.setRegion(kind == RegionMediaModel.TEXT ? layout.getTextRegion() : layout.getRegion());
        return media;
    }

    /** The slideshow as a PDU body: the SMIL part first, then a part for each medium. */
    public PduBody toPduBody() {
        PduBody body = new PduBody();
        // The SMIL is built from the slideshow as it is at the time of the call and goes first,
        // followed by the parts in slide and media order.
        body.addPart(part("application/smil", "smil.xml",
                utf8(DocumentFactory.toXml(DocumentFactory.createDocument(this)))));
        for (SlideElement slide : slides) {
            for (MediaModel media : slide.getMedia()) {
                PduPart part = part(media.getContentType(), media.getSrc(), media.getData());
                // Media without bytes (images, videos and audio) are carried by URI instead.
                if (media.getData() == null) {
                    part.setDataUri(media.getUri());
                }
                body.addPart(part);
            }
        }
        return body;
    }

    private static PduPart part(String type, String src, byte[] data) {
        PduPart part = new PduPart();
        part.setContentType(utf8(type));
        // The content location and the Content-ID both come from src, so the SMIL's src values
        // find these parts again through findPart.
        part.setContentLocation(utf8(src));
        part.setContentId(utf8("<" + src + ">"));
        if (data != null) {
            // The UTF-8 charset is set only on parts with inline data, which are the texts.
            part.setCharset(CharacterSets.UTF_8);
            part.setData(data);
        }
        return part;
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void registerInDescendants(IModelChangedObserver observer) {
        for (SlideElement slide : slides) {
            // Runs when an observer is first registered on the slideshow, so it reaches every
            // current slide and, through them, their media.
            slide.registerModelChangedObserver(observer);
        }
    }

    @Override
    protected void unregisterInDescendants(IModelChangedObserver observer) {
        for (SlideElement slide : slides) {
            slide.unregisterModelChangedObserver(observer);
        }
    }

    // The list of slides; a change tells the observers, who also observe an added slide.

    public boolean add(SlideElement slide) {
        // Appends through add(int, slide), so observers are shared and notified in one place.
        add(slides.size(), slide);
        return true;
    }

    public void add(int index, SlideElement slide) {
        slides.add(index, slide);
        // The new slide gets the slideshow's observers before they hear of the change.
        shareObservers(slide);
        notifyModelChanged(true);
    }

    public SlideElement set(int index, SlideElement slide) {
        // ArrayList.set throws IndexOutOfBoundsException for a bad index before anyone is
        // notified.
        SlideElement old = slides.set(index, slide);
        shareObservers(slide);
        notifyModelChanged(true);
        return old;
    }

    public SlideElement remove(int index) {
        SlideElement old = slides.remove(index);
        // An index out of range throws before any notification; otherwise observers hear of the
        // change after the removal.
        notifyModelChanged(true);
        return old;
    }

    public boolean remove(Object slide) {
        int index = slides.indexOf(slide);
        // indexOf compares with equals; a slide that is not in the list gives false without
        // notifying.
        return index >= 0 && remove(index) != null;
    }

    public void clear() {
        slides.clear();
        notifyModelChanged(true);
    }

    public boolean addAll(Collection<? extends SlideElement> c) {
        return addAll(slides.size(), c);
    }

    public boolean addAll(int index, Collection<? extends SlideElement> c) {
        for (SlideElement slide : c) {
            // Slides go to consecutive indexes, each with its own notification; index 1 with [a,
            // b] puts a at 1 and b at 2.
            add(index++, slide);
        }
        // Returns true whenever c is non-empty.
        return !c.isEmpty();
    }

    public boolean removeAll(Collection<?> c) {
        boolean changed = slides.removeAll(c);
        // Observers are told even when nothing was removed.
        notifyModelChanged(true);
        return changed;
    }

    public boolean retainAll(Collection<?> c) {
        boolean changed = slides.retainAll(c);
        // As with removeAll, observers are told whether or not anything changed.
        notifyModelChanged(true);
        return changed;
    }

    /**
     * Queries and views go straight to the backing list; changes made through an iterator or a
     * subList reach no observer.
     */
    public SlideElement get(int index) { return slides.get(index); }
    public int size() { return slides.size(); }
    public boolean isEmpty() { return slides.isEmpty(); }
    public boolean contains(Object o) { return slides.contains(o); }
    public boolean containsAll(Collection<?> c) { return slides.containsAll(c); }
    public int indexOf(Object o) { return slides.indexOf(o); }
    public int lastIndexOf(Object o) { return slides.lastIndexOf(o); }
    public Iterator<SlideElement> iterator() { return slides.iterator(); }
    public ListIterator<SlideElement> listIterator() { return slides.listIterator(); }
    public ListIterator<SlideElement> listIterator(int index) { return slides.listIterator(index); }
    public List<SlideElement> subList(int from, int to) { return slides.subList(from, to); }
    public Object[] toArray() { return slides.toArray(); }
    public <T> T[] toArray(T[] a) { return slides.toArray(a); }
}
