/*
 * On a search key-down, makes control.searchEdit visible, starts a slow downward slide of the
 * contact list and attaches a new SearchTextWatcher to searchEdit. Only that event is consumed;
 * every other key and action returns false.
 */
package com.ixvafen;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class SearchKeyListener implements View.OnKeyListener {
    final ContactControl control;

    SearchKeyListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = true;
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == 0) ;
        // Action 0 is KeyEvent.ACTION_DOWN, so a search key-up also falls through to false.
        if (i != KeyEvent.KEYCODE_SEARCH || keyevent.getAction() != 0) {
            flag = false;
        } else {
            control.searchEdit.setVisibility(View.VISIBLE);
            float f;
            AnimationSet animationset;
            TranslateAnimation translateanimation;
            f = control.getResources().getDisplayMetrics().density;
            animationset = new AnimationSet(true);
            // Type 2 is Animation.RELATIVE_TO_PARENT, so the list slides down by 0.004 of its
            // parent's height, about 4 px in a 1000 px parent, over 2000 ms.
            translateanimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2,
                    0.0F, 2, 0.004F);
            translateanimation.setDuration(2000L);
            animationset.addAnimation(translateanimation);
            animationset.setFillAfter(true);
            control.contactListView.startAnimation(animationset);
            control.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        }
        return flag;
    }
}
