/*
 * Prepares and starts slideshow playback for the activity. When run, it takes the SlidePlayer
 * instance, sets up the controls and builds a document from the TransactionState. If the document
 * is conformant, it sizes the slide view from the layout. It then registers the activity for the
 * "SimlDocumentEnd" event and gives the document to the player. Playback reloads if the player is
 * already paused, playing or stopped, and otherwise starts from the beginning.
 */
package ect.emessager.main.ui;

import ect.emessager.main.media.player.SlidePlayer;
import ect.emessager.main.model.DocumentFactory;
import ect.emessager.main.model.LayoutModel;
import ect.emessager.main.model.RegionModel;
import ect.emessager.main.model.TransactionState;
import smil.dom.events.api.EventSource;

class SlideshowLoadTask implements Runnable {
    private final TransactionState model;
    final SlideshowActivity activity;

    SlideshowLoadTask(SlideshowActivity _activity,final TransactionState model) {
    	activity = _activity;
        this.model = model;
    }

    public void run() {
    	activity.player = SlidePlayer.getInstance();
    	activity.initControls();
    	activity.slideView.setControls(activity.controls);

        // Build the document from the model
    	activity.document = DocumentFactory.createDocument(model);

        // Set the region size to match the aspect ratio given in
        // the presentation
        if (SlideshowActivity.isConformant(activity.document)) {
            // The presentation may not specify a region size.
            int width = 0;
            int height = 0;
            int sourceWidth = 0;
            int sourceHeight = 0;
            
            // Any size stays 0 when the layout, root layout or region is missing, and those zeros
            // are still passed to setLayoutSize.
            LayoutModel layout = model.getLayout();
            if (layout != null) {
                RegionModel rootLayout = layout.getRootLayout();
                if (rootLayout != null) {
                    width = rootLayout.getWidth();
                    height = rootLayout.getHeight();
                }
                RegionModel region = layout.getRegion();
                if (region != null) {
                    sourceWidth = region.getWidth();
                    sourceHeight = region.getHeight();                	
                }
            }
            activity.slideView.setLayoutSize(sourceWidth, sourceHeight, width, height);
        }

        // Listen for the end of the document
        ((EventSource) activity.document).addListener("SimlDocumentEnd", activity, false);

        // Hand the document to the player
        activity.player.setDocument(activity.document);

        if (hasActivePlayback()) {
        	activity.player.reload();
        } else {
        	activity.player.startFromBeginning();
        }        
    }

    /**
     * True when the player reports paused, playing or stopped; any other state counts as no active
     * playback.
     */
    private boolean hasActivePlayback() {
        return activity.player.isPaused() || activity.player.isPlaying() || activity.player.isStopped();
    }

}
