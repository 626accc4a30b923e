/*
 * Shows the page feed as swipeable pages and routes the radio-button menu to other screens, with a
 * Facebook session gating the feed and agenda. The static request string names the pending action,
 * and handleRequest acts on it. The call comes either right away when the session is already open,
 * or later from onSessionStateChange once an open completes. The feed path keeps only posts that
 * have both a message and a picture, turns them into FansWall items, and hands them to the pager.
 * UiLifecycleHelper must receive every lifecycle call so that session changes and login results
 * reach the status callback.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.eltezo.xutosepontapes.fanwall.FansWall;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanWallPageIndicatorActivity extends FragmentActivity {
	private UiLifecycleHelper uiHelper;
	private String imagem;
	private String titulo;
	/**
	 * Static, so the pending action survives into new instances of this activity. This class
	 * itself only ever assigns "feed" and "agenda".
	 */
	static String request = "";
	private JSONArray jArray;
	RadioGroup radiogroup;
	private TextView listHeader;
	private RadioGroup rb;
	/**
	 * Target of the "post" and "like" actions. The feed loop overwrites it with each post id, so
	 * after a load it holds the id of the last post read.
	 */
	static String post_id;
	/**
	 * Page index written into the "pos" extra when the activity restarts after a comment is sent.
	 */
	static int pos;
	private static final int REAUTH_ACTIVITY_CODE = 100;
	private ProgressDialog pDialog;
	static String PUBLISH_PERMISSION = "publish_actions";
	static String PERMISSION = "basic_info";
	
	/**
	 * Feed callbacks only ever add to this list; nothing here removes items.
	 */
	private ArrayList<FansWall> fanswall = new ArrayList<FansWall>();
	/**
	 * Every session state change that uiHelper reports lands here and is passed to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() 
	{
	@Override
	public void call(Session session, SessionState state, Exception exception) {	
		onSessionStateChange(session, state, exception);
	}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created and given savedInstanceState before the active session is read
		// further down, so a saved session is restored first.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall);
		Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
		listHeader = (TextView)findViewById(R.id.listHeader);
		listHeader.setTypeface(tf);
		
		
		
		rb = (RadioGroup) findViewById(R.id.radiogroup);
		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			 
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Session session;
		        switch(checkedId) {
		        		         
		            case R.id.btnNewsMenu:
		            	
		                    // isOnline accepts any network that is connected or connecting,
		                    // not only Wi-Fi.
		                    if (!isOnline()) {
				 				networkMessage();
				 			}else{
		            			Intent intent = new Intent(FanWallPageIndicatorActivity.this,NewSplashActivity.class);
		          				// Calling finish first keeps this screen off the back stack once
		          				// the next screen starts.
		          				finish();
		            			startActivity(intent);
		            		}
		                    
		                    break;
		            
		                    case R.id.btnAgendaMenu:
		                        
		                        if (!isOnline()) {
					 				networkMessage();
					 			}else{
					 				
					 				
					 				session = Session.getActiveSession();
					                     // Set before the session opens, so that when the open
					                     // completes, onSessionStateChange calls handleRequest and
					                     // it takes the agenda branch.
					                     request = "agenda";
									
									 // There are three cases. With no session, a new one is
									 // created and opened for read with basic_info. A session that
									 // is neither opened nor closed is opened as it stands. Any
									 // other session goes straight to handleRequest.
									 if (session == null) {
								        	session = new Session(FanWallPageIndicatorActivity.this);
								        	session.openForRead(new Session.OpenRequest(FanWallPageIndicatorActivity.this).setPermissions(Arrays.asList(PERMISSION)).setCallback(callback));
								        	
								        } else if (!session.isOpened() && !session.isClosed()) {
								        	session.openForRead(new Session.OpenRequest(FanWallPageIndicatorActivity.this)
								        			.setPermissions(Arrays.asList(PERMISSION))
								        			.setCallback(callback));
								        } else {
								        	handleRequest();
								        }
					 					
	            				   }
					 			rb.check(R.id.btnFanWallMenu);
					 			
					                  break;
		                        
		                   
		                	
		                // The media and bio items start their screens without the network check.
		                case R.id.btnMediaMenu:
		            		 	Intent intent1 = new Intent(FanWallPageIndicatorActivity.this,MainActivity.class);
		          				finish();
		            			startActivity(intent1); 
		                	       	    
		            		break;	 
		            	
		                case R.id.btnBioMenu:
		            	  
		                	 	Intent intent2 = new Intent(FanWallPageIndicatorActivity.this,BioPageIndicatorActivity.class);
		          				finish();
		            			startActivity(intent2);
		                	
		                    break;
		                    
		        
		            	}
		        }
		    });
		
		
		// The feed loads on create only when the session is already open; otherwise nothing is
		// requested until a menu choice opens one.
		Session session = Session.getActiveSession();
		
        if (session.isOpened()) {
        	request = "feed";
        	// The dialog cannot be cancelled, so it stays up until the feed callback or the
        	// exception handler in handleRequest dismisses it.
        	pDialog = new ProgressDialog(this);
			pDialog.setMessage("A carregar mensagens. Aguarde um momento...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
        	handleRequest();
        	
           
        } 
		
		
		
	}
	
	
	
	 public static void requestPublishPermissions(Activity activity, Session session) {
	        // A null session does nothing. Otherwise publish_actions is requested with a friends
	        // audience. The result returns through onActivityResult under code 100, and uiHelper
	        // forwards it to the session.
	        if (session != null) {
	            // Request publish permission
	            Session.NewPermissionsRequest newPermissionsRequest = new Session
	                    .NewPermissionsRequest(activity, PUBLISH_PERMISSION)
	                    .setDefaultAudience(SessionDefaultAudience.FRIENDS)
	                    .setRequestCode(REAUTH_ACTIVITY_CODE);
	            session.requestNewPublishPermissions(newPermissionsRequest);
	        }
	    }
	
	private void onSessionStateChange(Session session, SessionState state,Exception exception) {
		// OPENED_TOKEN_UPDATED counts as opened, so gaining new permissions also replays the
		// pending request.
		if (session != null && (session.isOpened() || state.equals(SessionState.OPENED_TOKEN_UPDATED))) {
            handleRequest();
        } else if (exception != null || session.isClosed()) {
          
           // After an error or a close, a new session that has not been opened replaces the active
           // one. The next agenda tap then finds it neither opened nor closed and opens it again.
           Session.setActiveSession(null);
		   Session.setActiveSession(new Session(FanWallPageIndicatorActivity.this));
        	
        }
	
		
	}

    private void handleRequest()
    {
    	
    	final Intent agenda;
    	try{
    		// The comparisons ignore case, and a request string that matches no branch does
    		// nothing.
    		if(request.equalsIgnoreCase("post")){
    	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	    	    builder.setTitle("Escrever na fanwall...");

    	    	    final EditText input = new EditText(this);
    	    	    input.setInputType(InputType.TYPE_CLASS_TEXT);
    	    	    builder.setView(input);
    	    	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
    	    	        @Override
    	    	        public void onClick(DialogInterface dialog, int which) {
    	    	        	// The typed text is sent as a comment on post_id. On success the
    	    	        	// activity restarts itself with the "pos" extra, so the feed reloads
    	    	        	// on the same page.
    	    	        	Facebook.commentPost(post_id, FanWallPageIndicatorActivity.this, input.getText().toString(),new Callback(){
    	    	           		public void onCompleted(Response response) {	
    	    	           			FacebookRequestError error = response.getError();
    	           				      	if(error != null) {
    	           				      		Toast.makeText(FanWallPageIndicatorActivity.this, "Erro ao comentar.Por favor, tente mais tarde.",Toast.LENGTH_SHORT).show();
    	           				       				      
    	           				        } else { 
    	           				        
    	           				        
    	           				        	Toast.makeText(FanWallPageIndicatorActivity.this, "Comentário enviado com sucesso.",Toast.LENGTH_SHORT).show();
    	        		    		            Intent reload = new Intent(FanWallPageIndicatorActivity.this,FanWallPageIndicatorActivity.class);
    	           	        		    		reload.putExtra("pos", String.valueOf(pos));
    	           	        		    	 	finish();
    	           	        		        	startActivity(reload);
    	           				        	
    	          				        }
    	    	           		}
    	    	    	   });
    	    	           
    	    	    }
    	    	   
    	    	});

    	    	    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
    	    	        @Override
    	    	        public void onClick(DialogInterface dialog, int which) {
    	    	            dialog.cancel();
    	    	        }
    	    	    });

    	    	    builder.show();
    	    	
    	   
    	   }else if(request.equalsIgnoreCase("like")){
    		   
    		   // The outcome is only reported by toast; the feed is not reloaded.
    		   Facebook.likePost(post_id, FanWallPageIndicatorActivity.this,new Callback(){
  	    		 	
  	    	    	 public void onCompleted(Response response) 
  	    	    		{ 
  	    	    		 FacebookRequestError error = response.getError();
  	    				      if (error != null) {
  	    				    	Toast.makeText(FanWallPageIndicatorActivity.this, "Ocorreu um erro. Por favor tente mais tarde.", Toast.LENGTH_SHORT).show();
  	    				       				      
  	    				      } else { 
  	    					 Toast.makeText(FanWallPageIndicatorActivity.this, "Gostou.", Toast.LENGTH_SHORT).show();
  	    				   
  	    			    	  } 
  	    	    		 }	
  	    	        }
  	       		); 
    		   
    		   
    	   }else if(request.equalsIgnoreCase("feed")){
    		   
    		   Facebook.getFeed(new Callback(){

   	    			public void onCompleted(Response response) 
   	    			{   
   	    					// The dialog is dismissed before the response is checked, so a failed
   	    					// load does not leave it on screen.
   	    					if (pDialog != null) {
   	    						pDialog.dismiss();
   	    					}
   	    					
   	               	     // A response with no graph object is treated the same as an error.
   	               	     JSONObject graphResponse = response.getGraphObject() != null ? response.getGraphObject().getInnerJSONObject() : null;
   	               	     FacebookRequestError error = response.getError();
   	       				  if (error != null || graphResponse == null) {
   	       					Toast.makeText(FanWallPageIndicatorActivity.this, "Ocorreu um erro. Por favor tente mais tarde.", Toast.LENGTH_SHORT).show();
   						      				       				      
   	       				  } else { 
   	         			  
   	       					
   	       					    	
   	       						    try {
   	       						    	jArray = graphResponse.getJSONArray("data");
   	       						    
   	       						    for(int i=0;i < jArray.length();i++)
   	       			     			 {
   	       						    	JSONObject obj = jArray.getJSONObject(i);
   	       		     				   
   	       		     				 	post_id = obj.getString("id");
   	       		     				 	
   	       		     				 	
   	       		     				 	
   	       			     				// Parallel lists: index j in mensagens and index j in
   	       			     				// ids_from describe the same comment.
   	       			     				ArrayList<String> mensagens = new ArrayList<String>();
   	       			     				ArrayList<String> ids_from = new ArrayList<String>();
   	       			     				 
										if (obj.has("message")) {
   	       			     					   titulo = obj.getString("message");
   	       			     				
   	       			     				}else{
   	       			     				   titulo = "";
   	       			     				}
   	       			     				 if (obj.has("picture")) {
   	       			     					  imagem = obj.getString("picture");
   	       			     				
   	       			     				 }else{
   	       			     					imagem = "";
   	       			     				 }
   	       			     				 if (obj.has("comments")) {
   	       			     					 JSONObject comments = obj.getJSONObject("comments");
	       			     				
   	       			     					 JSONArray jArr = comments.getJSONArray("data");
   	       			     					for(int j=0;j < jArr.length();j++)
   	       			     				     {
   	       			     						JSONObject data = jArr.getJSONObject(j);
   	       			     						// A comment without "from" or "message" throws
   	       			     						// JSONException, which ends the whole loop; posts
   	       			     						// added before that point are kept.
   	       			     						JSONObject from = data.getJSONObject("from");
   	       			     						mensagens.add(data.getString("message"));
   	       			     				    
   	       			     						ids_from.add(from.getString("id"));
   	       			     				    
   	       			     				    }
   	       			     			
   	       			     				 }
   	       			     				
   	       			     				// Posts that lack text or a picture are dropped. Because
   	       			     				// of this, a pager index can differ from the post's index
   	       			     				// in jArray: if post 0 has no picture, post 1 becomes page
   	       			     				// 0.
   	       			     				if(!titulo.equalsIgnoreCase("") && !imagem.equalsIgnoreCase("")){
	       			     					 fanswall.add(new FansWall(mensagens,ids_from,post_id,titulo,imagem));
   	       			     				}
   	       			     			 
   	       		     			 }
   	       						   	
   	       						    } catch (JSONException e) {
   	       						    	
   	       						    	e.printStackTrace();
   	       						    }
   	       						    
   	       				   // Defaults to the first page. A "pos" extra of "3" opens the fourth
   	       				   // page.
   	       				   int val = 0;
 		 					   
 		 					if(getIntent().getStringExtra("pos")!=null){
 		 						
 		 						val = Integer.parseInt(getIntent().getExtras().getString("pos"));
 		 						
 		 						}
 		 					
 		 					FanWallViewPagerAdapter adapter = new FanWallViewPagerAdapter(FanWallPageIndicatorActivity.this, fanswall);
 							       
 							ViewPager myPager = (ViewPager) findViewById(R.id.fanwallpager);
 							// The adapter is set even when no post qualified, which leaves the
 							// pager empty.
 							myPager.setAdapter(adapter);
 							myPager.setCurrentItem(val);
 		 						  				   				        	
   	    			     }
   	    			     }
   	    			 
   		    }); 
    		   
    	
    	}else if(request.equalsIgnoreCase("agenda")){
    			// This branch is reached only once the session is open, through the agenda menu.
    			agenda = new Intent(FanWallPageIndicatorActivity.this, AgendaActivity.class);
    	       		          			
    	       		     finish();
    	       			 startActivity(agenda);
    		   
    		   
    	
    	}
    	
    	}catch(Exception ex){
    		// On any exception, the dialog is dismissed, the active session is replaced with a new
    		// one that has not been opened, and handleRequest runs again with the same request
    		// string.
    		if (pDialog != null) {
				pDialog.dismiss();
			}
    		Session.setActiveSession(null);
		    Session.setActiveSession(new Session(FanWallPageIndicatorActivity.this));
		    handleRequest();
		   
    		
    	}
    	
    	}
   

	

    @Override
	protected void onResume() {
	    super.onResume();
	    // The helper has to see resume, pause, save, result and destroy so that the session tracks
	    // this activity's lifecycle.
	    uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards login and permission results, including REAUTH_ACTIVITY_CODE 100, to the
	    // session.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	   
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	    // Closed with its window, so a feed that arrives after a rotation finds it already gone.
	    if (pDialog != null) {
	    	pDialog.dismiss();
	    }
	}
	
	public void onBackPressed() {
		
		// Back always goes to MainActivity, not to the screen that opened this one.
		finish();
		Intent intent = new Intent(FanWallPageIndicatorActivity.this,MainActivity.class);
	    startActivity(intent);
	}
	
	public boolean isOnline() {
		 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    boolean isConnected = activeNetwork != null &&
	                          activeNetwork.isConnectedOrConnecting();
	    // The result is simply isConnected.
	    if(isConnected == false)
			 {
		    
		    return false;
		       
			 }else{
			 
			 return true;
		 }
    }
	
	public void networkMessage() {
		 // The checked button resets to the fan wall item. Checking it fires the menu listener
		 // again, but that id has no case, so nothing runs.
		 rb.clearCheck();
		 rb.check(R.id.btnFanWallMenu);
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(FanWallPageIndicatorActivity.this);
 		
 			alertDialog.setTitle("Erro de Rede...");
 	  
 	
 			alertDialog.setMessage("Deseja ir para as definições de WIFI?");
 	
 			alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() { 
 				public void onClick(DialogInterface dialog, int which) {
 						dialog.cancel();
 				}
 			});	
 			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
 				
 						public void onClick(DialogInterface dialog, int which) {
 							// Opens the system Wi-Fi picker through its action string.
 							startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
 						}
    	    });	
    	    alertDialog.show();
    	    }

	
}
