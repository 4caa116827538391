// Stand-in for the outside wheel date picker library (com.byl.datepicker.wheelview): scrolling listener.
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
