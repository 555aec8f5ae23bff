/*
 * Collects dialog settings in public fields and copies them into an AlertController with apply.
 * apply must run before the controller's show, since most values are read only there. It passes
 * title and icon unless a custom title view is set, and maps the three button texts to setButton.
 * It builds a list view when items, a cursor or an adapter is present, and installs the content
 * view with or without padding.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ect.emessager.common.LayoutIds;
import ect.emessager.common.ViewIds;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    
    public Drawable icon;
    /**
     * -1 leaves the controller's default icon; 0 hides the icon.
     */
    public int iconId = -1;
    public View customView;
    public CharSequence title;
    public CharSequence message;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence neutralText;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;
    public boolean[] checkedItems;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
    public View contentView;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public ListAdapter adapter;
    public boolean hasPadding = false;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean fullscreen;
    public Cursor cursor;
    public String labelColumn;
    public boolean isSingleChoice;
    /**
     * -1 means no item is checked.
     */
    public int checkedItem = -1;
    public boolean recycleOnMeasure = true;
    public boolean isMultiChoice;
    public String secondaryColumn;
    
    
    public AlertParams(Context context) {
        this.context = context;
        // Dialogs are cancelable unless a caller clears this field.
        cancelable = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Multi-choice uses ChoiceArrayAdapter over items, or ChoiceCursorAdapter over the cursor, and
     * ignores any supplied adapter. Otherwise the row layout follows isSingleChoice: a cursor
     * yields a SimpleCursorAdapter mapping labelColumn to text1, and without one a supplied
     * adapter wins over an ArrayAdapter of items. The adapter is only handed to the controller,
     * which attaches it during show.
     */
    private void createListView(final AlertController controller) {
        AlertController$RecycleListView recycleListView = (AlertController$RecycleListView) inflater.inflate(LayoutIds.selectDialog,null);
        ListAdapter adapter;
        int layout;
        if(isMultiChoice) {
            if (cursor == null) {
                adapter = new ChoiceArrayAdapter(this, context, LayoutIds.selectDialogMultichoice, ViewIds.text1, 
                        items, recycleListView);
            } else {
                adapter = new ChoiceCursorAdapter(this, context, 
                        cursor, false, recycleListView);
            }
        } else{
            if(isSingleChoice) {
                layout = LayoutIds.selectDialogSinglechoice;
            }else {
                layout = LayoutIds.selectDialogItem;
            }
            if(cursor == null) {
                adapter = (this.adapter != null) ? this.adapter : new ArrayAdapter<CharSequence>(context,layout,ViewIds.text1,items);
            }else {
                adapter = new SimpleCursorAdapter(context,layout,cursor,new String[] {labelColumn},new int[] {ViewIds.text1});
            }
        }
        // The callback receives the list before it has listeners, a choice mode or an adapter.
        if(this.prepareListView != null) {
            this.prepareListView.onListReady(recycleListView);
        }
        // we need the new adapter and checkedItem
        controller.listAdapter = adapter;
        controller.checkedItem = checkedItem;
        // An item click listener takes precedence; the multi-choice listener is used only when
        // none is set.
        if(itemClickListener != null) {
            recycleListView.setOnItemClickListener(new SingleChoiceClickListener(this,controller));
        } else if(multiChoiceListener != null) {
            recycleListView.setOnItemClickListener(new MultiChoiceClickListener(this,recycleListView,controller));
        }
        if(onItemSelectedListener != null) {
            recycleListView.setOnItemSelectedListener(onItemSelectedListener);
        }
        if(isSingleChoice){
            recycleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }else if(isMultiChoice) {
            recycleListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        recycleListView.recycleEnabled = recycleOnMeasure;
        controller.listView = recycleListView;
    }
    
    public void apply(AlertController controller) {
        if (customView != null) {
            controller.setCustomView(customView);
        }else {
            if (title != null) {
                controller.setTitle(title);
            }
            if(icon != null) {
                controller.setIcon(icon);
            }
            // iconId 0 is passed so the controller hides the icon; the default -1 is skipped.
            if(iconId >= 0 ) { //icon res id = 0 is for hide icon
                controller.setIconId(iconId);
            }
        }
        if(message != null) {
            controller.setMessage(message);
        }
        if(positiveText != null) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL. The null message makes the controller wrap the listener itself.
            controller.setButton(-1,this.positiveText,positiveListener,null);
        }
        if(negativeText != null) {
            controller.setButton(-2,this.negativeText,negativeListener,null);
        }
        if(neutralText != null) {
            controller.setButton(-3,this.neutralText,neutralListener,null);
        }
        
        if(fullscreen) {
            controller.setFullscreen(true);
        }
        // The list is built before the content view is installed, so a dialog can carry both a
        // list and a content view.
        if(items != null || cursor != null || adapter != null) {
            createListView(controller);
        }
        if(contentView != null) {
            // With hasPadding the four padding fields go to the custom frame; otherwise any
            // earlier padding flag on the controller is cleared.
            if(hasPadding) {
                controller.setCustomViewWithPadding(contentView,paddingLeft,paddingTop,paddingRight,paddingBottom);
            }else{
                controller.setContentPanel(contentView);
            }
        }
    }

    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    /**
     * Invoked from createListView with the newly inflated list before it is configured.
     */
    public ListViewCallback prepareListView;
}
