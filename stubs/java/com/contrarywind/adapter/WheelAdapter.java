package com.contrarywind.adapter;

/**
 * Stand-in for the wheel picker library's adapter (com.contrarywind wheelview, not served by a
 * registry): the items a WheelView shows. Only the members the app calls.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
