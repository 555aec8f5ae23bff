/*
 * Shows an image file whose path comes in the "path" intent extra. A missing extra or a
 * nonexistent file leaves the image view untouched.
 */
package ect.emessager.main.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.io.File;

public class OpenImage extends ECTActivity {
    
    private void loadImage() {
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            File imgFile = new File(path);
            if (imgFile.exists()) {
                // decodeFile returns null for a file it cannot decode, and setting a null bitmap
                // shows nothing.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                        .getAbsolutePath());
                ImageView ii = (ImageView) findViewById(R.id.image);
                ii.setImageBitmap(myBitmap);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_image);
        loadImage();
    }
}
