package com.eltezo.xutosepontapes.youtube;

import android.content.Context;
import android.util.AttributeSet;

import com.eltezo.xutosepontapes.agenda.AgendaPopupImageView;

/**
 * Loads its image from a URL with setImageDrawable(String), as AgendaPopupImageView does.
 */
public class UrlImageView extends AgendaPopupImageView {

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UrlImageView(Context context) {
		super(context);
	}
}
