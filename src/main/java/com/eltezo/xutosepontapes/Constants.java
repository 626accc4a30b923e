package com.eltezo.xutosepontapes;

/**
 * Mutable static; any class may change the header size at runtime.
 */
public class Constants {

	/** The header text size. */
	public static double HEADER_TEXT_SIZE = 40;
}
