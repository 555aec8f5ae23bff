package ect.emessager.main.ui;

import android.content.Context;
import android.view.View;

import ect.emessager.main.model.TransactionState;

/**
 * Makes the presenter of the given name for a view of slides; null when there is none for that
 * view.
 */
public class PresenterFactory {
    public static Object getPresenter(String name, Context context, View view, TransactionState model) {
        if ("SlideshowPresenter".equals(name) && view instanceof SlideViewContract) {
            return new SlideshowPresenter(context, (SlideViewContract) view, model);
        }
        return null;
    }
}
