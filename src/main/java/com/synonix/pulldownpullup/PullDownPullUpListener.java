package com.synonix.pulldownpullup;

import android.view.View;

/**
 * Told by a PullDownPullUpView when it is pulled up or down past the threshold and released, and
 * when its slide out of sight has ended.
 */
public interface PullDownPullUpListener {
    void viewIsPulledUp();

    void viewIsPulledDown();

    void viewAnimationDownIsFinished(View view);

    void viewAnimationUpIsFinished(View view);

    void firstViewIsAdded(View view);
}
