// Stand-in for the outside wheel date picker library (com.byl.datepicker.wheelview): the items a WheelView shows.
package com.byl.datepicker.wheelview.adapter;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
