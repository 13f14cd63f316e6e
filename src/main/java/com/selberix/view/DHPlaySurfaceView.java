/*
 * Shows a live camera stream in this SurfaceView. StartRealPlay opens a real-time preview with
 * INetSDK and takes a free IPlaySDK port. It opens a stream on that port, starts playing into this
 * view with shared sound, and registers a callback that pushes each received buffer into the port.
 * Recording and capture act on the preview handle or the port, so they rely on StartRealPlay
 * having run. StopRealPlay tears everything down, and it also runs when the surface is destroyed.
 */
package com.selberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.company.PlaySDK.IPlaySDKCallBack;
import com.selberix.utils.DateUtils;
import com.selberix.utils.XDLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Dahua实时播放视频SurfaceView
 * 
 */
public class DHPlaySurfaceView extends SurfaceView {

	private static final String TAG = DHPlaySurfaceView.class.getName();
	
	/**
	 * Static, so one stream is shared by all instances; it is written only while non-null and
	 * closed by StopRealPlay.
	 */
	private static FileOutputStream m_Fout;
	private int nPort = 0; // 播放端口
	/**
	 * 0 means no preview: StartRealPlay stores the SDK result, which is 0 on failure, and
	 * StopRealPlay resets it to 0.
	 */
	private long lRealHandle = 0;// 实时预览句柄
	TestRealDataCallBackEx m_callback = new TestRealDataCallBackEx(); // 实时数据回调接口
	TestVideoDataCallBack m_VideoCallback = new TestVideoDataCallBack();// 保存码流回调接口
	private boolean recording=false;//是否正在录制
	/**
	 * Alias of this view for the anonymous SurfaceHolder.Callback, where this names the callback.
	 */
	SurfaceView surfaceView = this;
	
	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public DHPlaySurfaceView(Context context) {
		super(context);
		initSurfaceView();
	}
	
