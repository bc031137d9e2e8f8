/*
 * Implements every SDKBase callback by appending one line to a shared static list, naming the call
 * and its key arguments. Tests can then check a whole call sequence with one list equality. The
 * list is static and never cleared in this class, so each test must clear it before acting. The
 * text of each entry is what the tests' expected strings are matched against.
 */
package com.calrilia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calrilia.sdk.params.LoginParam;
import com.calrilia.sdk.params.PayParam;
import com.calrilia.sdk.params.ShareParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for a game's SDK, named in the tests' sdks.json: it records each call it gets.
 */
public class RecordingSdk extends SDKBase
{
    public static final List<String> calls = new ArrayList<>();

    @Override
    public void Setup(String appId)
    {
        calls.add("Setup " + appId);
    }

    @Override
    public void Login(LoginParam param)
    {
        // Fields are joined with single spaces, so an entry is compared as one whole string.
        calls.add("Login " + param.LoginType + " " + param.StrVal + " " + param.IntVal);
    }

    @Override
    public void Logout()
    {
        calls.add("Logout");
    }

    @Override
    public void SwitchAccount()
    {
        calls.add("SwitchAccount");
    }

    @Override
    public void Share(ShareParam param)
    {
        calls.add("Share " + param.Title + " " + param.Congtent);
    }

    @Override
    public void Pay(PayParam param)
    {
        calls.add("Pay " + param.Order + " " + param.price + " " + param.Count);
    }

    @Override
    public void AfterPaySuccess(String psr)
    {
        calls.add("AfterPaySuccess " + psr);
    }

    @Override
    public void OnCreate(Activity activity)
    {
        // The simple class name keeps the entry independent of the activity's package.
        calls.add("OnCreate " + activity.getClass().getSimpleName());
    }

    @Override
    public void OnStart()
    {
        calls.add("OnStart");
    }

    @Override
    public void OnResume()
    {
        calls.add("OnResume");
    }

    @Override
    public void OnPause()
    {
        calls.add("OnPause");
    }

    @Override
    public void OnStop()
    {
        calls.add("OnStop");
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The Intent is left out of the entry, so only the two codes are compared.
        calls.add("OnActivityResult " + requestCode + " " + resultCode);
    }
}
