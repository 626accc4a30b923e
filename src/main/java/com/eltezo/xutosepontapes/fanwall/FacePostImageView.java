package com.eltezo.xutosepontapes.fanwall;

import android.content.Context;
import android.util.AttributeSet;

import com.eltezo.xutosepontapes.agenda.AgendaPopupImageView;

/**
 * Loads its image from a URL with setImageDrawable(String), as AgendaPopupImageView does.
 */
public class FacePostImageView extends AgendaPopupImageView {

	public FacePostImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacePostImageView(Context context) {
		super(context);
	}
}
