/*
 * Image view that opens a contact card when clicked, resolving the contact from a contact URI, an
 * email or a phone number, tried in that order. A click starts an asynchronous query on a
 * ContactLookupHandler with token 4, 2 or 3, passing the email or number as cookie; a non-lazy
 * phone assignment queries at once with token 1. showContactCard opens the platform QuickContact
 * window and is package-private, like resetBackground, for use outside this class. The display
 * mode comes from the first styled attribute, defaulting to medium.
 */
package com.zaldevo.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import ect.emessager.main.R;

/**
 * Widget used to show an image with the standard QuickContact badge
 * and on-click behavior.
 */
public class QuickContactBadge extends ImageView implements View.OnClickListener {

    private Drawable originalBackground;
	
	private String phoneNumber;
	
	private String email;
	
	private ContactLookupHandler queryHandler;
	
    static final String[] emailProjection = new String[] {
        "contact_id",
        "lookup"
    };

    static final String[] phoneProjection = new String[] {
        "_id",
        "lookup"
    };

    static final String[] contactProjection = new String[] {
        "_id",
        "lookup"
    };
    
    /**
     * When non-null it decides what a click looks up, ahead of email and phone number.
     */
    Uri contactUri;
    private int mode;
    protected String[] excludeMimes = null;
    
    public QuickContactBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.QuickContactBadge, defStyle, 0);
        mode = styledAttributes.getInt(0,
                ContactsContract.QuickContact.MODE_MEDIUM);
        styledAttributes.recycle();
        initQueryHandler();
        originalBackground = getBackground();
    }
    
    private void initQueryHandler() {
        queryHandler = new ContactLookupHandler(this, mContext.getContentResolver());
        // The badge is its own click listener, so onClick starts the lookup.
        this.setOnClickListener(this);
    }
    
    final void resetBackground() {
    	// Both branches restore the background captured in the constructor, so the assigned
    	// contact does not change it.
    	if (contactUri == null && email == null && phoneNumber == null) {
    		setBackgroundDrawable(originalBackground);
    	} else {
    		setBackgroundDrawable(originalBackground);
    	}
    }

    final void showContactCard(Uri uri) {
    	ContactsContract.QuickContact.showQuickContact(getContext(), this, uri, mode, excludeMimes);
    }

    /**
     * Assign the contact uri that this QuickContactBadge should be associated
     * with.
     * 
     * @param uri the contact uri.
     */
    public void setContactUri(Uri uri) {
        // Clearing email and phone leaves the URI as the only identity.
        this.contactUri = uri;
        this.email = null;
        this.phoneNumber = null;
        resetBackground();
    }

    public void assignContactFromPhone(String value, boolean lazyLookup) {
    	this.phoneNumber = value;
    	// An eager lookup keeps any earlier contact URI, which still wins at click time; a lazy
    	// one clears the URI so the click looks the contact up by this number.
    	if (!lazyLookup) {
    		queryHandler.startQuery(1, null, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
    				phoneProjection, null, null, null);
    	} else {
    		this.contactUri = null;
    		resetBackground();
    	}
    }

    @Override
    public void onClick(View v) {
    	if (contactUri != null) {
    		queryHandler.startQuery(4, null, contactUri, contactProjection, null, null, null);
    	} else if (email != null) {
    		// Uri.encode escapes the email or number so it stays a single path segment of the
    		// lookup URI.
    		queryHandler.startQuery(2, email, Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(email)),
    				emailProjection, null, null, null);
    	} else if (phoneNumber != null) {
    		queryHandler.startQuery(3, phoneNumber, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
    				phoneProjection, null, null, null);
    	}
    }
}
