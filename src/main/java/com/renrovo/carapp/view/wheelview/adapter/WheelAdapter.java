package com.renrovo.carapp.view.wheelview.adapter;

/**
 * Adapter interface for wheel adapter
 * 适配器接口
 */
public interface WheelAdapter<T> {

    /**
     * Number of items in an array
     * 数组中item的数目
     */
    int getItemsCount();

    /**
     * @param index Item position
     * @return the item of the specified position
     */
    T getItem(int index);

    /**
     * Returns the position of the item relative to this item
     * 返回item与相对于item的位置
     *
     * @param o item
     * @return the position of an item
     */
    int indexOf(T o);
}
