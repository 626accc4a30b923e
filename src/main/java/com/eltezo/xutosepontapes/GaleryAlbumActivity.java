/*
 * Shows one gallery album as a grid of thumbnails and opens a large image for a tapped cell.
 * onCreate reads the Album from the "album" extra. PhotoAdapter and the click listener both index
 * album.getImagens() by grid position. The adapter joins getTnPath() with the photo's src for the
 * thumbnail, and the listener joins getLgPath() with it for the popup. Back finishes the screen
 * with a slide-right animation.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.eltezo.xutosepontapes.agenda.AgendaPopupImageView;
import com.eltezo.xutosepontapes.galeria.Album;
import com.eltezo.xutosepontapes.galeria.Photo;
import com.eltezo.xutosepontapes.youtube.UrlImageView;

/**
 * The photos of one gallery album, from the Album under the "album" extra; a tap shows the large
 * image in a popup.
 */
public class GaleryAlbumActivity extends Activity {

	private Album album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galery_album);
		album = (Album) getIntent().getSerializableExtra("album");

		TextView header = (TextView) findViewById(R.id.albumHeader);
		header.setTypeface(Typeface.createFromAsset(getAssets(), "gunplay.ttf"));
		header.setText(album.getTitle());

		GridView grid = (GridView) findViewById(R.id.gridAlbum);
		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Dialog imageDialog = new Dialog(GaleryAlbumActivity.this);
				// The title bar has to be removed before setContentView, since Android refuses
				// window features once content is added.
				imageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				imageDialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
				AgendaPopupImageView imagePopup = (AgendaPopupImageView) imageDialog.findViewById(R.id.imageDialogPopup);
				imagePopup.setImageDrawable(album.getLgPath() + album.getImagens().get(position).getSrc());
				imagePopup.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						imageDialog.dismiss();
						// Returning false leaves the touch unconsumed; the dialog is already being
						// dismissed.
						return false;
					}
				});
				imageDialog.show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called after finish so the exit uses the push_right animations instead of the default
		// one.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * One thumbnail cell per photo of the album.
	 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return album.getImagens().size();
		}

		@Override
		public Photo getItem(int position) {
			return album.getImagens().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is; only a new one gets the fixed 150 by 150 pixel
			// size.
			UrlImageView image = (UrlImageView) convertView;
			if (image == null) {
				image = new UrlImageView(GaleryAlbumActivity.this);
				image.setLayoutParams(new AbsListView.LayoutParams(150, 150));
			}
			image.setImageDrawable(album.getTnPath() + getItem(position).getSrc());
			return image;
		}
	}
}
