/*
 * Shows a zero-width, full-height transparent popup that resizes with the soft keyboard, and on
 * each layout pass of that popup reports the keyboard height and the screen orientation to one
 * observer. The constructor builds the popup and registers the layout listener. start shows the
 * popup over the activity's content view, and close drops the observer and dismisses it.
 */
package com.fensabex.chingari.app.KeyBoard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with a hidden popup that resizes with it: the keyboard height is the
 * part of the screen below the popup's visible frame.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private KeyboardHeightObserver observer;
    private final View popupView;
    private final View parentView;
    private final Activity activity;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        popupView = new View(activity);
        setContentView(popupView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is what
        // moves the bottom of the visible frame measured below.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup out of sight, while MATCH_PARENT height lets its frame reach
        // the bottom of the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnGlobalLayout();
            }
        });
    }

    public void start() {
        // Showing needs the parent's window token; before the activity window is attached, start
        // does nothing and has to be called again later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        // E.g. screen height 2000 and frame bottom 1200 give 800; a frame bottom past the screen
        // height would give a negative value, which is clamped to 0.
        int keyboardHeight = Math.max(0, screenSize.y - rect.bottom);
        // After close the observer is null, so later layout passes report nothing.
        if (observer != null) {
            observer.onKeyboardHeightChanged(keyboardHeight, activity.getResources().getConfiguration().orientation);
        }
    }
}
