/*
 * Builds one scrollable page per fan-wall post for a ViewPager: the post title, its image (tapping
 * opens a larger version in a dialog), a like/comment button bar, and each commenter's profile
 * picture beside their message. The like and comment handlers first call isOnline and fall back to
 * networkMessage when offline. They then check the active Facebook session for the publish
 * permission. Without it, they record the pending action in static fields of
 * FanWallPageIndicatorActivity and ask that activity to request permission; with it, they call
 * Facebook.likePost or Facebook.commentPost and report the outcome in a toast.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.eltezo.xutosepontapes.fanwall.FacePostImageView;
import com.eltezo.xutosepontapes.fanwall.FacePostImageViewPopup;
import com.eltezo.xutosepontapes.fanwall.FansWall;
import com.eltezo.xutosepontapes.youtube.UrlImageView;

import java.util.ArrayList;
import java.util.List;

public class FanWallViewPagerAdapter extends PagerAdapter {

	private Activity activity;
	/**
	 * The constructor replaces this initial list with the caller's list reference, so getCount and
	 * instantiateItem read whatever that list holds at call time.
	 */
	private ArrayList<FansWall> fanswall = new ArrayList<FansWall>();
	Typeface tf;
	 
	public FanWallViewPagerAdapter(Activity act, ArrayList<FansWall> fanwall) {
		this.fanswall = fanwall;
		activity = act;
		tf = Typeface.createFromAsset(act.getAssets(), "gunplay.ttf");
	}

	@Override
	public int getCount() {
		return fanswall.size();
	}
	

	@Override
	public Object instantiateItem(View collection, int position) {

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ScrollView scroll = new ScrollView(activity);
		// Final copies of the post id and position let the listeners created below use them after
		// this method returns.
		final String post_id = fanswall.get(position).getId();
		final int posicao = position;
		
		TextView titulo = new TextView(activity);
		titulo.setTextSize(16);
		titulo.setText(fanswall.get(position).getTitle());
		titulo.setGravity(Gravity.CENTER_HORIZONTAL);
		// String.replace swaps every "_s" in the thumbnail URL for "_n" to get the popup image
		// URL, e.g. ".../abc_s.jpg" becomes ".../abc_n.jpg"; a URL without "_s" is used unchanged.
		final String replaced = fanswall.get(position).getImageURL().replace("_s", "_n");
		final FacePostImageView imagem = new FacePostImageView(activity);
		imagem.setImageDrawable(fanswall.get(position).getImageURL());
		
		ll.addView(titulo);
		ll.addView(imagem);
		
		/*
		 * Click listener when pressing any image in fanwall: shows the larger image in a popup
		 */ 
		imagem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Dialog imageDialog = new Dialog(activity);
				// requestFeature must run before setContentView, otherwise the window throws, so
				// these two calls must stay in this order.
				imageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				imageDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.image_layout_fanwall, null));
				final FacePostImageViewPopup imagePopup = (FacePostImageViewPopup)imageDialog.findViewById(R.id.imageDialogPopup2);
				imagePopup.setImageDrawable(replaced);
				imagePopup.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch on the enlarged image closes the dialog; returning false
						// leaves the event unconsumed.
						imageDialog.dismiss();
						return false;
					}
				});
				imageDialog.show();
			}
		});
		
		/*
		 * Buttons to like and comments posts
		 */
		
		LinearLayout buttonsLayout = new LinearLayout(activity);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setBackgroundResource(R.drawable.gradient_bg_bar_fanwall);
		buttonsLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, 55));
		buttonsLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lpButtonLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpButtonLayout.setMargins(0, 5, 0, 0);
		buttonsLayout.setLayoutParams(lpButtonLayout);
		ImageButton likeBtt = new ImageButton(activity);
		likeBtt.setImageResource(R.drawable.like_icon);
		likeBtt.setBackgroundColor(Color.TRANSPARENT);
		buttonsLayout.addView(likeBtt,0);
		ImageButton commentBtt = new ImageButton(activity);
		commentBtt.setImageResource(R.drawable.new_comment_icon);
		commentBtt.setBackgroundColor(Color.TRANSPARENT);
		buttonsLayout.addView(commentBtt,1);
		// Index 2 places the button bar directly after the title (0) and the image (1).
		ll.addView(buttonsLayout,2);
		
		/*
		 * Create View for messages
		 */ 
		
		LinearLayout messagesLayoutGlobal = new LinearLayout(activity);
		messagesLayoutGlobal.setOrientation(LinearLayout.VERTICAL);
		messagesLayoutGlobal.setLayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Messages and commenter ids are parallel lists: getIds() must have at least as many
		// entries as getMessages(), or get(i) throws. With no messages, the loop adds nothing and
		// the global layout stays empty.
		int numeroMensagens = fanswall.get(position).getMessages().size();
		for(int i=0;i<numeroMensagens;i++) {
			LinearLayout messagesLayout = new LinearLayout(activity);
			messagesLayout.setOrientation(LinearLayout.HORIZONTAL);
			messagesLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LayoutParams lpMessagesLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpMessagesLayout.setMargins(0, 10, 0, 0);
			messagesLayout.setLayoutParams(lpMessagesLayout);
			
			LinearLayout pictureLayout = new LinearLayout(activity);
			pictureLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams lppicture = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lppicture.setMargins(0, 0, 20, 0);
			pictureLayout.setLayoutParams(lppicture);
			
			LinearLayout messageLayout = new LinearLayout(activity);
			messageLayout.setOrientation(LinearLayout.VERTICAL);
			
			UrlImageView list_img = new UrlImageView(activity);
			list_img.setImageDrawable("https://graph.facebook.com/"+fanswall.get(position).getIds().get(i)
					+"/picture/?type=large");
			// The profile picture is fixed at 60 by 60 pixels.
			list_img.setLayoutParams(new ViewGroup.MarginLayoutParams(60,60));

			pictureLayout.addView(list_img);
			
			TextView userMessage = new TextView(activity);
			userMessage.setTextSize(16);
			userMessage.setText(fanswall.get(position).getMessages().get(i));
			messageLayout.addView(userMessage);
			
			messagesLayout.addView(pictureLayout);
			messagesLayout.addView(messageLayout);
			messagesLayoutGlobal.addView(messagesLayout);
		}
		
		ll.addView(messagesLayoutGlobal);
		// A ScrollView holds a single child, so the whole page column goes in as that one child.
		scroll.addView(ll,0);
		((ViewPager) collection).addView(scroll, 0);
		
		/*
		 * Like button click listener
		 */ 
		likeBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isOnline is true for any active connection, mobile included.
				if(isOnline()) {
					Session session = Session.getActiveSession();
					List<String> permissions = session.getPermissions();
					// Without publish permission, no like is sent here. The request kind and post
					// id are stored in static fields, and the permission request is handed to
					// FanWallPageIndicatorActivity.
					if(!permissions.contains(FanWallPageIndicatorActivity.PUBLISH_PERMISSION))
					{
						FanWallPageIndicatorActivity.request = "like";
						FanWallPageIndicatorActivity.post_id = post_id;
						FanWallPageIndicatorActivity.requestPublishPermissions(activity,session);
					} else {
						Facebook.likePost(post_id,activity,new Request.Callback() {
							
							@Override
							public void onCompleted(Response response) {
								FacebookRequestError error = response.getError();
								// Any error on the response shows the generic failure toast.
								// Otherwise the like is confirmed.
								if(error != null) {
									Toast.makeText(activity, "Ocorreu um erro. Por favor tente mais tarde.", Toast.LENGTH_SHORT).show();
									
								} else {
									Toast.makeText(activity, "Gostou.", Toast.LENGTH_SHORT).show();
								}
						}});
					}
					
					
				} else {
					networkMessage();
				}
				
			}
		});
		
		/*
		 * Comment button click listener
		 */ 
		commentBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					Session session = Session.getActiveSession();
					List<String> permissions = session.getPermissions();
					// Same permission gate as the like button. The comment path also stores the
					// page position in the static pos field.
					if(!permissions.contains(FanWallPageIndicatorActivity.PUBLISH_PERMISSION))
					{
						FanWallPageIndicatorActivity.request = "post";
						FanWallPageIndicatorActivity.post_id = post_id;
						FanWallPageIndicatorActivity.pos = posicao;
						FanWallPageIndicatorActivity.requestPublishPermissions(activity,session);
					} else {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Escrever na fanwall...");
						// Set up the input
						final EditText input = new EditText(activity);
						// Specify the type of input expected
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						builder.setView(input);
						// Set up the buttons
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The typed text is sent as entered, including an empty string.
							Facebook.commentPost(post_id,activity,input.getText().toString(),new Request.Callback() {
						
							@Override
							public void onCompleted(Response response) {
								FacebookRequestError error = response.getError();
								if(error != null) {
									Toast.makeText(activity, "Erro ao comentar.Por favor, tente mais tarde.", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(activity, "Comentário enviado com sucesso.", Toast.LENGTH_SHORT).show();
									// On success, this activity finishes and a new
									// FanWallPageIndicatorActivity is started. It receives the
									// page position as a string extra, e.g. position 3 is sent as
									// "3".
									activity.finish();
									Intent intent = new Intent(activity,FanWallPageIndicatorActivity.class);
									intent.putExtra("pos", String.valueOf(posicao));
									activity.startActivity(intent);
								}
							
						}});
			    }
			});
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        // Cancel only closes the input dialog; nothing is posted.
			        dialog.cancel();
			    }
			});
			builder.show();
					} 
						
					
				} else {
					networkMessage();
				}
			}
		});
		
		return scroll;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity, because instantiateItem returns the page view itself as
		// the key.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no state across pager save and restore.
		return null;
	}
	
	/*
	 * method to verify status of network connection like WIFI/MOBILE
	 */ 
	
	public boolean isOnline() {
		boolean wifi;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService
				(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			wifi = true;
		else 
			wifi = false;
		return wifi;
	}

	/**
	 * Shows a network-error dialog: Cancel just closes it, and OK opens the system Wi-Fi network
	 * picker.
	 */
	public void networkMessage() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("Erro de Rede...");
		alertDialog.setMessage("Deseja ir para as definições de WIFI?");
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// Starts the Wi-Fi picker by its action string. If no activity on the device
		    	// handles that action, startActivity throws ActivityNotFoundException.
		    	activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
		    }
		});
		alertDialog.show();
	}
}
