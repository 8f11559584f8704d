package com.synonix.pulldownpullup;

/**
 * Run when an animation of this package ends.
 */
public interface AnimationCallback {
    void run();
}
