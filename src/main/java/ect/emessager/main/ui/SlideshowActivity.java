/*
 * Builds the slideshow screen. onCreate loads the message's TransactionState, lays out slideView
 * from it, has PresenterFactory make the presenter for that view, and posts SlideshowLoadTask to
 * run after onCreate returns. The player field stays null until it is assigned outside onCreate,
 * so onPause and onResume check it, and initControls uses whatever player is set when it runs.
 * handleEvent passes each SMIL event to the main thread through the handler.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.mms.MmsException;

import lib.markup.dom.model.MmsDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ect.emessager.main.media.player.SlidePlayer;
import ect.emessager.main.model.TransactionState;
import smil.dom.events.api.SmilEvent;
import smil.dom.events.api.SmilEventListener;

/**
 * Plays the slideshow of the MMS at the intent's URI: the SMIL document built from its slides is
 * played by the SlidePlayer into a SlideView, and the screen closes at the end of the document.
 */
public class SlideshowActivity extends Activity implements SmilEventListener {
    private static final String TAG = "SlideshowActivity";

    SlidePlayer player;
    MmsDocument document;
    SlideView slideView;
    SlideshowControls controls;
    /**
     * Bound to the thread that constructs the activity, so SlideshowLoadTask and every
     * FinishOnEndRunnable run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        slideView = new SlideView(this);
        setContentView(slideView);
        TransactionState model;
        try {
            model = TransactionState.createFromMessageUri(this, getIntent().getData());
        } catch (MmsException e) {
            Log.e(TAG, "Cannot present the slideshow.", e);
            // Without a model nothing can be shown, so the screen closes and the rest of onCreate
            // is skipped.
            finish();
            return;
        }
        slideView.setLayout(model.getLayout());
        PresenterFactory.getPresenter("SlideshowPresenter", this, slideView, model);
        handler.post(new SlideshowLoadTask(this, model));
    }

    /** The playback controls, and the menu of the slide (play, stop). */
    void initControls() {
        SlideshowMediaControls mediaControls = new SlideshowMediaControls(this);
        // The controller gets the player as it is when this method runs, null included.
        mediaControls.setMediaPlayer(new SlideshowMediaController(this, player));
        mediaControls.setAnchorView(slideView);
        controls = mediaControls;

        LinearLayout buttons = new LinearLayout(this);
        ImageButton play = new ImageButton(this);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(new PlayClickListener(this));
        buttons.addView(play);
        ImageButton pause = new ImageButton(this);
        pause.setImageResource(android.R.drawable.ic_media_pause);
        pause.setOnClickListener(new PauseClickListener(this));
        buttons.addView(pause);
        Dialog menu = new Dialog(this);
        menu.setContentView(buttons);
        slideView.menuDialog = menu;
    }

    /**
     * An MMS-conformant layout: the head holds only the layout, which holds the root-layout and
     * regions with the ids "Image" and "Text".
     */
    static boolean isConformant(MmsDocument document) {
        Element head = document.getHead();
        Node layout = head.getFirstChild();
        // The head must have exactly one child, and it must be named layout; a head with layout
        // followed by a meta element, or an empty head, fails here.
        if (layout == null || layout.getNextSibling() != null || !"layout".equals(layout.getNodeName())) {
            return false;
        }
        for (Node child = layout.getFirstChild(); child != null; child = child.getNextSibling()) {
            String id = ((Element) child).getAttribute("id");
            // Accepted children are root-layout with any id, and region with id Image or Text; a
            // region with id Video makes the document non-conformant.
            if (!"root-layout".equals(child.getNodeName())
                    && !("region".equals(child.getNodeName()) && ("Image".equals(id) || "Text".equals(id)))) {
                return false;
            }
        }
        return true;
    }

    public void handleEvent(SmilEvent event) {
        handler.post(new FinishOnEndRunnable(this, event));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // A finishing activity halts the player; otherwise the player is only paused, so
            // onResume can start it again.
            if (isFinishing()) {
                player.halt();
            } else {
                player.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }
}
