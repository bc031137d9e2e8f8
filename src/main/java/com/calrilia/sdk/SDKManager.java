/*
 * Routes SDK calls from the host, keyed by a string id, to SDKBase subclasses that are built by
 * reflection. OnCreate must come first: it stores the activity, then LoadSdks reads the asset
 * sdks.json, whose top-level keys are ids and whose string values are class names, and Regist puts
 * an instance of each class into the shared sdks map. After that, the operation methods look up
 * the id, decode any JSON argument with Gson into a params object, and forward the call. The
 * lifecycle methods pass each callback to every registered adapter.
 */
package com.calrilia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.calrilia.sdk.params.LoginParam;
import com.calrilia.sdk.params.PayParam;
import com.calrilia.sdk.params.ShareParam;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SDKManager {
    public static final String TAG = "SDKManager";
    private static SDKManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SDKManager GetInstance(){
        if(instance == null){
            instance = new SDKManager();
        }
        return instance;
    }

    private Activity activity;
    /**
     * Maps each sdk id from sdks.json to its adapter; because it is a HashMap, lifecycle callbacks
     * reach the adapters in no defined order.
     */
    private HashMap<String, SDKBase> sdks;

    public SDKManager(){
        sdks = new HashMap<>();
    }


    /**
     * Requires activity to be set, which OnCreate does before calling this. Lines are joined with
     * no separator, which is fine for JSON whose line breaks fall between tokens.
     */
    public void LoadSdks(){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager am = activity.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                am.open("sdks.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                //读取文件
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only printed; whatever was read stays in the
            // builder, so an absent file ends in the empty-config return below.
            e.printStackTrace();
        }

        String content = stringBuilder.toString();
        Log.i(TAG, content);
        if(content == null || content.isEmpty()){
            Log.e(TAG, "sdk config is empty");
            return;
        }

        //---parse json
        try {
            // Expected shape is {"pay": "pkg.PaySdk"}, which registers id pay with an instance of
            // class pkg.PaySdk.
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            while(keys.hasNext()){
                String key = keys.next();
                String val = json.getString(key);
                // Regist throws on a duplicate id or an unknown class; the exception leaves this
                // loop, so keys not yet visited are not registered, while keys registered earlier
                // stay.
                Regist(key, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads className through this class's class loader and creates it with its no-argument
     * constructor. A ClassNotFoundException reaches the caller, whereas a failure to construct the
     * object or cast it to SDKBase is printed here and leaves the id unregistered, so later calls
     * with that id only log "cant find sdk".
     */
    public void Regist(String id, String className) throws Exception {
        // Ids must be unique: the first registration wins and a second one throws.
        if(sdks.containsKey(id)){
            throw new Exception("this sdk already registed, sdk id="+ id + "-className="+className);
        }

        Class cls = this.getClass().getClassLoader().loadClass(className);
        if(cls == null){
            throw new Exception("cant load class, name="+ className);
        }

        //---instance
        try {
            SDKBase obj = (SDKBase)cls.newInstance();
            sdks.put(id, obj);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each operation below follows the same pattern: an unknown id is logged and nothing else
     * happens, so a call made before OnCreate has loaded the config is dropped apart from the log.
     */
    public void Setup(String sdk, String appId){
        if(sdks.containsKey(sdk)){
            sdks.get(sdk).Setup(appId);
        }
        else {
            Log.e(TAG, "cant find sdk id=" + sdk);
        }
    }

    /**
     * param is JSON whose keys match LoginParam field names, e.g. {"LoginType":1,"StrVal":"abc"};
     * fields missing from the JSON keep Java defaults, here IntVal stays 0.
     */
    public void Login(String sdk, String param){
        if(sdks.containsKey(sdk)){
            LoginParam p = FromJson(LoginParam.class, param);
            sdks.get(sdk).Login(p);
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }
    public void Logout(String sdk){
        if(sdks.containsKey(sdk)){
            sdks.get(sdk).Logout();
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }
    public void SwitchAccount(String sdk){
        if(sdks.containsKey(sdk)){
            sdks.get(sdk).SwitchAccount();
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }

    public void Share(String sdk, String param){
        if(sdks.containsKey(sdk)){
            ShareParam p = FromJson(ShareParam.class, param);
            sdks.get(sdk).Share(p);
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }

    public void Pay(String sdk, String param){
        if(sdks.containsKey(sdk)){
            PayParam p = FromJson(PayParam.class, param);
            sdks.get(sdk).Pay(p);
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }
    /**
     * psr is passed through as a raw string, unlike Pay, which decodes its argument into PayParam.
     */
    public void AfterPaySuccess(String sdk, String param){
        if(sdks.containsKey(sdk)){
            sdks.get(sdk).AfterPaySuccess(param);
        }
        else{
            Log.e(TAG, "cant find sdk id ="+ sdk);
        }
    }


    //---common
    public <T> T FromJson(Class<T> cls, String json){
        // A new Gson is made per call, and cls picks the result type, so one helper serves the
        // login, share and pay arguments.
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    //---android life cycle
    public void OnCreate(Activity activity){
        // activity must be stored before LoadSdks, which reads assets through it; adapters get
        // OnCreate only after every id in the config has been tried, so each one is constructed
        // before any lifecycle call.
        this.activity = activity;
        LoadSdks();

        for(Map.Entry<String,SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnCreate(activity);
        }
    }

    /**
     * Each lifecycle method forwards to all registered adapters and does nothing if none were
     * loaded.
     */
    public void OnPause(){
        for(Map.Entry<String, SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnPause();
        }
    }

    public void OnResume() {
        for(Map.Entry<String,SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnResume();
        }
    }

    public void OnStart() {
        for(Map.Entry<String,SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnStart();
        }
    }

    public void OnStop() {
        for(Map.Entry<String,SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnStop();
        }
    }

    //---onactivityresult
    public void OnActivityResult(int requestCode, int resultCode, Intent data){
        for(Map.Entry<String,SDKBase> entry: sdks.entrySet()){
            entry.getValue().OnActivityResult(requestCode, resultCode, data);
        }
    }
}
