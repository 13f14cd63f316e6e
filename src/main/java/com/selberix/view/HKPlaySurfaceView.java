/*
 * Plays a live preview from a network video device in this SurfaceView. startPreview opens a
 * real-play session, and its callback thread hands every packet to processRealData. The first
 * system-header packet takes a Player port, opens a stream, waits until the surface exists and
 * starts video and sound; each later packet is fed into that port. The surface callbacks keep
 * m_bSurfaceCreated current and attach or detach the player window. stopPreview ends any
 * recording, the session and the player, returning handle and port to -1.
 */
package com.selberix.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selberix.utils.DateUtils;
import com.selberix.utils.XDLog;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.MediaPlayer.PlayM4.Player;

/**
 * HKPlaySurfaceView 海康威视视频预览播放组建
 */
public class HKPlaySurfaceView extends SurfaceView {
	private static final String TAG = HKPlaySurfaceView.class.getName();

	/**
	 * -1 means no session; startPreview sets it and stopPreview puts it back to -1.
	 */
	private int m_iPreviewHandle = -1;
	private int m_iLogID = -1;
	/**
	 * -1 means no player port; the port is taken only when the first system-header packet arrives.
	 * Volatile: the callback thread's wait for the surface reads it, and stopPreview resets it.
	 */
	private volatile int m_iPort = -1;
	private boolean isPlaying = false;
	/**
	 * True while NET_DVR_SaveRealData is saving from the current handle.
	 */
	private boolean recording=false;
	/**
	 * Set on the UI thread and polled by the data-callback thread, which waits in processRealData
	 * until it becomes true or stopPreview frees the port.
	 */
	private volatile boolean m_bSurfaceCreated = false;
	private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public HKPlaySurfaceView(Context context) {
		super(context);
		initSurfaceView();
	}
	
