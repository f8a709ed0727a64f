package com.contrarywind.listener;

/**
 * Stand-in for the wheel picker library's selection listener (com.contrarywind wheelview, not
 * served by a registry).
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
