/*
 * Gives every SDK adapter empty default implementations of the account, share and payment
 * operations and of the lifecycle callbacks. A subclass overrides only what it supports, and any
 * call it leaves alone does nothing.
 */
package com.calrilia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calrilia.sdk.params.LoginParam;
import com.calrilia.sdk.params.PayParam;
import com.calrilia.sdk.params.ShareParam;

public class SDKBase implements SDKActivityLifeInterface {
	//---specialy method
    public void Setup(String appId){}

	public void Login(LoginParam param){}
    public void Logout(){}
    public void SwitchAccount(){}

    public void Share(ShareParam param){}

    public void Pay(PayParam param){}
    public void AfterPaySuccess(String psr){}

	//---android life
	@Override
	public void OnCreate(Activity activity) {

	}

	@Override
	public void OnStop() {

	}

	@Override
	public void OnPause() {

	}

	@Override
	public void OnResume() {

	}

	@Override
	public void OnStart() {

	}

	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {

	}


}
