/*
 * A LinearLayout that edits one slide through SlideViewContract. It has an image view for pictures
 * and video thumbnails, an audio row showing a name, and a text editor whose changes go to
 * SlideTextWatcher, which gets this view. The child views are looked up in onFinishInflate, so no
 * setter may run before inflation finishes. The playback, seek, fit and visibility methods do
 * nothing. reset and setText are the only places that change suppressTextChange, always setting it
 * false and then back to true.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.Map;

public class BasicSlideEditorView extends LinearLayout implements SlideViewContract {

    public BasicSlideEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    // Shows the image or the video thumbnail.
    private ImageView image;
    private View audioView;
    private TextView audioNameView;
    private EditText textEditor;

    TextCallback listener;

    // Set to false while the text is changed from code.
    boolean suppressTextChange = true;
    
    @Override
    public void onFinishInflate() {
        image = (ImageView) findViewById(R.id.image);
        audioView = findViewById(R.id.audio);
        audioNameView = (TextView) findViewById(R.id.audio_name);
        textEditor = (EditText) findViewById(R.id.text_message);
        // The watcher gets this view, so it can reach the package-visible listener and flag.
        textEditor.addTextChangedListener(new SlideTextWatcher(this));
    }

    @Override
    public void pauseAudio() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void reset() {
        // reset clears the image, hides the audio row and empties the text, wrapping the clear in
        // the same flag toggle as setText.
        image.setImageDrawable(null);
        audioView.setVisibility(View.GONE);
        suppressTextChange = false;
        textEditor.setText("");
        suppressTextChange = true;
    }

    @Override
    public void seekAudio(int seekTo) {
    }
    
    @Override
    public void seekVideo(int seekTo) {
    }

    @Override
    public void setAudio(Uri audio, String name, Map<String, ?> extras) {
        // Only the name is shown; the audio Uri and extras are not used.
        audioView.setVisibility(View.VISIBLE);
        audioNameView.setText(name);
    }
    
    @Override
    public void setImage(String name, Bitmap bitmap) {
        // A null bitmap is replaced by the missing-picture placeholder, decoded again from
        // resources on each such call.
        if(bitmap == null){
        	Bitmap local_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_missing_thumbnail_picture);
        	image.setImageBitmap(local_bmp);
        }else{
        	image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageRegionFit(String fit) {
    }

    @Override
    public void setImageVisibility(boolean visible) {
    }

    @Override
    public void setText(String name, String text) {
        suppressTextChange = false;
        // Null or identical text is skipped, which keeps the cursor where it is and fires no
        // watcher event. Otherwise the cursor moves to the end: "hello" puts the selection at 5.
        if (text != null && !text.equals(textEditor.getText().toString())) {
            textEditor.setText(text);
            textEditor.setSelection(text.length());
        }
        suppressTextChange = true;
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void setVideo(String name, Uri video) {
    	
    	// mContext is the context field View keeps. A null thumbnail falls back to the
    	// missing-video placeholder below.
    	Bitmap  local_bitmap = VideoAttachmentView.createVideoThumbnail(mContext, video);
    	
    	if(local_bitmap == null){
    		Bitmap local_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_missing_thumbnail_video);
    		image.setImageBitmap(local_bmp);
    	}else{ 
    		image.setImageBitmap(local_bitmap);
    	}
    	
    }

    @Override
    public void setVideoVisibility(boolean visible) {
    }

    @Override
    public void startAudio() {
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void stopAudio() {
        
    }

    @Override
    public void stopVideo() {
        
    }
}
