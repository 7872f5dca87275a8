/*
 * Shows one randomly chosen image for the page whose id arrives in the pageID extra, then closes
 * itself after three seconds. onCreate reads that page's list of image names from the content
 * database, picks one at random and posts a delayed Runnable that finishes the activity. Unlike
 * SponsorScreen, it starts no further activity, so the user lands back on whichever screen
 * launched it.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.util.Random;

public class SponsorScreenFinish extends Activity{
	
	//Splash screen timer
	final int SPLASH_DISPLAY_LENGHT = 3000;
	TouchImageView imgView;
	String pageInfo;
	Bundle extras; 
	
	protected boolean _active = true;
	/**
	 * Loop limit in milliseconds for waitingTime, equal to the three-second display length; at 100
	 * ms per step that is 30 iterations.
	 */
	protected int _dbDownloadTime = 3000;
	
	/** Called when the activity is first created. */ 
    @Override
    public void onCreate(Bundle savedInstance){
    	super.onCreate(savedInstance);
    	setContentView(R.layout.sponsor);
    	
    	DataBaseHelperContent db = new DataBaseHelperContent(this, getString(R.string.dataPath));
    	db.openDataBase();
    	
    	imgView = (TouchImageView) findViewById(R.id.floorplanImage);
    	
    	extras = getIntent().getExtras();
    	try {
	    	String[] graphicPage = db.getExhibitionImage(extras.getInt("pageID"));
	    	Random random = new Random();
	        // nextInt needs a positive bound. For a page with three images it returns 0, 1 or 2,
	        // but an empty array, like missing extras, throws. The catch below swallows it, so
	        // setImageDrawable is skipped.
	        int IDtoTake = random.nextInt(graphicPage.length);
			Drawable image = BitmapDrawable.createFromPath(getString(R.string.dataPath)+graphicPage[IDtoTake]);
		    imgView.setImageDrawable(image);
    	}catch(Exception e){}
    	db.close();
	   	
    	//Asynchronys task
		new Handler().postDelayed(new Runnable(){
			public void run(){
				new waitingTime().execute();
				// Finishing here, rather than starting an activity, returns the user to the screen
				// that launched this one.
				SponsorScreenFinish.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
    }
    
    //Asynchronys task
    private class waitingTime extends AsyncTask<Object, Object, Object>{
    	@Override
    	protected Object doInBackground(Object... arg0) {
    		Thread sponsorTread = new Thread(){
    			@Override
    			public void run(){
    				int progress = 0;
    				try {
						while (_active && (progress < _dbDownloadTime)){
							sleep(100);
							if(_active)
								progress += 100;
						}
    				}catch (InterruptedException e) {
    					//do nothing
    				}finally {
    					SponsorScreenFinish.this.finish();
    				}
    			}
    		};
    		return null;
    	}
    	
    }
	

}
