/*
 * Lists the Android activity lifecycle and result callbacks that each SDK adapter receives from
 * the host activity.
 */
package com.calrilia.sdk;

import android.app.Activity;
import android.content.Intent;

public interface SDKActivityLifeInterface {
	//---android life
	 void OnCreate(Activity activity);
	    void OnStop();
	    void OnPause();
	    void OnResume();
	    void OnStart();
	    void OnActivityResult(int requestCode, int resultCode, Intent data);
}
