package com.eltezo.xutosepontapes.youtube;

/**
 * Callback that receives a Video through onVideoClicked; implementers decide what to do with it.
 */
public interface VideoClickListener {
	public void onVideoClicked(Video video);
}
