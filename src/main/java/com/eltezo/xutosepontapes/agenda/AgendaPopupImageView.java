/*
 * A LinearLayout that shows an indeterminate spinner while an image is downloaded from a URL on a
 * background thread, then swaps the spinner for the image. setImageDrawable resets the view,
 * starts a worker thread that stores the decoded image in the shared mDrawable field, and sends -1
 * on success or 0 on failure to imageLoadedHandler, which changes visibility on the thread whose
 * looper the handler is bound to.
 */
package com.eltezo.xutosepontapes.agenda;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AgendaPopupImageView extends LinearLayout {
	private Context mContext;
	private ImageView mImage;
	private ProgressBar mSpinner;
	private Drawable mDrawable;
	/**
	 * Built without an explicit Looper, so it uses the looper of the thread constructing the view,
	 * and its callback runs there rather than on the worker thread.
	 */
	private final Handler imageLoadedHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Only -1 means success; on the 0 sent on failure the spinner stops and the image stays
			// hidden.
			case -1: // Image loaded
				mImage.setImageDrawable(mDrawable);
				mImage.setVisibility(View.VISIBLE);
				mSpinner.setVisibility(View.GONE);
				break;
			case 0:
				mSpinner.setVisibility(View.GONE);
				break;
			}
			return true;
		}
	});

	public AgendaPopupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);

	}

	public AgendaPopupImageView(Context context) {
		super(context);
		this.init(context);

	}

	/**
	 * Shared by both constructors; the spinner is added before the image and the image starts
	 * GONE, so only the spinner shows until a load succeeds.
	 */
	private void init(Context context) {
		mContext = context;
		mImage = new ImageView(mContext);
		mImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mImage.setVisibility(View.GONE);
		mSpinner = new ProgressBar(mContext);
		mSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));	
		mSpinner.setIndeterminate(true);
		addView(mSpinner);
		addView(mImage);
	}
	/**
	 * The drawable is cleared and the spinner shown before the thread starts, so an earlier image
	 * is hidden while the new URL loads.
	 */
	public void setImageDrawable(final String imageUrl) {
		mDrawable=null;
		mSpinner.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.GONE);
		// Load the image off the UI thread and notify the handler when done
		new Thread() {
			@Override
			public void run() {
				try {
					// mDrawable is assigned before the message is sent, so the handler reads the
					// new value when it handles -1.
					mDrawable = getDrawableFromUrl(imageUrl);
					imageLoadedHandler.sendEmptyMessage(-1);
				} catch (MalformedURLException e) {
					imageLoadedHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					imageLoadedHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
	/**
	 * The URL content is cast to an InputStream and decoded; the finally block closes the stream
	 * even when decoding throws.
	 */
	private static Drawable getDrawableFromUrl(String url)
			throws IOException, MalformedURLException {
		InputStream in = (InputStream) new URL(url).getContent();
		try {
			return Drawable.createFromStream(in, "name");
		} finally {
			in.close();
		}

	}

}
