package com.contrarywind.interfaces;

/**
 * Stand-in for the wheel picker library's item interface (com.contrarywind wheelview, not served
 * by a registry): an item that gives the text a WheelView shows for it.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
