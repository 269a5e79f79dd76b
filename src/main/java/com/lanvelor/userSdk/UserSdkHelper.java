/*
 * Relays account-SDK results from Java to Lua. registerLuaFunc stores four Lua function handles in
 * static fields that every callback reads. Each on* callback builds a JSONObject from its status
 * and non-empty strings, serializes it, and posts a call to the matching handle on the GL thread
 * only if that handle is non-zero. Callbacks that arrive before registration are therefore
 * dropped. Each callback then restores full screen on the current activity, outside its try, so
 * this also happens when JSON building fails.
 */
package com.lanvelor.userSdk;

import android.annotation.SuppressLint;
import android.util.Log;

import com.lanvelor.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdkHelper {	
	/**
	 * Status values come in success 0 and fail 1 pairs, but the callbacks pass their status
	 * argument to Lua unchanged rather than checking it.
	 */
	static final int LOGIN_RESULT_SUCCESS = 0;
	static final int LOGIN_RESULT_FAIL = 1;

	static final int SWITCH_RESULT_SUCCESS = 0;
	static final int SWITCH_RESULT_FAIL = 1;

	static final int PAY_RESULT_SUCCESS = 0;
	static final int PAY_RESULT_FAIL = 1;

	static final int LOGOUT_RESULT_SUCCESS = 0;
	static final int LOGOUT_RESULT_FAIL = 1;

	
    /**
     * A handle of 0 means no Lua function is registered, and the matching callbacks skip the Lua
     * call.
     */
    private static int loginFuncId = 0;
    private static int switchFuncId = 0;
    private static int payFuncId = 0;
    private static int logoutFuncId = 0;

    /**
     * Replaces all four handles in one call. Any previous non-zero handle is released first so the
     * bridge stops holding the old Lua function. Passing 0 for an id leaves that slot empty.
     */
    public static void registerLuaFunc(int loginId, int switchId, int payId, int logoutId) {
        if(loginFuncId != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(loginFuncId);
        loginFuncId = loginId;
        
        if(switchFuncId != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(switchFuncId);
        switchFuncId = switchId;
        
        if(logoutFuncId != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutFuncId);
        logoutFuncId = logoutId;
        
        if(payFuncId != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(payFuncId);
        payFuncId = payId;
    }
    
    
    
    /**
     * Only null and "" count as empty, so a string of spaces is still sent.
     */
    public static boolean checkString(String s)
    {
    	return s != null && !s.equals("");
    }
    
    
    
    /**
     * Finds a declared method by name and exact parameter types and invokes it with a null
     * receiver, so the target must be static. Lookup and reflection errors are logged or printed
     * and not rethrown, so the caller gets no result or failure signal.
     */
    public static void getMethodAndExcute(String fullPathClass, String name, Class[] params, Object[] values) {
            try {
                Class clazz = Class.forName(fullPathClass);
                try {
                	Method task = clazz.getDeclaredMethod(name, params);
					try {
						Log.d("CommonTask", task.getName());
						task.invoke(null, values);
					} 
					catch (IllegalArgumentException e) {
						e.printStackTrace();
					} 
					catch (IllegalAccessException e) {
						e.printStackTrace();
					} 
					catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
                catch (NoSuchMethodException e) {
                    Log.d("CommonTask", fullPathClass + "has no method " + name);
                }
            } 
            catch (ClassNotFoundException ee) {
                ee.printStackTrace();
            }
    }



	/**
	 * Two keys are renamed on output, ext to ext_info and channel to pf_channel. Example:
	 * onLogin(0, "u1", "", null, null, null, null, null) sends {"status":0,"userId":"u1"}, because
	 * the empty token and the null values are skipped.
	 */
	public static void onLogin(int status, String userId, String token, String ext, String pgid, String channel,
			String is_bind, String is_adult) {
		try {
		    JSONObject jsonobj = new JSONObject();
		    // Status is always written, so Lua can rely on it even when every other argument is
		    // empty.
		    jsonobj.put("status", status); 
		    
		    if(checkString(userId) == true)
		    {
		        jsonobj.put("userId", userId); 
		    }
		    if(checkString(token) == true)
		    {
		        jsonobj.put("token", token);
		    }
		    if(checkString(pgid) == true)
		    {
		        jsonobj.put("pgid", pgid); 
		    }	
		    if(checkString(ext) == true)
		    {
				jsonobj.put("ext_info", ext);
		    }			
		    if(checkString(channel) == true)
		    {
		        jsonobj.put("pf_channel", channel);
		    }		    
		    if(checkString(is_bind) == true)
		    {
				jsonobj.put("is_bind", is_bind);
		    }		
		    if(checkString(is_adult) == true)
		    {
		        jsonobj.put("is_adult", is_adult);
		    }	
			// The object is serialized here so the runnable captures a finished string instead of
			// the JSONObject.
			final String jsonString = jsonobj.toString();
			if(loginFuncId != 0) {
		        // The Lua call is deferred to the GL thread. The runnable reads loginFuncId when
		        // it runs, so a re-registration in between sends the payload to the new handle.
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonString);
		            }
		            
		        });         
		    }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// The cast requires the current activity to be an AppActivity.
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
    
	
	/**
	 * Here ext is nested as a JSON object under "ext". ext must be non-null because toString is
	 * called on it. An empty object becomes "{}", which passes checkString, so it is still added.
	 */
	public static void onLogin(int status, String userId, String token, String msg, JSONObject ext)
	{
		try
		{
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("status", status); 
		    if(checkString(userId) == true)
		    {
		        jsonobj.put("userId", userId); 
		    }
		    if(checkString(token) == true)
		    {
		        jsonobj.put("token", token);
		    }
		    if(checkString(msg) == true)
		    {
				jsonobj.put("msg", msg);
		    }			
		    if(checkString(ext.toString()) == true)
		    {
		        jsonobj.put("ext", ext); 
		    }		    
			final String jsonString = jsonobj.toString();
			if(loginFuncId != 0) {
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonString);
		            }
		            
		        });         
		    }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
    
    
    
    /**
     * Sends status, token, userId and msg to the switch handle. Unlike the other callbacks, it
     * serializes only when a handle is registered.
     */
    @SuppressLint("ShowToast") 
    public static void onSwitch(int status, String userId, String token, String msg)
	{
		try
		{
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("status", status); 
		    if(checkString(token) == true)
		    {
		        jsonobj.put("token", token); 
		    }
		    if(checkString(userId) == true)
		    {
		        jsonobj.put("userId", userId); 
		    }
		    if(checkString(msg) == true)
		    {
		        jsonobj.put("msg", msg); 
		    }
		    if(switchFuncId != 0) {
				final String jsonString = jsonobj.toString();	    
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId, jsonString);
		            }
		            
		        });         
		    }		    
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
    
    
    
	/**
	 * Unlike the login variant, ext is stored as its string form, so Lua receives the nested data
	 * as an escaped JSON string rather than an object. ext must be non-null.
	 */
	public static void onSwitch(int status, String userId, String token, String msg, JSONObject ext)
	{
		try
		{
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("status", status); 
		    if(checkString(userId) == true)
		    {
		        jsonobj.put("userId", userId); 
		    }
		    if(checkString(token) == true)
		    {
		        jsonobj.put("token", token);
		    }
		    if(checkString(msg) == true)
		    {
				jsonobj.put("msg", msg);
		    }			
		    if(checkString(ext.toString()) == true)
		    {
		        jsonobj.put("ext", ext.toString());
		    }		    
			final String jsonString = jsonobj.toString();
			if(switchFuncId != 0) {
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId, jsonString);
		            }
		            
		        });         
		    }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
	
	
	
	/**
	 * Reports only the bind and adult flags, with no status key, through the login handle. The Lua
	 * login function can therefore receive payloads without status, and {} when both flags are
	 * empty.
	 */
	public static void onFCM(String is_bind, String is_adult) {
		try {
		    JSONObject jsonobj = new JSONObject();
		    if(checkString(is_bind) == true)
		    {
		        jsonobj.put("is_bind", is_bind); 
		    }
		    if(checkString(is_adult) == true)
		    {
		    	jsonobj.put("is_adult", is_adult); 
		    }		    
			final String jsonString = jsonobj.toString();
			
			if(loginFuncId != 0) {
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonString);
		            }
		            
		        });         
		    }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
	
    
    
    /**
     * Delivers {"status":..., "msg":...} to the logout handle, leaving out msg when it is null or
     * empty.
     */
    public static void onLogout(int status, String msg)
	{
		try
		{
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("status", status); 
		    if(checkString(msg) == true)
		    {
				jsonobj.put("msg", msg);
		    }			
			final String jsonString = jsonobj.toString();
			if(logoutFuncId != 0) {
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutFuncId, jsonString);
		            }
		        });         
		    }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
    
    
    
    /**
     * Delivers the pay status and any non-empty msg to the pay handle, in the same shape as
     * onLogout.
     */
    @SuppressLint("ShowToast") 
    public static void onPay(int status, String msg)
	{
		try
		{
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("status", status);
		    if(checkString(msg) == true)
		    {
		        jsonobj.put("msg", msg); 
		    }
		    final String jsonString = jsonobj.toString();
		    if(payFuncId != 0) {		        
		        Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFuncId, jsonString);
		            }
		        });         
		    }			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();	
	}
}