	public DHPlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceView();
	}
	
	public DHPlaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceView();
	}


	/**
	 * 初始化Surface
	 */
	public void initSurfaceView() {
		INetSDK.LoadLibrarys();

		this.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

			}
			@Override
			public void surfaceCreated(SurfaceHolder surfaceholder) {
				// Surface Created
				XDLog.e(TAG, "surfaceDestroyed");
				// Hands the current port to the play library; before any StartRealPlay that port
				// is 0.
				IPlaySDK.InitSurface(nPort, surfaceView);
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceholder) {
				// Surface Destroyed
				XDLog.e(TAG, "surfaceDestroyed");
				// Destroying the surface ends the whole preview, so a recreated surface needs a
				// new StartRealPlay.
				StopRealPlay();
			}
		});
	}
	
	/**
	 * 开始预览
	 * @param loginId  登陆的用户id
	 * @param channel  通道号
	 * @param pos      位置
	 */
	public void StartRealPlay(int loginId, int channel, int pos) {

		lRealHandle = INetSDK.RealPlayEx(loginId, channel, 0);// 开始实时预览
		XDLog.e("loginId",loginId+"");
		XDLog.e("channel",channel+"");
		XDLog.e("pos",pos+"");

		// A failed preview is only logged; the play port is still set up below, but no data
		// callback gets registered.
		if (lRealHandle == 0) {
			int error = INetSDK.GetLastError();
			XDLog.e(" CLIENT_RealPlay: failed! Error code:", getCode(error) + "");
		}

		// The port is taken before the stream is opened; if opening or playing fails, the stream
		// is closed but the port value is kept until StopRealPlay releases it.
		nPort = IPlaySDK.PLAYGetFreePort();
		XDLog.e("nPort", nPort + "");
		XDLog.e("lRealHandle", lRealHandle + "");
		// 打开播放库的管道
		boolean bOpenRet = IPlaySDK.PLAYOpenStream(nPort, null, 0, 1024 * 1024 * 2) == 0 ? false : true;
		XDLog.e("bOpenRet",bOpenRet+"");
		// Play-library calls return nonzero on success; the stream buffer is 1024*1024*2 =
		// 2,097,152 bytes. Failures unwind in reverse: a failed sound start stops play and closes
		// the stream, and a failed play only closes it.
		if (bOpenRet) {
			boolean bPlayRet = IPlaySDK.PLAYPlay(nPort, surfaceView) == 0 ? false : true;
			XDLog.e("bPlayRet",bPlayRet+"");
			if (bPlayRet) {
				boolean bSoundRet = IPlaySDK.PLAYPlaySoundShare(nPort) == 0 ? false : true;
				XDLog.e("bSuccess",bSoundRet+"");
				if (!bSoundRet) {
					IPlaySDK.PLAYStop(nPort);
					IPlaySDK.PLAYCloseStream(nPort);
				}
			} else {
				IPlaySDK.PLAYCloseStream(nPort);
			}
		}
		
		m_callback = new TestRealDataCallBackEx();
		m_VideoCallback = new TestVideoDataCallBack();
		
		// With a valid handle, each buffer from the device goes through TestRealDataCallBackEx
		// into nPort.
		if(lRealHandle != 0)
			INetSDK.SetRealDataCallBackEx(lRealHandle, m_callback, 0x00000001);
	}
	
	private int getCode(int num) {
		// Clears the sign bit so a negative code logs as positive, e.g. 0x80000017 becomes 0x17
		// (23) and -1 becomes 2147483647.
		return 0x7FFFFFFF & num;
	}
	
	public void StopRealPlay() {
		try {
			// 停止预览
			IPlaySDK.PLAYStop(nPort);
			XDLog.e("close nPort", nPort + "");
			IPlaySDK.PLAYStopSoundShare(nPort);
			XDLog.e("close nPort", nPort + "");
			IPlaySDK.PLAYCloseStream(nPort);
			XDLog.e("close nPort", nPort + "");
			IPlaySDK.PLAYReleasePort(nPort);

			// A running recording is stopped before the preview it saves from is closed.
			if(recording)
			{
				INetSDK.StopSaveRealData(lRealHandle);
				recording = false;
				
			}
			// 关闭预览
			INetSDK.StopRealPlay(lRealHandle);

			if (m_Fout != null)
				m_Fout.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the handle is reset even if a teardown call throws.
		lRealHandle = 0;
	}
	
	/**
	 * 开始录制视频
	 */
	public String StartRecord(String saveDirectory) {
		String msg = "";
		// The flag is set before SaveRealData and reverted if it fails; a call made while already
		// recording only returns a message and starts no new file.
		if (!recording) {
			recording = true;

			String videoName = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd hh:mm:ss");
			boolean zRet = INetSDK.SaveRealData(lRealHandle, saveDirectory + "/" + videoName + ".mp4");// 保存实时数据
			XDLog.e("startRecord_lRealHandle",lRealHandle+"");
			if (!zRet) {// 录像失败
				recording = false;
				XDLog.e("错误代码为",INetSDK.GetLastError()+"");
				msg = "录制视频失败,错误代码为"+INetSDK.GetLastError();
			}
			else{
				recording = true;
				msg = "录制视频中...";
			}

		} else {
			msg = "视频录制中...";
		}

		return msg;

	}
	
	/**
	 * 停止录制视频
	 */
	public String stopRecordVideo() {
		String msg = "";
		// The returned message depends only on the flag, not on the result of StopSaveRealData.
		if (recording) {
			recording = false;
			INetSDK.StopSaveRealData(lRealHandle);
			XDLog.e("stopRecord_lRealHandle",lRealHandle+"");
			msg = "已停止，保存视频成功";
		} else {
			msg = "未开启视频录制";
		}
		return msg;

	}

	/**
	 * 截图并保存为jpg
	 */
	public String capture(String saveDirectory) {

		String videoName = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd hh:mm:ss");

		// Named like the recordings but ending in .jpg; a nonzero result counts as success.
		int nRet = IPlaySDK.PLAYCatchPicEx(nPort, saveDirectory + "/" + videoName + ".jpg", 1);// JPG_TYPE=1
		return nRet != 0 ? "截图成功！" : "截图失败";
	}

	/**
	 * Writes each demuxed buffer, the whole pBuffer array, to the shared m_Fout while it is open;
	 * its nPort parameter hides the field.
	 */
	public class TestVideoDataCallBack implements IPlaySDKCallBack.fDemuxCBFun {
		@Override
		public void invoke(int nPort, byte[] pOrgBuffer, int nOrgLen, byte[] pBuffer, int nLen, IPlaySDKCallBack.DEMUX_INFO stInfo, long dwUser) {
			try {
				if (m_Fout != null) {
					m_Fout.write(pBuffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/* RealPlayCallBack - 视频回调数据 */
	public class TestRealDataCallBackEx implements CB_fRealDataCallBackEx {
		@Override
		public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int bufSize, int userData) {
			// Runs once per data packet; the length passed is pBuffer.length, and bufSize is not
			// read.
			IPlaySDK.PLAYInputData(nPort, pBuffer, pBuffer.length);
		}
	}
}
