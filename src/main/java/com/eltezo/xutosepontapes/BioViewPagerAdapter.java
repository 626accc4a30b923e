/*
 * Builds each biography page in code: a title at the top, the page text in a scroll view in the
 * middle, and a footer row of seven section buttons at the bottom. The page count comes from the
 * texts array, and titles are read at the same position, so the titles array must be at least as
 * long. The footer shows the button for the current page's section in white, and each button jumps
 * the pager to the first page of its section.
 */
package com.eltezo.xutosepontapes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class BioViewPagerAdapter extends PagerAdapter {

	Activity activity;
	Typeface tf;

	/**
	 * The font is loaded from assets once here and shared by every page title.
	 */
	public BioViewPagerAdapter(Activity activity, String[] textosBio, String[] titulos) {
		this._textos = textosBio;
		this._titulos = titulos;
		this.activity = activity;
		tf = Typeface.createFromAsset(activity.getAssets(), "gunplay.ttf");
	}

	String[] _textos;
	String[] _titulos;

	@Override
	public int getCount() {
		return _textos.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		ViewGroup.MarginLayoutParams mainParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(activity);
		rl.setLayoutParams(mainParams);

		// HEADER
		ViewGroup.MarginLayoutParams headerParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout lheader = new LinearLayout(activity);
		// The fixed ids let the centre block be placed between header and footer by RelativeLayout
		// rules. Those rules resolve among siblings inside a single page's layout, so every page
		// can reuse the same ids.
		lheader.setId(654321);
		lheader.setLayoutParams(headerParams);
		lheader.setPadding(20, 20, 20, 0);

		// FOOTER
		LinearLayout lfooter = new LinearLayout(activity);
		lfooter.setId(123456);
		lfooter.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lfooter.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Replaces the margin params set above; inside rl, only the RelativeLayout params set last
		// take effect.
		lheader.setLayoutParams(topParams);

		TextView titulo = new TextView(activity);
		titulo.setTextSize(26);
		titulo.setText(_titulos[position]);
		titulo.setTypeface(tf);
		lheader.addView(titulo);

		rl.addView(lheader);

		// CENTER
		mainParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout ltext = new LinearLayout(activity);
		ltext.setLayoutParams(mainParams);
		ltext.setPadding(20, 20, 20, 0);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The rules store lfooter's id, which was set earlier, and are resolved at layout time, so
		// lfooter can be added to rl only later.
		textParams.addRule(RelativeLayout.ABOVE, lfooter.getId());
		textParams.addRule(RelativeLayout.BELOW, lheader.getId());
		ltext.setLayoutParams(textParams);

		ScrollView scroll = new ScrollView(activity);
		TextView texto = new TextView(activity);
		texto.setTextSize(18);
		texto.setText(_textos[position]);
		scroll.addView(texto, 0);
		ltext.addView(scroll);

		rl.addView(ltext);

		String vals[] = { "X&P", "70", "80", "90", "00", "10", "Extras" };
		Button b[] = new Button[vals.length];
		for (int i = 0; i < vals.length; i++) {
			b[i] = new Button(activity);
			b[i].setText(vals[i]);
			b[i].setTextColor(Color.WHITE);
			b[i].setTextSize(12);
			// Overrides the white set just above, so every button starts opaque red and only the
			// current section's button is turned white below.
			b[i].setTextColor(0xffff0000);
			b[i].setBackgroundColor(Color.TRANSPARENT);
			lfooter.addView(b[i]);
		}

		// Maps the page to its section: 0 is X&P, 1–2 is 70, 3–12 is 80, 13–22 is 90, 23–32 is 00,
		// 33–35 is 10 and 36–37 is Extras. For example, position 15 satisfies 12 < 15 < 23 and
		// lights b[3], "90". Positions from 38 up light no button.
		if (position == 0) {
			b[0].setTextColor(Color.WHITE);
		} else if (position > 0 && position < 3) {
			b[1].setTextColor(Color.WHITE);
		} else if (position > 2 && position < 13) {
			b[2].setTextColor(Color.WHITE);
		} else if (position > 12 && position < 23) {
			b[3].setTextColor(Color.WHITE);
		} else if (position > 22 && position < 33) {
			b[4].setTextColor(Color.WHITE);
		} else if (position > 32 && position < 36) {
			b[5].setTextColor(Color.WHITE);
		} else if (position > 35 && position < 38) {
			b[6].setTextColor(Color.WHITE);
		}

		// Each button's target is the first page of its range above (0, 1, 3, 13, 23, 33, 36), so
		// the ranges and these targets must change together.
		b[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(0);
			}
		});

		b[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(1);
			}
		});

		b[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(3);
			}
		});

		b[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(13);
			}
		});

		b[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(23);
			}
		});

		b[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(33);
			}
		});

		b[6].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager) collection).setCurrentItem(36);
			}
		});

		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lfooter.setLayoutParams(footerParams);

		rl.addView(lfooter);
		((ViewPager) collection).addView(rl, 0);
		return rl;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no saved state of its own across restores.
		return null;
	}

}
