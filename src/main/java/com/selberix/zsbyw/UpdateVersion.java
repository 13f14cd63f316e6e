/*
 * Reads the installed app's version from PackageManager and runs the update flow. showUpdateDialog
 * asks the user to confirm; downVersion then downloads the package to external storage behind a
 * progress dialog. The file goes to the system installer only after isSignedLikeInstalledApp finds
 * the same package name and signatures as the running app. All methods are static; the download
 * callbacks reuse the given Activity to dismiss the dialog and start the install intent.
 */
package com.selberix.zsbyw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.model.UpdateModel;
import com.selberix.utils.AlertPromptManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

public class UpdateVersion {

	// 获取当前应用的版本号
	public static int getVersionCode(Context cxt) {
		return getPackageInfo(cxt).versionCode;
	}

	// 获取当前应用的版本
	public static String getVersionName(Context cxt) {
		return getPackageInfo(cxt).versionName;
	}

	/**
	 * Asks PackageManager about this app's own package. On any exception the stack trace is
	 * printed and null is returned.
	 */
	private static PackageInfo getPackageInfo(Context cxt) {
		PackageInfo pi = null;
		try {
			PackageManager pm = cxt.getPackageManager();
			pi = pm.getPackageInfo(cxt.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static void showUpdateDialog(final Activity activity,
			UpdateModel updateModel) {

		updateModel.getDesc();
		final String version = updateModel.getVersion();
		updateModel.getSize();
		final String url = updateModel.getUrl();
		
		// Only version and url are used afterwards: OK starts downVersion with the url, and cancel
		// does nothing.
		AlertPromptManager.getInstance().showAlertDialog(activity, "版本更新",
				"发现新版本："+version+",是否更新？", 
				new DialogButtonOnClickedListener() {
			
			@Override
			public void onOkBtnClick() {
				downVersion(activity, url);
			}
			
			@Override
			public void onCancelBtnClick() {
			}
		});
		
	}
	
	/**
	 * Returns true only when the archive can be read, has this app's package name, carries at
	 * least one signature, and its signature array equals the installed one element by element, in
	 * the same order. Any exception also yields false.
	 */
	private static boolean isSignedLikeInstalledApp(Context cxt, File apkFile) {
		try {
			PackageManager pm = cxt.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !cxt.getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(cxt.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void downVersion(final Activity activity, String url){
		
		// 显示下载对话框
	    final ProgressDialog pBar = new ProgressDialog(activity);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgress(0);
        pBar.show();
        
        
        final String tmpFileName = activity.getString(R.string.apk_name); 
        
        File outFile = new File(Environment.getExternalStorageDirectory(), tmpFileName);        
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new FileAsyncHttpResponseHandler(outFile) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				
				pBar.dismiss();

				// Rebuilds the same path as outFile, the external storage root plus the apk_name
				// string, instead of using the file passed in.
				File apkFile = new File(Environment.getExternalStorageDirectory(), tmpFileName);
				if (!isSignedLikeInstalledApp(activity, apkFile)) {
					// A file that fails the check is deleted, and no install intent is started.
					apkFile.delete();
					return;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				activity.startActivity(intent);
				
			}
			
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				
				// Divides in double before truncating, so 512 of 2048 bytes gives 0.25 × 100 = 25.
				// Plain integer division would report 0 until the download ended.
				int count = (int) (bytesWritten * 1.0 / totalSize * 100);
				pBar.setProgress(count);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					File file) {
				pBar.dismiss();
				AlertPromptManager.getInstance().showAutoDismiss("下载失败");
			}
		});
		

	}

}
