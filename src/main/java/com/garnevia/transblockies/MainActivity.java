/*
 * Runs the game activity that loads the ad networks, analytics, Google Play Games and in-app
 * billing, and exposes them as static methods that the game calls through the single saved
 * instance. Billing starts in onCreate; once setup succeeds it queries the owned items into
 * boughtMap, and purchase callbacks add to the same map, which isBought reads under purchaseLock.
 * The Google Play Games client is created only when initScores is called. After that, onStart and
 * onStop connect and disconnect it, and connection failures go through a resolution flow guarded
 * by mResolvingError. Rewarded-video callbacks from three networks set one shared flag, which the
 * game reads and resets with checkAndClearRV.
 */
package com.garnevia.transblockies;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.haxe.lime.GameActivity;

import ozdyutil.IabHelper;
import ozdyutil.IabResult;
import ozdyutil.Inventory;
import ozdyutil.Purchase;

/**
 * Receives the Google API client's connection callbacks itself, so initScores can pass the
 * instance as both listener and context.
 */
public class MainActivity extends GameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final boolean EnableAppLovin = true;
	private static final boolean EnableHeyzap = true;
	
	//App SDK Keys
	private static final String ADMOB_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private static final String HEYZAP_KEY = "YOUR_HEYZAP_KEY";
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String ADBUDDIZ_PUBLISHER_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	private static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
	private static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";
	private static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
	private static final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	private static final String PLAY_BILLING_KEY = "YOUR_PLAY_BILLING_PUBLIC_KEY";
	
	/**
	 * Set in onCreate; every static entry point that dereferences it may only run after the
	 * activity has been created.
	 */
	private static MainActivity instance = null;
	
	static final String TAG = "ozdy";
	
	//chartboost stuffs
	private static Chartboost cb;
	
	//Google Ad Stuffs
	private static InterstitialAd adMobInterstitial = null;
    private static AdView adView = null;
    private static AdRequest adRequest = null;
    
  	//Google Play Services Stuff
  	private static GoogleApiClient mGoogleApiClient = null;
  	private static VunglePub vunglePub = null;
  	
  	//rv stuff
  	private static String DEVICE_ID = null;
  	/**
  	 * Holds 1 after a rewarded video completes and 0 otherwise. Several rewards before one read
  	 * collapse into a single 1.
  	 */
  	private static int rvResult = 0;
  	private static Object rvLock = new Object();
  	
  	//Purchase stuff
  	final static int RC_REQUEST = 10001; // arbitrary number
  	/**
  	 * Guards boughtMap, which billing callbacks write and isBought reads.
  	 */
  	private static Object purchaseLock = new Object();
  	/**
  	 * Nulled in onDestroy; the billing listeners check for null so that callbacks arriving after
  	 * disposal are dropped.
  	 */
  	private static IabHelper mHelper = null;
  	/**
  	 * Becomes true only after setup succeeds; makePurchase and restorePurchases refuse to run
  	 * until then.
  	 */
  	private static Boolean iabSetup = false;
  	/**
  	 * Maps a SKU to 1 when it is owned or bought; entries are only added, never removed, so a SKU
  	 * stays marked for the life of the process.
  	 */
  	private static Map<String, Integer> boughtMap = new HashMap<>();
  	private static String purchaseProductId = null;
  	
  	//Device ID stuff
  	public static String deviceId = null;

  	//Flurry Stuff
  	public static void flurryEventArgs(final String eventName, final String args){
  		// Splits args on commas, then splits each piece at its first colon, so "a:1,b:x:y" yields
  		// a="1" and b="x:y". A repeated key keeps its last value, and the event is logged as
  		// timed.
  		if (args != null && args.length()>0){
  			Map<String, String> eventParams = new HashMap<String, String>();
  			String[] bits = args.split(",");
  			for ( String s : bits ) {
  				// A piece with no colon gives -1 here, and the following substring(0, -1) throws
  				// StringIndexOutOfBoundsException.
  				int colonIndex = s.indexOf(":");
  				eventParams.put(s.substring(0,colonIndex), s.substring(colonIndex+1)); 
  			}
  			FlurryAgent.logEvent(eventName, eventParams, true);
  		} else {
  			FlurryAgent.logEvent(eventName);
  		}
  	}
  	
  	//Purchase helper things
  	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Called after setup and again on each restorePurchases. It only adds the returned SKUs to
        // boughtMap, so an item missing from a later query stays marked as bought.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }
            List<Purchase> allPurchases = inventory.getAllPurchases();
            synchronized (purchaseLock) {
	            for(Purchase p : allPurchases) {
	            	if (p != null) {
		            	boughtMap.put(p.getSku(), 1);
	            	}
	            }
            }
            
            Log.d(TAG, "Query inventory was successful.");
        }
    };
    
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached through onActivityResult, which hands the purchase result to mHelper. Only a
        // successful purchase marks the SKU.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }
          
            Log.d(TAG, "Purchase successful of" + purchase.getSku());
            synchronized (purchaseLock) {
            	 boughtMap.put(purchase.getSku(),  1);
            }
        }
    };
  	
  	/**
  	 * Builds the client only on the first call; any later call does nothing. Building and
  	 * connecting are posted to the UI thread, so the client is not yet set when this method
  	 * returns.
  	 */
  	public static void initScores() {
  		if (mGoogleApiClient == null){
  			instance.runOnUiThread(new Runnable() {
  	            public void run() {
  	            	Log.d(TAG, "We try to init scores!");
  	            	mGoogleApiClient = new GoogleApiClient.Builder(instance)
  	            	.addConnectionCallbacks(instance)
  	        		.addOnConnectionFailedListener(instance)
  	        		.addApi(Plus.API)
  	        		.addScope(Plus.SCOPE_PLUS_LOGIN)
  	        		.addApi(Games.API)
  	        		.addScope(Games.SCOPE_GAMES)
  	        	    .build();
  	            	// Clears any leftover resolution state so the first failure can start a fresh
  	            	// resolution in onConnectionFailed.
  	            	mResolvingError = false;
  	        		mGoogleApiClient.connect();
  	            }
  	        });
  		}  		
  	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		instance = this;
		
		Log.d(TAG, "is this working?");
		
		// Create the helper, passing it our context and the public key to verify signatures with
		String base64EncodedPublicKey = PLAY_BILLING_KEY;
		// Billing is created before any ad SDK so that its asynchronous setup begins as early as
		// possible.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
        
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Set only after the success and disposal checks pass, so a failed setup leaves
                // purchases disabled for this run.
                iabSetup = true;
                
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
     
		//chartboost
		if(CHARTBOOST_APP_ID != null){
			
			cb = Chartboost.sharedChartboost();
			if(cb != null)
				cb.onCreate(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, null);
			
			// Start the Chartboost session
			if(cb != null)
				cb.startSession();			
			// Cache an interstitial
			if(cb != null)
				cb.cacheInterstitial();
		}
		
		//heyzap
		if(EnableHeyzap){
			HeyzapAds.start(HEYZAP_KEY, this);
		    IncentivizedAd.setOnIncentiveResultListener(heyzapResultListener);
		    IncentivizedAd.fetch();
		}
		
		//AdBuddiz
		if(ADBUDDIZ_PUBLISHER_KEY != null){
			AdBuddiz.setPublisherKey(ADBUDDIZ_PUBLISHER_KEY);
			AdBuddiz.cacheAds(this);
		}
		
		//admob
		if(ADMOB_BANNER_UNIT_ID != null){
			// Loads both the interstitial and the banner; the banner starts hidden until
			// showAdMobBanner is called.
			createAdMob("up");
		}
		
		//applovin
		if(EnableAppLovin){
		    AppLovinSdk.initializeSdk(this);
		}
		
		//vungle
		if(VUNGLE_APP_ID != null){
			vunglePub = VunglePub.getInstance();
			vunglePub.init(this, VUNGLE_APP_ID);
			vunglePub.setEventListeners(vungleListener);			
		}
		
		// AdColony app ID, app version and zone ID
		if(ADCOLONY_APP_ID != null){
			AdColony.configure(this, "version:1.0,store:google", ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
			AdColony.addV4VCListener( adColonyListener );
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		Log.d(TAG, "is on start");
		// Reconnects a client that is neither connected nor connecting, as after onStop. It does
		// nothing while an error resolution is in progress.
		if (!mResolvingError && mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected() )
			{
				Log.d(TAG, "ok lets connect");
				mGoogleApiClient.connect();
			}
		// Chartboost and Flurry receive the same start and stop events as the activity so their
		// sessions follow its visibility.
		if(cb != null)
			cb.onStart(this);
		if(FLURRY_APP_ID != null)
			FlurryAgent.onStartSession(this, FLURRY_APP_ID);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (vunglePub != null) {
        	vunglePub.onResume();
		}
        if(FACEBOOK_APP_ID != null){
			AppEventsLogger.activateApp(this, FACEBOOK_APP_ID);
			Log.d(TAG, "FB APP ID!" + FACEBOOK_APP_ID);
		}
        if(ADCOLONY_APP_ID != null)
        	AdColony.resume(this);
    }
	
	@Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (vunglePub != null) {
        	vunglePub.onPause();
		}
        if(ADCOLONY_APP_ID != null)
        	AdColony.pause();
    }
	
	@Override
	protected void onStop(){
		// Disconnects on every stop, and onStart reconnects the client, so the connection only
		// lasts while the activity is visible.
		if(mGoogleApiClient != null){
			mGoogleApiClient.disconnect();
		}
		if(cb != null)
			cb.onStop(this);
		if(FLURRY_APP_ID != null)
			FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if(adView != null)
			adView.destroy();
		if(cb != null)
			cb.onDestroy(this);
		super.onDestroy();
		
	    // very important:
        Log.d(TAG, "Destroying mHelper.");
        if (mHelper != null) {
        	// Disposing before nulling releases the billing service. The null then makes any late
        	// billing callback return early.
        	mHelper.dispose();
        	mHelper = null;
        }
	}

	@Override
	public void onBackPressed() {
		// If an interstitial is on screen, close it. 
		// Otherwise, continue as normal.
		if(!cb.onBackPressed())
			super.onBackPressed();
	}
	

	/**
	 * Does nothing if the client was never created or is not connected at the moment; the unlock
	 * is not queued for later.
	 */
	public static void unlockAchievement(String id) {
		
		if( mGoogleApiClient != null){
			if(mGoogleApiClient.isConnected()) {
				Games.Achievements.unlock(mGoogleApiClient, id);
			}
		}
	}
	
	public static void showAchievements(){
		if( mGoogleApiClient != null){
			// When the client is idle, this call only starts connecting and shows nothing, so the
			// game has to call again once connected. While the client is connecting or an error is
			// being resolved, nothing happens at all.
			if(!mResolvingError && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected() )
			{
				mGoogleApiClient.connect();
			} else if(mGoogleApiClient.isConnected()) {
				// Request code 1234 does not match REQUEST_RESOLVE_ERROR, so onActivityResult
				// passes its result on to the billing helper and then to super.
				instance.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234);
			}
		}
	}
	
	public static void showScores(String leaderboardId){
		if( mGoogleApiClient != null){
			if(!mResolvingError && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected() )
			{
				mGoogleApiClient.connect();
			} else if(mGoogleApiClient.isConnected()) {
				// A null or empty id opens the list of all leaderboards instead of a single one;
				// both paths use request code 1233.
				if(leaderboardId != null && leaderboardId.length()>0)
					instance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId), 1233 );
				else
					instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 1233 );
			}
		}
	}
	
	public static void sendScore(String leaderboardId, int score){
		if( mGoogleApiClient != null){
			if(mGoogleApiClient.isConnected()) {
				Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
			}
		}		
	}	
	
	public static void showChartboost(){
		if(cb != null)
			cb.showInterstitial();
	}
	
	public static void showHeyzap(){
		com.heyzap.sdk.ads.InterstitialAd.display(instance);
	}
	
	public static void showAdMob(){
		instance.runOnUiThread(new Runnable() {
            public void run() {
            	// Shows only an interstitial that has finished loading. If it has not, that
            	// pending ad is dropped when the next line replaces it.
            	if (adMobInterstitial != null) {
	                if (adMobInterstitial.isLoaded()) {
	                    adMobInterstitial.show();
	                }
            	}
            	LoadAdmobInterstitial(); // load the next one.
            }
        });
	}
	
	public static void showAdBuddiz(){
		AdBuddiz.showAd(instance);		
	}
	
	public static void showAppLovin(){
		AppLovinInterstitialAd.show(instance);
	}
	public static void showVungle(){
		vunglePub.playAd();
	}
	
	public static void showChartboostMoreGames(){
		if(cb != null)
			cb.showMoreApps();
	}
	
	/**
	 * Each call creates a new interstitial and overwrites the previous reference, so only the most
	 * recent load can be shown.
	 */
	public static void LoadAdmobInterstitial(){
	    adMobInterstitial = new InterstitialAd(instance);
	  	adMobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_UNIT_ID);
	    adMobInterstitial.loadAd(new AdRequest.Builder().build());
	}
	
	public static void createAdMob(final String loc){
		instance.runOnUiThread(new Runnable() {
            public void run() {
            	LoadAdmobInterstitial();
            	// The banner view is added to the window only once, even if createAdMob runs
            	// again. It sits at the top of the screen, centered horizontally.
            	if(adView == null){
            		adView = new AdView(instance);
    				adView.setAdSize(AdSize.SMART_BANNER);
    				adView.setAdUnitId(ADMOB_BANNER_UNIT_ID);    	
    				LinearLayout ll = new LinearLayout(instance);
    				ll.setGravity(Gravity.CENTER_HORIZONTAL);
    				ll.addView(adView);    		
    				instance.addContentView(ll,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));		
            	}
        		
        		// The request is built once and reused on every later load.
        		if(adRequest == null){
        			adRequest =
        				    new AdRequest.Builder()
        				    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        				    	.build();
        		}
        		
        		adView.loadAd(adRequest);
        		// Hidden right after the load request, so the banner only appears when the game
        		// calls showAdMobBanner.
        		adView.setVisibility(View.GONE);	
            }
        });
	}
	
	
	/**
	 * Tries the market URI first and falls back to the store URI only when no activity can handle
	 * the first one. If store is null, the failure is swallowed.
	 */
	public static void RateApp(String market, String store){
		try {
		    Intent i = new Intent(Intent.ACTION_VIEW,
		            Uri.parse(market));
		    instance.startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			if(store != null){
				instance.startActivity(
		            new Intent(Intent.ACTION_VIEW,
		                Uri.parse(store)));	
			}
		}
	}
	
	/**
	 * Relies on createAdMob having set adView. Both methods post to the UI thread, so calling this
	 * after createAdMob runs them in order.
	 */
	public static void showAdMobBanner(){
		instance.runOnUiThread(new Runnable() {
            public void run() {
            	adView.setVisibility(View.VISIBLE);
            }
        });
	}
	
	public static void  hideAdMobBanner(){
		instance.runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(View.GONE);
			}
		});		
	}
	
	public static void showAdColonyRV(){
		AdColonyV4VCAd ad = new AdColonyV4VCAd();
		ad.show();
	}
	
	public static void showHeyzapRV(){
		IncentivizedAd.display(instance);
	}
	
	
	/**
	 * Called by every reward listener below; it only sets the flag, and checkAndClearRV is what
	 * consumes it.
	 */
	public static void rvSuccess(){
		synchronized(rvLock){
			rvResult =1;
		}
	}
	
	/**
	 * Reads and resets under one lock so a reward is reported exactly once. For example, after one
	 * completed video, the first call returns 1 and the next returns 0.
	 */
	public static int checkAndClearRV(){
		synchronized(rvLock){	
			int res = rvResult;
			rvResult=0;
			return res;
		}
	}
	
	public static void makePurchase(final String productId){
		// Returns silently before setup finishes, so a purchase requested that early is lost
		// rather than queued.
		if(mHelper == null || !iabSetup){
			Log.d(TAG, "Can't purchase, IAB not setup");
			return;
		}
		
		instance.runOnUiThread(new Runnable() {
            public void run() {
            	// RC_REQUEST lets mHelper recognise its own result in onActivityResult, which then
            	// calls mPurchaseFinishedListener.
            	mHelper.launchPurchaseFlow(instance, productId, RC_REQUEST,
                        mPurchaseFinishedListener, "");
            }
        });
	}
	
	/**
	 * Returns 1 for a SKU recorded by an inventory query or a purchase, and 0 for any other,
	 * including null.
	 */
	public static int isBought(String productId){
		synchronized(purchaseLock){
			int res = 0;
			if(boughtMap != null && boughtMap.containsKey(productId))
				res= boughtMap.get(productId);
			return res;
		}
	}
	
	/**
	 * Runs the same inventory query as setup; results are merged into boughtMap by
	 * mGotInventoryListener.
	 */
	public static void restorePurchases(){

		if(mHelper == null || !iabSetup){
			Log.d(TAG, "Can't restore purchases, IAB not setup");
			return;
		}
		
		instance.runOnUiThread(new Runnable() {
            public void run() {
            	mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
	}
		
	public static String GetDeviceId(){
		if (deviceId==null){
			// Builds "35" followed by seven digits, each the length of a build field modulo 10.
			// For example, a BOARD of 12 characters adds the digit 2.
			String m_szDevIDShort = "35" + 
					(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
					(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
					(Build.MANUFACTURER.length()%10) + (Build.MODEL.length()%10) + 
					(Build.PRODUCT.length()%10); 
			String serial;
			try {
			    // Read by reflection so that a missing field throws and falls through to the
			    // fallback below. On success, the value is returned without being stored in
			    // deviceId, so each such call rebuilds it.
			    serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			    //go ahead and return the serial for api => 9
			    return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
			} catch (Exception e) {
				// Only this fallback path caches its result in deviceId. The UUID takes the two
				// string hash codes as its high and low 64-bit halves.
				serial = "serial"; // fallback when SERIAL is unavailable
				deviceId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
			}
		}
		return deviceId;
	}
	
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String DIALOG_ERROR = "dialog_error";
	private static final String STATE_RESOLVING_ERROR = "resolving_error";
	/**
	 * True while a resolution activity or error dialog is pending. It blocks reconnects in
	 * onStart, showAchievements and showScores, and stops new resolutions from starting.
	 */
	private static boolean mResolvingError = false;
	/**
	 * Ignores failures when the client was never built. Otherwise it starts one resolution at a
	 * time: either a resolution activity that reports back through onActivityResult, or an error
	 * dialog that clears the flag when dismissed.
	 */
	@Override
    public void onConnectionFailed(ConnectionResult result) {

		if( mGoogleApiClient != null){
			Log.d(TAG, "connection failed");
		
			if(result.getErrorCode()==16) // android wear app not installed
			{
				Log.d(TAG, "android wear app no installed");
			}
			
	        if (mResolvingError) {
	            // Already attempting to resolve an error.
	        	Log.d(TAG, "we already resolving error");
	            return;
	        } else if (result.hasResolution()) {
	            try {
	                // The flag is set before the resolution starts, so a second failure that
	                // arrives meanwhile returns early instead of launching another resolution.
	                mResolvingError = true;
	                Log.d(TAG, "start start resolution for result");
	                result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
	                Log.d(TAG, "end start resolution for result");
	            } catch (IntentSender.SendIntentException e) {
	            	Log.d(TAG, "send intent exception!");
	                // There was an error with the resolution intent. Try again.
	            	mGoogleApiClient.connect();
	            }
	        } else {
	        	Log.d(TAG, "we gotta show error dialog");
	            // Show dialog using GooglePlayServicesUtil.getErrorDialog()
	            showErrorDialog(result.getErrorCode());
	            // Stays set until the dialog fragment is dismissed and calls onDialogDismissed.
	            mResolvingError = true;
	        }
		}
    }	

	/**
	 * The error code goes through the fragment's arguments, so a fragment recreated by the
	 * fragment manager can still read it.
	 */
	private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        DialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }    
    
    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
        // Lets the next connection failure start a new resolution, and lets the connect paths run
        // again.
        mResolvingError = false;
    }    
    
    /* A fragment to display an error dialog */
    public static class ErrorDialogFragment extends android.support.v4.app.DialogFragment {
        /**
         * Kept public and empty so the fragment manager can recreate the fragment; its state comes
         * only from the arguments.
         */
        public ErrorDialogFragment() { }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // Uses REQUEST_RESOLVE_ERROR so that a result from the dialog's action arrives in
            // onActivityResult on the same path as a resolution activity.
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    this.getActivity(), REQUEST_RESOLVE_ERROR);
        }

        /**
         * Casts the host to MainActivity, so the fragment must only be shown from this activity.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
        	 ((MainActivity)getActivity()).onDialogDismissed();
        }
    }    
        
    @Override
    public void onConnected(Bundle connectionHint) {
    	Log.d(TAG, "the good stuff goes here!");
    }
  
    @Override
    public void onConnectionSuspended(int cause) {
    	Log.d(TAG, "connection suspended :(");
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
    	// Handles only the resolution request. It clears the flag for any result code, but
    	// reconnects only when the user completed the resolution.
    	if (mGoogleApiClient != null &&  requestCode == REQUEST_RESOLVE_ERROR) {
	        mResolvingError = false;
	        if (resultCode == RESULT_OK) {
	            // Make sure the app is not already connected or attempting to connect
	            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
	                mGoogleApiClient.connect();
	            }
	        }
	    }
    	
        // Pass on the activity result to the helper for handling
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            // All results reach mHelper first; only those it does not claim are passed on to
            // super.
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    /**
     * Saves the resolution flag so a recreated activity can know that a resolution was pending.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }    
    
    /**
     * Sets the reward flag on a completed video and fetches the next one; an incomplete view
     * grants nothing and fetches nothing.
     */
    HeyzapAds.OnIncentiveResultListener heyzapResultListener = new HeyzapAds.OnIncentiveResultListener() {
        @Override
        public void onComplete(String tag) {
        	Log.d(TAG, "WE SHOWED A HEYZAP VIDEO!");
        	rvSuccess();
            IncentivizedAd.fetch();
        }

        @Override
        public void onIncomplete(String tag) {
        }
    };
      
    private final EventListener vungleListener = new EventListener(){

		@Override
		public void onVideoView(boolean iscompletedView, int watchedMillis,
				int videoDurationMillis) {
			    Log.d(TAG, "WE SHOWED A VUNGLE VIDEO!");
			// Grants the reward only for a fully watched video, whatever the watched milliseconds
			// are.
			if(iscompletedView){ // full video shown
				rvSuccess();
			}	
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {			
		}

		@Override
		public void onAdUnavailable(String reason) {
			
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
			
		}
		
	};

	private final AdColonyV4VCListener adColonyListener = new AdColonyV4VCListener(){
		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			// Grants the reward only when AdColony reports success; a failed reward is ignored
			// without logging.
			if(reward.success()){
				Log.d(TAG, "WE SHOWED AN ADCOLONY VIDEO!");
				rvSuccess();
			}
		}
		
	};

}
