package com.lanlelor.android.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the touched view while it is pressed and reports a click when the finger is lifted on it.
 * Users override viewIsClicked(View) or viewIsClicked(); the first calls the second.
 */
public class DegradeAlphaTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                if (event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight())
                    viewIsClicked(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return true;
    }

    public void viewIsClicked(View v) {
        viewIsClicked();
    }

    public void viewIsClicked() {
    }
}
