/*
 * Presents an ArrayList as a WheelAdapter. An index outside the list returns an empty string
 * instead of throwing.
 */
package com.renrovo.carapp.view.wheelview.adapter;

import java.util.ArrayList;

/**
 * The simplest adapter
 * 可以直接数组初始化
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    /**
     * the adapter items
     */
    private ArrayList<T> items;

    private int visibleItems;

    /**
     * The given list is held by reference, so later changes to it show through the adapter.
     */
    public ArrayWheelAdapter(ArrayList<T> items, int visible) {
        this.items = items;
        this.visibleItems = visible;
    }

    public ArrayWheelAdapter(ArrayList<T> items) {
        // Defaults the visible item count to 4.
        this(items, 4);
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        // Matches by equals and returns -1 when the item is absent.
        return items.indexOf(o);
    }
}
