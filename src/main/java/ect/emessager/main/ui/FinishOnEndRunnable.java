/*
 * Finishes the slideshow activity when run, but only for an event whose type is "SimlDocumentEnd";
 * any other event type leaves the activity open.
 */
package ect.emessager.main.ui;

import smil.dom.events.api.SmilEvent;

class FinishOnEndRunnable implements Runnable {
    final SlideshowActivity activity;
    private final SmilEvent event ;
    
    FinishOnEndRunnable(SlideshowActivity activity, SmilEvent event) {
    	this.activity = activity;
    	this.event = event;
    }

    public void run() {
        if (event.getEventType().equals("SimlDocumentEnd")) {
        	activity.finish();
        }
    }
}
