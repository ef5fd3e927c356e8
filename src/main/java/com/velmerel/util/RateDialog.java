/*
 * Walks the user through a short chain of dialogs that ask them to rate the app or send feedback.
 * Building the object shows the first dialog at once: init works out the store package suffix from
 * the build flavor, then showRateDialog asks whether they enjoy the app. A yes leads through
 * showMarketDialog to the store page, and a no leads through showImproveDialog to an email draft.
 * Choosing to rate records has_rated through SharedPrefsManager, which must already hold a
 * context.
 */
package com.velmerel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velmerel.cheerleader.BuildConfig;
import com.velmerel.lyrics.R;

public class RateDialog {
	
	private Context mContext;
	private Activity mActivity;
	private String flavor;
	
	/**
	 * The activity hosts every dialog and starts the store and mail intents; its application
	 * context is used only to load string resources.
	 */
	public RateDialog(Activity activity){
		this.mActivity = activity;
		this.mContext = activity.getApplicationContext();
		init();
		
	}
	
	public void init(){
		
		// flavor is the suffix of the package id in the store links, e.g. "lyrics" gives
		// com.velmerel.lyrics.
		flavor = BuildConfig.FLAVOR;
		// Any flavor containing "love" maps to the single suffix "dailylove"; other flavors are
		// used as they are.
		if (flavor.contains("love")) {
			flavor = "dailylove";
		}
		
		showRateDialog();
		
	}
	
	public void showRateDialog(){
		
		// These code points lie above 0xFFFF, so getEmijoByUnicode turns each into a two-char
		// surrogate pair.
		String emoji_1 = getEmijoByUnicode(0x1F60A);
		String emoji_2 = getEmijoByUnicode(0x1F605);
		
		String btnPositive = mContext.getString(R.string.yes_love_it) + " " + emoji_1;        
        String btnNegative = mContext.getString(R.string.its_ok) + emoji_2;
		
		 AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
		 mAlertDialog.setMessage(mContext.getString(R.string.enjoying_title) + " " + mContext.getString(R.string.app_name) + "? ")
		 .setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	
	            	showMarketDialog();
	            	
	           }
	       })
	       .setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	  		
	        	    showImproveDialog();
	               	                   	
	               }
	           });
		 
		 // Create the AlertDialog object and show it
		 mAlertDialog.create().show();
		
	}
	
	public void showImproveDialog(){
		
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
		 mAlertDialog.setMessage(mContext.getString(R.string.improve_title))
		 .setPositiveButton(mContext.getString(R.string.email), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            		            	
	            	sendMail();
	            	
	           }
	       })
	       .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	  		
	        	    // Do nothing..            	                  	
	               }
	           });
		 
		 // Create the AlertDialog object and show it
		 mAlertDialog.create().show();
		
	}
	
	public void showMarketDialog(){
		
		String emoji_1 = getEmijoByUnicode(0x1F60D);
		
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
		 mAlertDialog.setMessage(mContext.getString(R.string.rate_title_1) + " " + emoji_1 + " " + mContext.getString(R.string.rate_title_2))
		 .setPositiveButton(mContext.getString(R.string.of_course), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	
	            	goToMarket();
	            	
	           }
	       })
	       .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	  		
	        	    // Do nothing..            	                  	
	               }
	           });
		 
		 // Create the AlertDialog object and show it
		 mAlertDialog.create().show();
		
	}
	
	public void goToMarket(){
		try {
			
			// The flag is set and saved before the intent starts, so it stays true even if neither
			// store intent can open.
			SharedPrefsManager.g_has_rated = true;
			SharedPrefsManager.saveSharedPrefers(SharedPrefsManager.HAS_RATED, SharedPrefsManager.g_has_rated);
			
			// The market scheme opens a store app; if no activity handles it,
			// ActivityNotFoundException sends control to the catch block, which opens the same
			// details page over https.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.velmerel." + flavor));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
			
		    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
		            Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel." + flavor)));
		
		}
		
	}
	
	public void sendMail(){
		
		String subject = "Feedback for " + mContext.getString(R.string.app_name) + " (Android app)";
		
		// Uri.encode escapes the spaces and parentheses in the subject so it survives as a mailto
		// query parameter.
		Uri uri = Uri.parse("mailto:feedback@quotesapp.example" + "?subject=" + Uri.encode(subject));
		// ACTION_SENDTO with a mailto data URI limits the chooser to apps that handle email.
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(uri);
		mActivity.startActivity(Intent.createChooser(i, "Send email"));
		
	}
	
	/**
	 * Character.toChars returns one char for code points up to 0xFFFF and a surrogate pair above
	 * that, so the result may have length two.
	 */
	public String getEmijoByUnicode(int unicode){
	   return new String(Character.toChars(unicode));
    }

}
