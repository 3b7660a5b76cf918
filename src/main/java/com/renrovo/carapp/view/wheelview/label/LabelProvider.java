package com.renrovo.carapp.view.wheelview.label;

/**
 * Provides a label text for an item.
 */
public interface LabelProvider {
	/**
	 * Text shown as the label for an item.
	 */
	String getLabel();
}
