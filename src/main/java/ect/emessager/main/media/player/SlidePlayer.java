package ect.emessager.main.media.player;

import java.util.ArrayList;
import java.util.List;

import lib.markup.dom.model.MmsDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import smil.dom.events.api.EventSource;

/**
 * Plays the timeline of a SMIL document on a thread of its own: each par (slide) of the body in
 * turn, for its dur, sending SmilSlideStart/SmilMediaStart at its start and SmilMediaEnd/
 * SmilSlideEnd at its end, then SimlDocumentEnd to the document. One player serves the app.
 */
public class SlidePlayer implements Runnable {
    private static final int NONE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int STOPPED = 3;

    private static SlidePlayer instance;

    private MmsDocument document;
    private int state = NONE;
    /** Raised to end the running timeline thread. */
    private int generation;
    /** The last generation taken up by a timeline thread. */
    private int claimedGeneration;
    private int position;
    private int duration;

    public static synchronized SlidePlayer getInstance() {
        if (instance == null) {
            instance = new SlidePlayer();
        }
        return instance;
    }

    public synchronized void setDocument(MmsDocument document) {
        this.document = document;
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    public synchronized boolean isPaused() {
        return state == PAUSED;
    }

    public synchronized boolean isStopped() {
        return state == STOPPED;
    }

    /** Plays the document from its first slide. */
    public synchronized void startFromBeginning() {
        generation++;
        position = 0;
        duration = 0;
        for (Element par : pars()) {
            duration += durationOf(par);
        }
        state = PLAYING;
        notifyAll();
        new Thread(this, "SlidePlayer").start();
    }

    /** Ends the playback in progress and plays the current document from the start. */
    public synchronized void reload() {
        halt();
        startFromBeginning();
    }

    /** Resumes a paused playback, or plays a stopped one again. */
    public synchronized void play() {
        if (state == PAUSED) {
            start();
        } else if (state != PLAYING) {
            startFromBeginning();
        }
    }

    /** Stops the playback; the document end is not reached. */
    public synchronized void halt() {
        if (state == PLAYING || state == PAUSED) {
            generation++;
            state = STOPPED;
            notifyAll();
        }
    }

    public synchronized void pause() {
        if (state == PLAYING) {
            state = PAUSED;
            notifyAll();
        }
    }

    public synchronized void start() {
        if (state == PAUSED) {
            state = PLAYING;
            notifyAll();
        }
    }

    public synchronized int getCurrentPosition() {
        return position;
    }

    public synchronized int getDuration() {
        return duration;
    }

    public void run() {
        int myGeneration;
        List<Element> pars;
        EventSource events;
        synchronized (this) {
            myGeneration = generation;
            if (claimedGeneration == myGeneration) {
                return;
            }
            claimedGeneration = myGeneration;
            pars = pars();
            events = (EventSource) document;
        }
        int slideStart = 0;
        for (Element par : pars) {
            events.dispatchEvent(par, "SmilSlideStart");
            dispatchToChildren(events, par, "SmilMediaStart");
            boolean ended = waitFor(myGeneration, slideStart, durationOf(par), events, par);
            dispatchToChildren(events, par, "SmilMediaEnd");
            if (!ended) {
                return;
            }
            events.dispatchEvent(par, "SmilSlideEnd");
            slideStart += durationOf(par);
        }
        synchronized (this) {
            if (generation != myGeneration) {
                return;
            }
            state = STOPPED;
        }
        events.dispatchEvent(document, "SimlDocumentEnd");
    }

    /**
     * Lets the slide play for its duration, not counting paused time; a pause and the resume are
     * sent to the slide's media. False when the playback was stopped or replaced meanwhile.
     */
    private boolean waitFor(int myGeneration, int slideStart, int length, EventSource events, Element par) {
        int played = 0;
        boolean paused = false;
        while (true) {
            boolean pause;
            synchronized (this) {
                if (generation != myGeneration) {
                    return false;
                }
                if (played >= length) {
                    return true;
                }
                pause = state == PAUSED;
                if (pause == paused) {
                    long from = System.currentTimeMillis();
                    try {
                        wait(pause ? 0 : length - played);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                    if (!pause) {
                        played += (int) (System.currentTimeMillis() - from);
                        position = slideStart + Math.min(played, length);
                    }
                    continue;
                }
            }
            paused = pause;
            dispatchToChildren(events, par, paused ? "SmilMediaPause" : "SmilMediaStart");
        }
    }

    private static void dispatchToChildren(EventSource events, Element par, String type) {
        for (Node n = par.getFirstChild(); n != null; n = n.getNextSibling()) {
            events.dispatchEvent(n, type);
        }
    }

    private List<Element> pars() {
        List<Element> pars = new ArrayList<Element>();
        for (Node n = document.getBody().getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("par".equals(n.getNodeName())) {
                pars.add((Element) n);
            }
        }
        return pars;
    }

    /** The dur of a par in milliseconds ("5000ms", "5s" or "5"). */
    private static int durationOf(Element par) {
        String dur = par.getAttribute("dur").trim();
        if (dur.endsWith("ms")) {
            return Integer.parseInt(dur.substring(0, dur.length() - 2));
        }
        if (dur.length() == 0) {
            return 5000;
        }
        return (int) (Float.parseFloat(dur.endsWith("s") ? dur.substring(0, dur.length() - 1) : dur) * 1000);
    }
}
