/*
 * Loads a JSON configuration file named tedcustom.cfg into one process-wide instance, keeps its
 * positive "version" (or -1), and hands the text to a CustomIntentParser that builds intents by
 * resource ID. getEngine creates the instance lazily under a lock, init does so only for a
 * non-null context, and reloadCustomConfig replaces it by rereading the file.
 * checkIfValidConfigFile reads a candidate file by path and accepts it only if its "model" rule
 * fits the given mobile version and its version is higher than the loaded one. doCustomActivity
 * starts the built intent or falls back to a callback.
 */
package com.calrorix.sdk.customization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomIntentParser;

public class CustomRequirementsEngine {

	private static final String logTag = CustomRequirementsEngine.class.getSimpleName();
	
	/**
	 * 定制配置文件名
	 */
	public static final String CUSTOM_CONFIG_FILE_NAME = "tedcustom.cfg";
	
	private static CustomRequirementsEngine instance;

	/**
	 * -1 means no config was read or it had no positive version, so any candidate with version 1
	 * or more compares as newer in checkIfValidConfigFile.
	 */
	private int version = -1;
	
	private Context context;
	
	private CustomRequirementsEngine(Context context){
		this.context=context;
		// A null path makes readConfigFile open the default file name through
		// NovoFileUtil.openLatestInputFile instead of a path.
		String json = readConfigFile(context, null);
		version = parseVersion(json);
		// With no config text, config stays null and getCustomIntent returns null for every
		// resource ID.
		if (!TextUtils.isEmpty(json)){
			config = new CustomIntentParser(json);
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8 and joins its lines with the line breaks dropped. json is
	 * assigned only after the loop ends, so any failure while opening or reading gives null,
	 * because every exception is logged and swallowed.
	 */
	private static String  readConfigFile(Context context,String filePath){
		InputStream inputStream =null; 
		BufferedReader bufferedReader =null;
		String json = null;
		try {
			if(TextUtils.isEmpty(filePath)){
				inputStream = NovoFileUtil.openLatestInputFile(context, CUSTOM_CONFIG_FILE_NAME);  
			}else{
				inputStream =new FileInputStream(new File(filePath));
			}
            if (inputStream !=null)  
            {								
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); 
                StringBuilder sb = new StringBuilder();
                String result = "";
                while ((result = bufferedReader.readLine()) != null)  
                {  
                    sb.append(result);  
                }  
                json = sb.toString();  
            }  
		}catch (FileNotFoundException e) {
			Log.e(logTag, "config file not found!");
		}catch (IOException e){
			Log.e(logTag, "open config file error!");
		}catch (Exception e) {
			Log.e(logTag, "get config error! "+e.getMessage());
		}finally{
			// Both are null-checked because opening may fail before either object exists.
			try {
				if (inputStream !=null) inputStream.close(); 
				if (bufferedReader !=null) bufferedReader.close(); 
			} catch (IOException e) {
				Log.e(logTag, "close config file error!");
			}       			
		}
		return json;
	}
	
	/**
	 * Does nothing for a null context, so a later getEngine call can still create the instance;
	 * the unlocked null check only skips the synchronized call.
	 */
	public static void init(Context context){
		if(null == instance)
		{
			if(null!=context)
			{
				getEngine(context);
			}
		}
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static synchronized CustomRequirementsEngine getEngine(Context context){
		if(null == instance)
		{
			instance = new CustomRequirementsEngine(context);
		}
		return instance;
	}
	
	/**
	 * Reads a config at an explicit path without touching the instance; returns -1 when the file
	 * is missing, unreadable or has no positive version.
	 */
	public static int getVersionCodeFromPath(Context context,String filePath){
		return parseVersion(readConfigFile(context, filePath));
	}
	
	/**
	 * Only a positive "version" counts; zero, a negative value, an absent key, or a value getInt
	 * cannot read as an int all give -1.
	 */
	private static int parseVersion(String jsonString){
		if (!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				if(json.has("version")){
					int v = json.getInt("version");
					if(v > 0){
						return v;
					}
				}
			}catch (JSONException e){
				Log.e(logTag, "can not get version number!");
			}
		}
		return -1;
	}

	
	/**
	 * Matching is by substring. Example: with a loaded version 3, a version 5 candidate whose
	 * "model" is "EXCEPT:A1,B2" is rejected for mobileVersion "A1" and accepted for "C3"; a
	 * version 3 candidate is rejected whatever its model, because the version must be strictly
	 * higher.
	 */
	public boolean checkIfValidConfigFile(String configPath,String mobileVersion){
		boolean isMobileFit = true;
		String json = readConfigFile(context, configPath);
		int version = parseVersion(json);
		// An empty mobileVersion, or a config without a non-empty "model", skips the model check
		// and leaves the file fitting.
		if (!TextUtils.isEmpty(mobileVersion)){
			String validVersion = getValidMobileVersion(json);
			if(!TextUtils.isEmpty(validVersion)){
				if(validVersion.startsWith("EXCEPT")){
					isMobileFit = validVersion.contains(mobileVersion) ? false : true;
				}else{
					isMobileFit = validVersion.contains(mobileVersion) ? true : false;
				}
			}
		}
		// The local version shadows the field; this.version is the version of the loaded config.
		return isMobileFit && this.version<version;
	}

	/**
	 * Returns the non-empty "model" string, or null when the text is empty, is not JSON, or lacks
	 * the key.
	 */
	public String getValidMobileVersion(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				if(json.has("model")){
					String model = json.getString("model");
					if(!TextUtils.isEmpty(model))return model;
				}
			}catch (Exception e){
				Log.i(logTag, "cannot get valid mobile version!");
			}
		}
		return null;
	}
	
	public int getVersion(){
		return version;
	}
	
	private CustomIntentParser config=null;
	
	public Intent getCustomIntent(int resouceID) {
		return getCustomIntent(resouceID, null);
	}
	
	/**
	 * With no loaded config the result is null; otherwise the parser builds it from the resource
	 * ID and the fallback intent.
	 */
	public Intent getCustomIntent(int resourceID, Intent defaultIntent){
		if(config == null) return null;
		return config.buildIntent(resourceID, defaultIntent);
	}
	
	public interface CustomExceptionCallback {
		void doCallback();
	}
	
	/**
	 * Uses the given context, or the engine's stored one when it is null. Returns true only when
	 * startActivity returns normally; when no intent is built or starting throws, the callback
	 * runs and false is returned.
	 */
	public boolean doCustomActivity(Context context, int resourceID, Intent defaultIntent,CustomExceptionCallback callback) {	
		Intent intent = this.getCustomIntent(resourceID, defaultIntent);
		try{
			if (intent != null){
				if(context==null){
					this.context.startActivity(intent);
				}else{
					context.startActivity(intent);
				}
				return true;
			}else{
				if (null != callback) {
					callback.doCallback();
				}
			}
		}catch(Exception e){
			if (null != callback) {
				callback.doCallback();
			}
		}
		return false;
	}
	
	/**
	 * Replaces the instance by rereading the default config, so code still holding the old
	 * instance keeps the old config. A null context or a constructor exception leaves the current
	 * instance in place.
	 */
	public static synchronized void reloadCustomConfig(Context context) {
		try {
			if(context!=null){
				instance = new CustomRequirementsEngine(context);
			}
		} catch (Exception e) {

		}
	}
}
