/*
 * Refreshes user center data off the main thread. doInBackground either syncs the account or
 * fetches the vip message and encodes the outcome as a "code:value" string. onPostExecute then
 * reads the code to decide which text views to refresh from stored data. The task reaches into the
 * activity's eidText and passwordText fields and skips each one that is null.
 */
package ect.emessager.main.user.ui;

import android.os.AsyncTask;
import android.os.Looper;

import ect.emessager.sim.Logger;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.VipEidClient;
import ect.emessager.main.user.vip.VipPermission;

class UserCenterRefreshTask extends AsyncTask<Integer, Void, String> {

   private final UserCenterActivity activity;

   public UserCenterRefreshTask(UserCenterActivity activity) {
       this.activity = activity;
   }

   @Override
   protected String doInBackground(Integer... params) {

   	return loadRefreshValue(params);
   }

   @Override
   protected void onPostExecute(String params) {

   	updateViews(params);
   }

   /**
    * 0: sync the account and return the eid, 1: return the vip message
    */
   protected String loadRefreshValue(Integer... params) {

   	// Stays empty when the sync fails or the first parameter is neither 0 nor 1; an empty result
   	// later updates nothing because it has no colon.
   	String refreshValue = "";
       // Attaches a Looper to the worker thread if it has none; only the code 0 branch quits it
       // again.
       if (Looper.myLooper() == null)
           Looper.prepare();
       Logger.info("vip", "UserCenterActivity refresh_init_serve doInBackground...");

       // Callers must pass at least one integer; execute(0) with a successful sync yields "0:"
       // followed by the stored eid.
       if(params[0] == 0){
       	boolean success = new VipEidClient().syncVipAccount(activity);
           if (success) {
           	refreshValue = "0:" + UserStore.getEid(activity); 
           }

           Looper.myLooper().quit();
       }else
       if(params[0] == 1){
       	refreshValue = "1:"+ VipPermission.getVipMessageForType(activity);
       }

       Logger.info("vip", "UserCenterActivity refresh_init_serve doInBackground..refreshValue."+refreshValue);
       
       return refreshValue;
   }

   protected void updateViews(String params) {

   	super.onPostExecute(params);
   	
   	Logger.info("vip","UserCenterActivity refresh_init_serve onPostExecute...");
   	
       if (params.contains(":")) {
       	
       	// Only the code before the first colon is used; the views read their text again from
       	// UserStore and VipPermission rather than from the value part.
       	String[] refresh = params.split(":");
       	if(Integer.parseInt(refresh[0]) == 0){
           	Logger.info("vip","UserCenterActivity refresh_init_serve onPostExecute refresh_eid");
           	
           	if(activity.eidText != null){
           		activity.eidText.setText(UserStore.getEid(activity));
           		activity.eidText.invalidate();
           	}
       	}
       	else if(Integer.parseInt(refresh[0]) == 1){
           	Logger.info("vip","UserCenterActivity refresh_init_serve onPostExecute refresh_init_serve");
           	
           	if(activity.eidText != null){
           		activity.eidText.setText(UserStore.getEid(activity));
           		activity.eidText.invalidate();
           	}
           	if(activity.passwordText != null){
           		activity.passwordText.setText(VipPermission.getVipMessageForType(activity));
           		activity.passwordText.invalidate();
           	}
       	}
       }
   }
}
