/*
 * Renders a chat conversation's EMMessage list as incoming or outgoing bubbles and handles taps
 * and long presses on them. getView inflates a fresh row for each call, reads the integer "type"
 * attribute and the JSON "additional" attribute to pick a text, image, voice or file layout, and
 * stores the message and its position as tags on the bubble. onClick and onLongClick read those
 * two tags back, so they depend on getView having bound that row first. A tap opens or downloads a
 * file, plays a voice clip through the shared MediaManager, or launches ShowImageActivity. A long
 * press shows a popup whose delete action removes the message from both the SDK store and the
 * shared list.
 */
package com.selberix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.activity.ShowImageActivity;
import com.selberix.data.service.DownloadFileManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.HttpResponseModel;
import com.selberix.sdkmanager.HXSDKManager;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.AudioMessageLenght;
import com.selberix.utils.Base64Utils;
import com.selberix.utils.BitmapUtils;
import com.selberix.utils.FaceConversionUtil;
import com.selberix.utils.FileExploer;
import com.selberix.utils.FileUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.ImageTools;
import com.selberix.utils.MediaManager;
import com.selberix.utils.StringUtils;
import com.selberix.zsbyw.Constant;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天窗口adapter
 */
public class ChatWindowAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private Context context;
	private String chatUserId;
	/**
	 * Held by reference, not copied, so the delete action in onLongClick removes messages from the
	 * caller's own list.
	 */
	private List<EMMessage> listMessages;
	/**
	 * Popup from the most recent long press; each long press replaces it, and its delete action
	 * dismisses it.
	 */
	private PopupWindow pop;
	/**
	 * Position of the last tapped bubble, -1 before any tap; onClick compares it with the new
	 * position so that a second tap on a playing voice message stops playback instead of
	 * restarting it.
	 */
	private int currentItem = -1;
	/**
	 * 自定义布局类
	 * 
	 */
	class ViewHoler {
		CircleImageView headerImageView;
		RelativeLayout fileLayout;
		LinearLayout fileAttLayout;
		TextView textView;
		TextView msgTimeText;
		ImageView previewImageView;
		FrameLayout bubbleLayout;
		FrameLayout msgLayout;
		RelativeLayout preLayout;
		ImageView msgImageView;
		ImageView fileTypeImageView;
		TextView fileNameText;
		TextView memberNameText;
		TextView attTextView;
		ProgressBar sendStatusView; // 发送状态（转圈进度条）
		ProgressBar progressBar; // 文件下载进度条
		TextView filesizeText;
		TextView filestatusText;
	}

	public ChatWindowAdapter(Context context, List<EMMessage> msgs,
			String chatUserId) {
		this.context = context;
		this.chatUserId = chatUserId;
		listMessages = msgs;
	}

	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row chosen by message direction and never reads convertView,
		// so an incoming layout is never rebound as an outgoing one.
		EMMessage message = listMessages.get(position);
		ViewHoler viewHoler = null;
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// 收到群消息或其他用户的消息显示
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_incoming_item, parent, false);
			viewHoler.headerImageView = (CircleImageView) convertView
					.findViewById(R.id.chatHeadImage);
			viewHoler.textView = (TextView) convertView
					.findViewById(R.id.msgText);
			viewHoler.msgTimeText = (TextView) convertView
					.findViewById(R.id.msgTime);
			viewHoler.fileLayout = (RelativeLayout) convertView
					.findViewById(R.id.fileLayout);
			viewHoler.fileAttLayout = (LinearLayout) convertView
					.findViewById(R.id.fileAtt);
			viewHoler.previewImageView = (ImageView) convertView
					.findViewById(R.id.previewImageView);
			viewHoler.fileTypeImageView = (ImageView) convertView
					.findViewById(R.id.fileRreview);
			viewHoler.memberNameText = (TextView) convertView
					.findViewById(R.id.memberName);
			viewHoler.fileNameText = (TextView) convertView
					.findViewById(R.id.filenameText);
			viewHoler.bubbleLayout = (FrameLayout) convertView
					.findViewById(R.id.bubbleLayout);
			viewHoler.msgLayout = (FrameLayout) convertView
					.findViewById(R.id.msgLayout);
			viewHoler.preLayout = (RelativeLayout) convertView
					.findViewById(R.id.preLayout);
			viewHoler.attTextView = (TextView) convertView
					.findViewById(R.id.attText);
			viewHoler.msgImageView = (ImageView) convertView
					.findViewById(R.id.msgImageview);
			viewHoler.filesizeText = (TextView) convertView
					.findViewById(R.id.filesizeText);
			viewHoler.filestatusText = (TextView) convertView
					.findViewById(R.id.fileStatusText);
			viewHoler.progressBar = (ProgressBar) convertView
					.findViewById(R.id.loadprogress);
			// The incoming layout has no send spinner; the send-status block below touches this
			// field only for SEND messages, so the null is never dereferenced there.
			viewHoler.sendStatusView = null;
			convertView.setTag(viewHoler);
		} else {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_outgoing_item, parent, false);
			viewHoler.headerImageView = (CircleImageView) convertView
					.findViewById(R.id.chatHeadImage);
			viewHoler.textView = (TextView) convertView
					.findViewById(R.id.msgText);
			viewHoler.msgTimeText = (TextView) convertView
					.findViewById(R.id.msgTime);
			viewHoler.fileLayout = (RelativeLayout) convertView
					.findViewById(R.id.fileLayout);
			viewHoler.fileAttLayout = (LinearLayout) convertView
					.findViewById(R.id.fileAtt);
			viewHoler.fileTypeImageView = (ImageView) convertView
					.findViewById(R.id.fileRreview);
			viewHoler.previewImageView = (ImageView) convertView
					.findViewById(R.id.previewImageView);
			viewHoler.fileNameText = (TextView) convertView
					.findViewById(R.id.filenameText);
			viewHoler.bubbleLayout = (FrameLayout) convertView
					.findViewById(R.id.bubbleLayout);
			viewHoler.msgLayout = (FrameLayout) convertView
					.findViewById(R.id.msgLayout);
			viewHoler.preLayout = (RelativeLayout) convertView
					.findViewById(R.id.preLayout);
			viewHoler.attTextView = (TextView) convertView
					.findViewById(R.id.attText);
			viewHoler.msgImageView = (ImageView) convertView
					.findViewById(R.id.msgImageview);
			viewHoler.filesizeText = (TextView) convertView
					.findViewById(R.id.filesizeText);
			viewHoler.filestatusText = (TextView) convertView
					.findViewById(R.id.fileStatusText);
			viewHoler.progressBar = (ProgressBar) convertView
					.findViewById(R.id.loadprogress);
			// Only the outgoing layout has this spinner, which the send-status block shows while
			// the message is INPROGRESS.
			viewHoler.sendStatusView = (ProgressBar) convertView
					.findViewById(R.id.sendProgressBar);
			// Outgoing rows have no member name; this null makes the nickname step at the end of
			// getView skip them.
			viewHoler.memberNameText = null;
			convertView.setTag(viewHoler);
		}
		// The click and long-click handlers have no position argument, so they recover the message
		// and its position from these two tags; the position is stored as a String and parsed back
		// with Integer.valueOf.
		viewHoler.bubbleLayout.setTag(R.string.first_params, message);
		viewHoler.bubbleLayout.setTag(R.string.second_params, position + "");

		// 获取扩展类型
		int msgType = message.getIntAttribute("type", 0);

		// 附加字段
		String additional = message.getStringAttribute("additional", "");
		// Stays null when "additional" is missing or not a JSON object; the image, voice and file
		// branches each check for null before reading it.
		JSONObject additJson = null;

		try {
			additJson = new JSONObject(additional);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A message with no "type" attribute is read as 0.
		Constant.ChatMsgType type = Constant.ChatMsgType.valueOf(msgType);

		// Any type other than text first hides the text and file areas and shows the picture view;
		// each branch below then re-shows only what it needs.
		if (type != Constant.ChatMsgType.CHAT_MSG_TYPE_TEXT) {
			viewHoler.msgLayout.setVisibility(View.GONE);
			viewHoler.fileLayout.setVisibility(View.GONE);
			viewHoler.previewImageView.setVisibility(View.VISIBLE);

			if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_IMAGE) {
				/*
				 * 图片消息
				 */

				// 消息创建时间作为图片文件名
				String imagename = message.getMsgTime() + "";

				// 图片缓存路径
				String imageCachePath = Constant.Cache_Path + imagename;
				// The cache file is named by the message time in milliseconds, e.g. a message sent
				// at 1500000000000 is looked up as Cache_Path plus "1500000000000"; the view is
				// sized to the bitmap's pixel width and height.
				if (FileExploer.isFileExist(Constant.Cache_Path, imagename)) {
					// 如果缓存中存在图片就直接先显示缓存中的图片
					Bitmap bitmap = BitmapUtils.loadFromFile(imageCachePath);
					// 设置图片显示样式
					viewHoler.previewImageView
							.setLayoutParams(new FrameLayout.LayoutParams(
									bitmap.getWidth(), bitmap.getHeight()));
					// 显示图片
					viewHoler.previewImageView.setImageURI(Uri
							.parse("file://" + imageCachePath));
				} else {
					// With no cached file, the Base64 "data" field is converted using the same
					// timestamp name, and the returned path, not imageCachePath, is what gets
					// loaded.
					if (additJson != null) {
						try {
							String base64Image = additJson.getString("data"); // 图片的base64

							// 把图片的base64转为图片
							String filepath = ImageTools.base64ToBitmap(
									base64Image, imagename);

							// When conversion returns no path, a generic picture icon is shown in
							// place of the image.
							if (filepath != null) {
								// 加载转换后的图片
								Bitmap bitmap = BitmapUtils
										.loadFromFile(filepath);
								// 设置图片样式
								viewHoler.previewImageView
										.setLayoutParams(new FrameLayout.LayoutParams(
												bitmap.getWidth(), bitmap
														.getHeight()));
								// 显示图片
								viewHoler.previewImageView.setImageURI(Uri
										.parse("file://" + filepath));
							} else {
								viewHoler.previewImageView
										.setImageResource(R.mipmap.aio_icons_pic);
							}
						} catch (Exception e) {
						}
					}
				}
			} else if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_AUDIO) {
				/*
				 * 音频消息
				 */
				viewHoler.msgLayout.setVisibility(View.VISIBLE);
				viewHoler.fileLayout.setVisibility(View.GONE);
				viewHoler.textView.setVisibility(View.GONE);
				// Voice rows reuse the text bubble but hide the text and show preLayout, whose
				// width is then set from the clip duration.
				viewHoler.preLayout.setVisibility(View.VISIBLE);
				viewHoler.previewImageView.setVisibility(View.GONE);

				if (additJson != null) {
					try {
						// The duration string is shown as given with two apostrophes appended,
						// e.g. "5" displays as 5''.
						String duration = additJson.getString("duration"); // 语音时长（秒）
						viewHoler.attTextView.setText(duration + "''");

						// The whole seconds go to AudioMessageLenght, and the width it returns
						// replaces preLayout's width, so longer clips get wider bubbles.
						int audiotime = Integer.valueOf(duration);
						int length = AudioMessageLenght.showMessageLength(
								context, audiotime);
						ViewGroup.LayoutParams params = viewHoler.preLayout
								.getLayoutParams();
						params.width = length;
						viewHoler.preLayout.setLayoutParams(params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Direction picks the friend or user idle icon; onClick swaps in an animation on
				// this same view and restores the matching idle icon when playback ends.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					viewHoler.msgImageView
							.setImageResource(R.mipmap.qvip_bubble_aio_ptt_record_friend_nor);
				} else {
					viewHoler.msgImageView
							.setImageResource(R.mipmap.qvip_bubble_aio_ptt_record_user_nor);
				}
			} else if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_FILE) {
				/*
				 * 文件消息
				 */
				viewHoler.fileLayout.setVisibility(View.VISIBLE);
				viewHoler.fileAttLayout.setVisibility(View.VISIBLE);
				viewHoler.previewImageView.setVisibility(View.GONE);
				viewHoler.fileTypeImageView.setVisibility(View.VISIBLE);

				viewHoler.fileNameText = (TextView) convertView
						.findViewById(R.id.filenameText);

				// 接收的文件根据本地是否存在判断下载状态
				if (message.direct == EMMessage.Direct.RECEIVE && additJson != null) {
					try {
						// Only the last path segment of the sender's filename is used, and colons
						// become hyphens, matching the path onClick checks; e.g. "dir/a:b.txt"
						// becomes "a:b.txt", then "a-b.txt", looked up under File_Path.
						String fileName = localFileName(additJson.getString("filename"));
						String tmpFileName = fileName;

						if (tmpFileName.contains(":")) {
							tmpFileName = tmpFileName.replaceAll(":", "-");
						}

						if (FileUtils.isFileExists(Constant.File_Path
								+ tmpFileName)) {
							viewHoler.filestatusText.setText("\u5df2\u4e0b\u8f7d");
						} else {
							viewHoler.filestatusText.setText("\u672a\u4e0b\u8f7d");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (message.direct == EMMessage.Direct.SEND) {
					// Outgoing file status follows the SDK send status; any other status leaves
					// whatever text the layout already holds.
					if (message.status == EMMessage.Status.INPROGRESS) {
						viewHoler.filestatusText.setText("\u6b63\u5728\u53d1\u9001...");
					} else if (message.status == EMMessage.Status.SUCCESS) {
						viewHoler.filestatusText.setText("\u5df2\u53d1\u9001");
					} else if (message.status == EMMessage.Status.FAIL) {
						viewHoler.filestatusText.setText("\u53d1\u9001\u5931\u8d25");
					}

				}

				// The raw "filename" is displayed, not the stripped local name, and "filesize" is
				// shown exactly as sent.
				if (additJson != null) {
					viewHoler.fileNameText.setVisibility(View.VISIBLE);
					viewHoler.filesizeText.setVisibility(View.VISIBLE);

					try {
						String fileName = additJson.getString("filename");
						String fileSize = additJson.getString("filesize");

						viewHoler.fileNameText.setText(fileName);
						viewHoler.filesizeText.setText(fileSize);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			/*
			 * 文本消息
			 */
			viewHoler.previewImageView.setVisibility(View.GONE);
			viewHoler.msgLayout.setVisibility(View.VISIBLE);
			viewHoler.preLayout.setVisibility(View.GONE);
			viewHoler.textView.setVisibility(View.VISIBLE);
			viewHoler.fileLayout.setVisibility(View.GONE);

			// Text rows read the body as a TextMessageBody, and FaceConversionUtil turns its text
			// into a SpannableString for the TextView.
			TextMessageBody txtBody = (TextMessageBody) message.getBody();

			SpannableString spannableString = FaceConversionUtil.getInstance()
					.getExpressionString(context, txtBody.getMessage());

			viewHoler.textView.setText(spannableString);
		}

		// 为气泡设置点击事件
		viewHoler.bubbleLayout.setOnClickListener(this);
		// The SDK's DateUtils formats the message time in milliseconds for the row's time label.
		viewHoler.msgTimeText.setText(DateUtils.getTimestampString(new Date(
				message.getMsgTime())));

		// 为气泡添加长按监听
		viewHoler.bubbleLayout.setOnLongClickListener(this);

		if (message.direct == EMMessage.Direct.SEND) {
			ImageLoader.loadAvatar(message.getFrom(), viewHoler.headerImageView);
		} else {
			if (message.getChatType() == EMMessage.ChatType.Chat) {
				ImageLoader.loadAvatar(message.getFrom(),
						viewHoler.headerImageView);
			} else {
				ImageLoader.loadAvatar(message.getFrom(),
						viewHoler.headerImageView);
			}
		}

		// 发送状态
		if (message.direct == EMMessage.Direct.SEND) {
			// File messages report progress through their status text, so the spinner stays hidden
			// for them; every other outgoing type spins only while INPROGRESS.
			if (type != Constant.ChatMsgType.CHAT_MSG_TYPE_FILE) {
				if (message.status == EMMessage.Status.INPROGRESS) {
					viewHoler.sendStatusView.setIndeterminate(true);
					viewHoler.sendStatusView.setVisibility(View.VISIBLE);
				} else {
					viewHoler.sendStatusView.setIndeterminate(false);
					viewHoler.sendStatusView.setVisibility(View.GONE);
				}
			} else {
				viewHoler.sendStatusView.setIndeterminate(false);
				viewHoler.sendStatusView.setVisibility(View.GONE);
			}
		}

		// 设置成员昵称(群聊)
		if (viewHoler.memberNameText != null) {
			// Only incoming rows get here; the "nickname" attribute is shown for group messages
			// and hidden in one-to-one chats.
			if (message.getChatType() == EMMessage.ChatType.Chat) {
				viewHoler.memberNameText.setVisibility(View.GONE);
			} else {
				viewHoler.memberNameText.setVisibility(View.VISIBLE);

				String nickname = message.getStringAttribute("nickname", "");
				viewHoler.memberNameText.setText(nickname);
			}
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows are disabled so that the list's own item click and selection do nothing; all
		// interaction goes through the bubble listeners set in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Both values come from the tags getView set on this bubble, the position as a String.
		EMMessage msg = (EMMessage) v.getTag(R.string.first_params);
		int pos = Integer
				.valueOf((String) v.getTag(R.string.second_params));
		boolean isClickedSameItem = false;

		// 判断是否为多次点击同一Item
		if (currentItem == pos) {
			isClickedSameItem = true;
		}

		// 记录点击的Item
		currentItem = pos;

		// Assigned only in the file branch; declared final so the download dialog's listener can
		// capture it.
		final String fileUrl;

		// 获取扩展类型
		int msgType = msg.getIntAttribute("type", 0);

		// 附加扩展
		String additional = msg.getStringAttribute("additional", "");
		// Gson parses the JSON into a raw HashMap whose values are then read as strings.
		Gson gson = new Gson();

		// 将附加字段转为MAP
		HashMap<String, String> additMap = gson.fromJson(additional,
				HashMap.class);

		// 消息类型
		Constant.ChatMsgType type = Constant.ChatMsgType.valueOf(msgType);

		// An empty "additional" gives no map, and a file or voice message then has nothing to open.
		if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_FILE && additMap != null) {
			// 文件消息点击处理
			fileUrl = msg.getStringAttribute("url", "");
			// Same name derivation as getView, so the downloaded or not-downloaded label and the
			// tap action check the same path.
			final String fileName = localFileName(additMap.get("filename"));

			String tmpFileName = fileName;

			if (tmpFileName.contains(":")) {
				tmpFileName = tmpFileName.replaceAll(":", "-");
			}

			final String filePath = Constant.File_Path + tmpFileName;

			// An existing local file gets an open-or-cancel dialog; picking item 0 hands the path
			// to FileUtils.openFileByIntent.
			if (FileUtils.isFileExists(filePath)) {
				// 该文件已下载
				new AlertDialog.Builder(context)
						.setTitle(fileName)
						.setItems(
								new String[] { "\u6253\u5f00", "\u53d6\u6d88" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int pos) {
										if (pos == 0) {
											FileUtils.openFileByIntent(context,
													filePath);
										}
									}
								}).show();
			} else {
				// A missing file gets a download-or-cancel dialog; an empty "url" shows a prompt
				// instead, and a successful download calls notifyDataSetChanged so getView
				// re-checks the file and updates its label.
				new AlertDialog.Builder(context)
						.setTitle(fileName)
						.setItems(
								new String[] { "\u4e0b\u8f7d", "\u53d6\u6d88" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int pos) {
										if (pos == 0) {
											// 下载文件
											if (StringUtils.isEmpty(fileUrl)) {
												AlertPromptManager.getInstance()
														.showAutoDismiss(
																"\u6587\u4ef6\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u4e0b\u8f7d");
											} else {
												DownloadFileManager
														.downloadFile(
																fileUrl,
																fileName,
																new JSONParserListener() {
																	@Override
																	public void httpRequestResponseSuccess(
																			HttpResponseModel responseModel) {
																		notifyDataSetChanged();
																	}

																	@Override
																	public void httpRequestResponseFail(
																			String result) {
																		AlertPromptManager
																				.getInstance()
																				.showAutoDismiss(
																						result);
																	}
																});
											}
										}
									}
								}).show();
			}
		} else if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_AUDIO && additMap != null) {
			// 音频消息点击处理
			if (!isClickedSameItem
					|| !MediaManager.getInstance().isPlay()) {
				// The icon is looked up inside the tapped bubble, so the animation runs on that
				// row's view.
				final ImageView imageView = (ImageView) v
						.findViewById(R.id.msgImageview);

				final String audiodata = additMap.get("data");
				// Voice files are named by message time, like cached images; the Base64 "data" is
				// written out only on the first play, and later taps reuse the existing file.
				FileExploer.createPath(Constant.Audio_Path);

				String filename = msg.getMsgTime() + "";
				String filepath = Constant.Audio_Path + filename;

				File file;
				// 判断是否存在本地声音文件
				if (!FileUtils.isFileExists(filepath)) {
					file = Base64Utils.base64ToFile(audiodata, filepath);
				} else {
					file = new File(filepath);
				}

				// When the Base64 conversion returns no file, nothing plays and no broadcast is
				// sent.
				if (file != null) {
					// 播放音频并发送播放状态改变广播
					if (msg.direct == EMMessage.Direct.RECEIVE) {
						imageView.setImageResource(R.drawable.audio_play_left_anim);
						// The cast assumes the animation resource inflates to an
						// AnimationDrawable; starting it shows playback until the completion
						// callback restores the idle icon.
						AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
						drawable.start();

						// On completion the idle icon is restored and a status-change broadcast is
						// sent for receivers elsewhere in the app.
						MediaManager.getInstance().playMusic(filepath,
								new MediaManager.AudioPlayDone() {

									@Override
									public void audioPlayCompletion() {
										imageView.setImageResource(R.mipmap.qvip_bubble_aio_ptt_record_friend_nor);
										Intent intent = new Intent(
												"com.selberix.zsbyw.AUDIO_PLAY_STATUS_CHANGE");
										context.sendBroadcast(intent);
									}
								});
					} else {
						imageView.setImageResource(R.drawable.audio_play_right_anim);
						AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
						drawable.start();

						MediaManager.getInstance().playMusic(filepath,
								new MediaManager.AudioPlayDone() {

									@Override
									public void audioPlayCompletion() {
										imageView.setImageResource(R.mipmap.qvip_bubble_aio_ptt_record_user_nor);
										Intent intent = new Intent(
												"com.selberix.zsbyw.AUDIO_PLAY_STATUS_CHANGE");
										context.sendBroadcast(intent);
									}
								});
					}

					// A second broadcast is sent when playback starts, so receivers hear about
					// both the start and the end.
					Intent intent = new Intent(
							"com.selberix.zsbyw.AUDIO_PLAY_STATUS_CHANGE");
					context.sendBroadcast(intent);
				}
			} else {
				// A second tap on the same bubble while audio plays only stops playback.
				MediaManager.getInstance().stopPlay();
			}
		} else if (type == Constant.ChatMsgType.CHAT_MSG_TYPE_IMAGE) {
			// 图片消息点击处理
			try {
				// Any exception in this block, such as a missing "url" attribute, is swallowed and
				// no viewer opens.
				String fileurl = msg.getStringAttribute("url");
				String localPath = additMap.get("path");

				// 查看图片
				Intent showImage = new Intent(context, ShowImageActivity.class);

				// Received images are opened from the remote "url"; sent images use the local
				// "path" from the additional data, marked by the "local" extra.
				if (msg.direct == EMMessage.Direct.RECEIVE) {
					// 接收到的消息(从服务器上获取图片)
					showImage.putExtra("imagerPath", fileurl);
					showImage.putExtra("local", false);
				} else {
					showImage.putExtra("imagerPath", localPath);
					showImage.putExtra("local", true);
				}

				context.startActivity(showImage);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * 取文件名的最后一段，去掉其中的目录部分
	 */
	private static String localFileName(String fileName) {
		// Backslashes become slashes so both separator styles are cut; e.g. "C:\docs\a.pdf"
		// becomes "C:/docs/a.pdf", then "a.pdf". A name of "." or ".." becomes "_" or "__", and a
		// trailing slash yields an empty name.
		String name = fileName.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.equals(".") || name.equals("..")) {
			name = name.replace('.', '_');
		}
		return name;
	}

	@Override
	public boolean onLongClick(View v) {
		// The position is captured now, and the delete action removes whatever message sits at
		// that index when it is tapped.
		final int pos = Integer.valueOf((String) v
				.getTag(R.string.second_params));

		View layoutview = LayoutInflater.from(context).inflate(
				R.layout.delete_chat_item_popwindow, null);
		TextView delete_textview = (TextView) layoutview
				.findViewById(R.id.delete_textview);

		delete_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the list changes and the rows rebind.
				pop.dismiss();
				EMMessage msg = listMessages.get(pos);

				// 删除消息
				HXSDKManager.getInstance().deleteOneMessage(chatUserId,
						msg.getMsgId());
				// The message is deleted from the SDK's stored conversation first, then from the
				// shared list, and notifyDataSetChanged redraws the rows.
				listMessages.remove(msg);
				notifyDataSetChanged();
			}
		});

		pop = new PopupWindow(layoutview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set along with outside-touchable so that touches outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable());

		int location[] = new int[2];
		// The popup is placed relative to the bubble's top-left screen position; because its
		// height is still WRAP_CONTENT (-2) before showing, a bubble top at 800 gives y = 800 + 2
		// - 60 = 742.
		v.getLocationOnScreen(location);

		// 在指定地点显示popwindow
		pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - pop.getHeight() - 60);

		return false;
	}
}