	public HKPlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceView();
	}
	
	public HKPlaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceView();
	}

	/**
	 * 初始化surface
	 */
	private void initSurfaceView() {
		this.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) { }

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				
				XDLog.e(TAG, "前 stopPreview:m_iPreviewHandle="+m_iPreviewHandle);
				
				// Set before the window is attached so the callback thread's wait can end. The
				// window is attached here only if a port already exists; otherwise play() attaches
				// the holder later.
				m_bSurfaceCreated = true;
				holder.setFormat(PixelFormat.TRANSLUCENT);
				if (-1 != m_iPort) {
					Surface surface = holder.getSurface();
					if (true == surface.isValid()) {
						XDLog.e(TAG,"Player setVideoWindow start");
						if (false == Player.getInstance().setVideoWindow(m_iPort, 0, holder)) {
							XDLog.e(TAG,"Player setVideoWindow failed！＝＝＝＝＝＝＝");
						}
					}
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// surface销毁时解除player的显示窗口
				m_bSurfaceCreated = false;
				if (-1 != m_iPort) {
					Surface surface = holder.getSurface();
					if (true == surface.isValid()) {
						// A null holder detaches the player from the destroyed surface.
						if (false == Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
							XDLog.e(TAG,"Player setVideoWindow failed!--------------");
						}
					}
				}
			}
		});
	}
	
	/**
	 * 开始播放
	 * @param iUserID 登录成功用户ID
	 * @param iChan 通道ID
	 * @param pos 位置
	 */
	public void startPreview(int iUserID, int iChan, int pos) {
		XDLog.e(TAG,"Position index:" + pos);
		RealPlayCallBack fRealDataCallBack = getRealPlayerCbf(); // 取实时预览回调函数对象

		if (null == fRealDataCallBack) {
			XDLog.e(TAG, "fRealDataCallBack object is failed!");
		}
		else{
			XDLog.e(TAG, "preview m_iPreviewHandle:" + m_iPreviewHandle);

			// A call made while a session is open does nothing, so stopPreview must come first to
			// change channel.
			if (m_iPreviewHandle == -1) {
				// 设置预览参数
				XDLog.e(TAG, "preview channel:" + iChan);
				NET_DVR_PREVIEWINFO NetDvrPreviewInfo = new NET_DVR_PREVIEWINFO();
				NetDvrPreviewInfo.lChannel = iChan;
				NetDvrPreviewInfo.dwStreamType = 0; //码流类型：0-主码流，1-子码流，2-码流3，3-码流4，依次类推
				NetDvrPreviewInfo.bBlocked = 1; //0-非阻塞取流，1-阻塞取流

				// 开始预览
				m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, NetDvrPreviewInfo,
						fRealDataCallBack);
				// A negative handle means failure; only the error is logged.
				if (m_iPreviewHandle < 0) {
					XDLog.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
				}
			}

		}
		
	}
	
	/**
	 * 停止播放
	 */
	public void stopPreview() {
		XDLog.e(TAG, "前 stopPreview:m_iPreviewHandle="+m_iPreviewHandle);
		if (m_iPreviewHandle != -1) {
			// A recording of this preview is stopped first, so it ends with the stream.
			if (recording) {
				recording = false;
				HCNetSDK.getInstance().NET_DVR_StopSaveRealData(m_iPreviewHandle);
			}
			// A failed stop is only logged; the handle is still reset and the player torn down.
			boolean result = HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPreviewHandle);
			if (!result) {
				XDLog.e(TAG, "NET_DVR_StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
			}
			m_iPreviewHandle=-1;
			XDLog.e(TAG, "后 stopPreview:m_iPreviewHandle="+m_iPreviewHandle);
			stopPlayer();
		}
	}

	/**
	 * Each step logs its own failure and the next step still runs. m_iPort goes to -1 last, which
	 * also lets a callback thread waiting for the surface in processRealData leave its loop.
	 */
	private void stopPlayer() {
		Player.getInstance().stopSound();
		if (!Player.getInstance().stop(m_iPort)) {
			XDLog.e(TAG,"stop is failed! errorCode" + Player.getInstance().getLastError(m_iPort));
		}
		if (!Player.getInstance().closeStream(m_iPort)) {
			XDLog.e(TAG, "closeStream is failed!");
		}
		if (!Player.getInstance().freePort(m_iPort)) {
			XDLog.e(TAG, "freePort is failed!" + m_iPort);
		}
		m_iPort = -1;
	}
	
	/**
	 * 实时预览回调
	 */
	private RealPlayCallBack getRealPlayerCbf() {
		return new RealPlayCallBack() {
			@Override
			public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
				// player channel 1, 实时流模式 0
				processRealData(1, iDataType, pDataBuffer, iDataSize, 0);
			}
		};
	}
	
	private void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
		// 1: 系统头数据
		if (1 == iDataType) {
			// A repeated header is ignored once a port is held.
			if (m_iPort >= 0) {
				return;
			}
			m_iPort = Player.getInstance().getPort();
			if (m_iPort == -1) {
				XDLog.e(TAG, "getPort is failed with: " + Player.getInstance().getLastError(m_iPort));
				return;
			} else {
				Log.i(TAG, "getPort succ with: " + m_iPort);
			}

			// With an empty header the port is kept but no stream is opened. The header bytes seed
			// openStream with a 2 * 1024 * 1024 = 2,097,152-byte buffer; iStreamMode is 0 as
			// passed by the callback.
			if (iDataSize > 0) {
				// set stream mode, real-time stream or file stream
				if (false == Player.getInstance().setStreamOpenMode(m_iPort, iStreamMode)) {
					XDLog.e(TAG, "setStreamOpenMode failed");
					return;
				}

				// open stream
				if (false == Player.getInstance().openStream(m_iPort, pDataBuffer, iDataSize, 2 * 1024 * 1024)) {
					XDLog.e(TAG, "openStream failed");
					return;
				}

				// start player
				// 等待surface创建完成; a stopPreview meanwhile frees the port and ends the wait
				while (!m_bSurfaceCreated && m_iPort != -1) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.i(TAG, "wait 100 for surface, handle:" + iPlayViewNo);
				}

				// Video is drawn into this view's holder; sound starts only after play succeeds,
				// and a sound failure is only logged.
				if (false == Player.getInstance().play(m_iPort, getHolder())) {
					XDLog.e(TAG, "play failed,error:" + Player.getInstance().getLastError(m_iPort));
				} else {
					// play audio
					if (!Player.getInstance().playSound(m_iPort)) {
						XDLog.e(TAG, "playSound failed with error code:" + Player.getInstance().getLastError(m_iPort));
					}
				}

			}
		} else {

			// Every non-header packet lands here, also while m_iPort is still -1; failures are
			// only logged.
			if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
				XDLog.e(TAG, "inputData failed with: " + Player.getInstance().getLastError(m_iPort));
			}
		}
	}
	

	/**
	 * 截图并保存为jpg
	 */
	public String capture(String saveDirectory) {
		String msg="";
		try {
			// Needs a port, which exists only after the first header packet has arrived.
			if (m_iPort < 0) {
				XDLog.e(TAG, "please start preview first");
				// 未预览
				 msg="未开启预览";
			} else {
				Player.MPInteger stWidth = new Player.MPInteger();
				Player.MPInteger stHeight = new Player.MPInteger();
				if (!Player.getInstance().getPictureSize(m_iPort, stWidth, stHeight)) {
					XDLog.e(TAG, "getPictureSize failed with error code:" + Player.getInstance().getLastError(m_iPort));
					msg="获取图像大小失败,错误代码为"+ Player.getInstance().getLastError(m_iPort);
				} else {
					// Allocates 5 bytes per pixel, e.g. 1920x1080 gives 5*2,073,600 = 10,368,000
					// bytes; getJPEG reports the real size in stSize, and only that many bytes are
					// written.
					int nSize = 5 * stWidth.value * stHeight.value;
					byte[] picBuf = new byte[nSize];
					Player.MPInteger stSize = new Player.MPInteger();
					if (!Player.getInstance().getJPEG(m_iPort, picBuf, nSize, stSize)) {
						XDLog.e(TAG, "getBMP failed with error code:" + Player.getInstance().getLastError(m_iPort));
						msg="截图失败,错误代码为"+ Player.getInstance().getLastError(m_iPort);
					} else {
						FileOutputStream file = null;
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");
						String date = sDateFormat.format(new java.util.Date());
						// No separator is added, so saveDirectory must end with one; any IO
						// exception is caught below and reported as an unknown error.
						file = new FileOutputStream(saveDirectory + date + ".jpg");
						file.write(picBuf, 0, stSize.value);
						file.close();
						msg="保存图像成功";
					}
				}
			}
		} catch (Exception err) {
			XDLog.e(TAG, "error: " + err.toString());
			msg="截图失败,未知错误";
		}
		return msg;
	}
	
	/**
	 * 开始录制视频
	 */
	public String startRecordVideo(String saveDirectory) {
		String msg="";
		try {
			if (!recording) {
				// Set before the SDK call and reverted on failure or on any exception.
				recording = true;

				String videoName = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd hh:mm:ss");
				// As in capture, no separator is added after saveDirectory.
				boolean zRet = HCNetSDK.getInstance().NET_DVR_SaveRealData(m_iPreviewHandle, saveDirectory + videoName + ".mp4");// 保存实时数据
				if (!zRet) {// 录像失败
					recording = false;
					msg="录制视频失败,错误代码为"+ Player.getInstance().getLastError(m_iPort);
				}
				else{
					msg="录制视频中...";
				}

			} else {
				msg="视频视频中...";
			}
		} catch (Exception e) {
			recording = false;
			msg="录制视频失败,未知错误";
		}
		return msg;

	}
	
	/**
	 * 停止录制视频
	 */
	public String stopRecordVideo() {
		// Returned if an exception is thrown; by then the flag is already cleared.
		String msg="保存视频失败,未知错误";
		try {
			if (recording) {
				recording = false;
				msg=!HCNetSDK.getInstance().NET_DVR_StopSaveRealData(m_iPreviewHandle)?"保存视频失败,错误代码为"+Player.getInstance().getLastError(m_iPort):"保存视频成功";
			} else {
				msg="未开启视频录制";
			}
		} catch (Exception e) {}
		return msg;
	}

}
