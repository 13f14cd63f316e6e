/*
 * Runs once per process at startup: it stores the application Context for getGlobalContext,
 * obtains three SDK manager singletons, creates the five storage folders named in Constant, and
 * finally initializes ActivityHelper with itself.
 */
package com.selberix.zsbyw;

import android.app.Application;
import android.content.Context;

import com.selberix.sdkmanager.HXSDKManager;
import com.selberix.utils.ActivityHelper;
import com.selberix.utils.FileExploer;
import com.selberix.videomonitor.DahuaSDKManager;
import com.selberix.videomonitor.HikvisionSDKManager;

public class XDApplication extends Application {
	
	private static Context context;
	/**
	 * Defaults to false, and the field is public, so it can be read directly as well as through
	 * isLoadFace().
	 */
	public boolean isLoadFace=false;	
	

	public boolean isLoadFace() {
		return isLoadFace;
	}

	public void setIsLoadFace(boolean isLoadFace) {
		this.isLoadFace = isLoadFace;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getGlobalContext returns a non-null Context to anything the following
		// calls reach. Before onCreate runs it returns null.
		context = getApplicationContext();
		HXSDKManager.getInstance();
		HikvisionSDKManager.getInstance();
		DahuaSDKManager.getInstance();
		
		// The first read of a Constant path loads Constant, and that is when the storage root is
		// computed; the folders are then created under it.
		FileExploer.createPath(Constant.Audio_Path);
		FileExploer.createPath(Constant.Image_Path);
		FileExploer.createPath(Constant.File_Path);
		FileExploer.createPath(Constant.Cache_Path);
		FileExploer.createPath(Constant.Avatar_Path);
		
		ActivityHelper.initInstance(this);
	}

	public static Context getGlobalContext() {
		return context;
	}

   
}
