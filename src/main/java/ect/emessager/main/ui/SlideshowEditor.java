package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import ect.emessager.main.model.AudioModel;
import ect.emessager.main.model.RegionMediaModel;
import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.TransactionState;

/**
 * The editing actions on a slideshow, used by the slide editors and compose: add, remove and move
 * slides, and set a slide's picture, video, audio, text and duration, or the layout of all slides.
 */
class SlideshowEditor {
	private final Context context;
	private final TransactionState model;

	SlideshowEditor(Context context, TransactionState model) {
		this.context = context;
		this.model = model;
	}

	/** A new empty slide at the position. */
	void addNewSlide(int position) {
		model.add(position, new SlideElement());
	}

	void removeSlide(int position) {
		model.remove(position);
	}

	/** Swaps the slide with the one before it (up) or after it. */
	void moveSlide(int position, boolean up) {
		int other = up ? position - 1 : position + 1;
		if (position >= 0 && position < model.size() && other >= 0 && other < model.size()) {
			model.add(other, model.remove(position));
		}
	}

	void setDuration(int position, int duration) {
		model.get(position).setDuration(duration);
	}

	void setText(int position, String text) {
		SlideElement slide = model.get(position);
		if (slide.hasText()) {
			slide.getText().setText(text);
		} else {
			slide.add(new RegionMediaModel(context, "text_" + System.currentTimeMillis() + ".txt", text));
		}
	}

	void setImage(int position, Uri uri) {
		setMedia(position, uri, "image/jpeg");
	}

	/** Puts the picture, video or audio at the uri on the slide, by its content type. */
	void setMedia(int position, Uri uri, String fallbackType) {
		String type = typeOf(uri, fallbackType);
		String src = uri.getLastPathSegment();
		if (src.indexOf('.') < 0) {
			src = type.substring(0, type.indexOf('/')) + "_" + src + "." + type.substring(type.indexOf('/') + 1);
		}
		SlideElement slide = model.get(position);
		if (type.startsWith("audio/")) {
			slide.add(new AudioModel(context, type, src, uri));
		} else {
			slide.add(new RegionMediaModel(context, type.startsWith("video/") ? RegionMediaModel.VIDEO
					: RegionMediaModel.IMAGE, type, src, uri, null));
		}
	}

	/** LayoutModel.LAYOUT_BOTTOM_TEXT (0) or LAYOUT_TOP_TEXT (1). */
	void setMode(int mode) {
		model.changeLayout(mode);
	}

	/**
	 * The content type of the media: the "ct" of an MMS part, the type the provider or the file
	 * extension tells, else the fallback.
	 */
	String typeOf(Uri uri, String fallback) {
		String type = null;
		if ("content".equals(uri.getScheme())) {
			type = context.getContentResolver().getType(uri);
			if (type == null && "mms".equals(uri.getAuthority())) {
				Cursor c = context.getContentResolver().query(uri, new String[] { "ct" }, null, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						type = c.getString(0);
					}
					c.close();
				}
			}
		} else {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
		}
		return type == null || type.indexOf('/') < 0 || type.endsWith("/*") ? fallback : type;
	}
}
