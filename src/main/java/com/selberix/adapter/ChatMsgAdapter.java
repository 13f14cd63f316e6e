/*
 * Binds a list of chat message models to ListView rows, using a left-hand layout for incoming
 * messages and a right-hand one for outgoing ones. getItemViewType and getViewTypeCount tell the
 * list there are two row kinds, so any recycled view passed to getView already matches the
 * message's side and only needs its content rebound. getView caches child views in a ViewHolder
 * kept as the row's tag, resets the row to a plain text layout, then adjusts it by content type.
 * Voice bubble widths use screen-width bounds computed once in the constructor, and tapping an
 * image opens a detail activity.
 */
package com.selberix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.activity.PictureDetailActivity;
import com.selberix.hwzx.R;
import com.selberix.model.ChatMsgModel;
import com.selberix.utils.FaceConversionUtil;

import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
    private final static String TAG = ChatMsgAdapter.class.getSimpleName();
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Only the reference is stored, so changes the caller makes to this list appear once the list
     * view is told the data changed.
     */
    private List<ChatMsgModel> coll;
    private LayoutInflater mInflater;
    private Context ctx;
    Resources res = null;
    /**
     * Width bounds in pixels for voice bubbles, set to 70% and 15% of the screen width.
     */
    private int maxItemWidth;
    private int minItemWidth;

    /**
     * Values returned by getItemViewType; the adapter contract requires them to lie in 0 up to
     * getViewTypeCount() minus 1.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * Display metrics are read only here, so the width bounds do not follow later rotations or
     * size changes.
     */
    public ChatMsgAdapter(Context context, List<ChatMsgModel> coll) {
        ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);

        res = context.getResources();


        WindowManager wm = (WindowManager)   context .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        maxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        minItemWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgModel entity = coll.get(position);
        // A true msg type picks the left layout in getView as well; the two must agree or recycled
        // rows would appear on the wrong side.
        return entity.getMsgType() ? IMsgViewType.IMVT_COM_MSG: IMsgViewType.IMVT_TO_MSG;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMsgModel entity = coll.get(position);
        boolean isComMsg = entity.getMsgType();
        ViewHolder viewHolder;
        // Inflating with a null parent means the layout root's XML layout params are not applied.
        if (convertView == null) {
            if (isComMsg) {
                convertView = mInflater.inflate(R.layout.list_chat_msg_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.list_chat_msg_right, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
            viewHolder.chatContent = (TextView)convertView.findViewById(R.id.chat_content);
            viewHolder.chatTime = (TextView) convertView.findViewById(R.id.chat_time);
            viewHolder.chaterName = (TextView) convertView.findViewById(R.id.chater_name);
            viewHolder.chatImg = (ImageView) convertView.findViewById(R.id.chat_img);
            viewHolder.isComMsg = isComMsg;
            viewHolder.fileLayout = (RelativeLayout) convertView.findViewById(R.id.file_layout);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);

            // Storing the holder as the tag lets later rebinds skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sendTime.setText(entity.getSendTime());
        // Content type 2 is voice, 1 is image, 3 is file and 0 is text. A recycled view is first
        // reset to a text row; each branch then shows what it needs.
        viewHolder.chatContent.setVisibility(View.VISIBLE);
        // Voice rows set a fixed width on this view, so resetting it keeps a recycled voice row
        // from squeezing a text row.
        viewHolder.chatContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.chatImg.setVisibility(View.GONE);
        viewHolder.fileLayout.setVisibility(View.GONE);
        viewHolder.chatTime.setVisibility(View.GONE);
        if (entity.getContentType()==2){
            viewHolder.chatTime.setVisibility(View.VISIBLE);
            viewHolder.chatTime.setText(""+entity.getTime()); 
            viewHolder.chatContent.setText("");
            // For a 1080-pixel-wide screen the bounds are 756 and 162, so a time of 10 gives 162 +
            // 12.6 × 10 = 288 pixels, and any time from 48 upward is capped at 756.
            ViewGroup.LayoutParams lp = viewHolder.chatContent.getLayoutParams();
            viewHolder.chatTime.setText(entity.getTime()+"\"");
            // voice bubble grows with the recording length, up to the maximum width
            lp.width =(int)Math.min(maxItemWidth, minItemWidth+maxItemWidth/60f*entity.getTime());
 
            if (isComMsg) {
                viewHolder.chatContent.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.icon_other_speech, 0);
            }else{
                viewHolder.chatContent.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.icon_me_speech, 0);
            }

 
        }else if (entity.getContentType()==1){
            viewHolder.chatImg.setVisibility(View.VISIBLE);
            viewHolder.chatContent.setVisibility(View.GONE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution; if the path cannot be decoded the
            // result is null and the image view is cleared.
            options.inSampleSize =1;
            Bitmap bitmap=BitmapFactory.decodeFile( entity.getChatContent(),options);

            viewHolder.chatImg.setImageBitmap(bitmap);
        }else if (entity.getContentType()==3){
            viewHolder.fileLayout.setVisibility(View.VISIBLE);
            viewHolder.chatContent.setVisibility(View.GONE);
            viewHolder.fileName.setText(entity.getFileName());
            viewHolder.fileSize.setText(entity.getFileSize());
            viewHolder.state.setText(entity.getState());
        }else if (entity.getContentType()==0){
            viewHolder.chatContent.setText(entity.getChatContent());
            // Removes a speech icon that a recycled voice row may have left on this view.
            viewHolder.chatContent.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
            // Replaces the plain text set just above with the spannable returned by
            // FaceConversionUtil for the same content.
            SpannableString spannableString = FaceConversionUtil.getInstance().getExpressionString(ctx, entity.getChatContent());
            viewHolder.chatContent.setText(spannableString);

        }


        // Only incoming rows write the sender name; outgoing rows leave that view untouched.
        if (isComMsg) {
            viewHolder.chaterName.setText(entity.getChaterName());
        }
        
        // Listeners are reattached on every bind so each one captures the entity now at this
        // position, not one a recycled row showed earlier.
        viewHolder.chatContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (entity.getChatContent().contains(".amr")){
                    
                }
            }
        });
        viewHolder.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // For image rows the content is the file path decoded above, passed under the
                // chatImgUrl extra.
                Intent intent =new Intent(ctx , PictureDetailActivity.class);
                intent.putExtra("chatImgUrl", entity.getChatContent());
                ctx.startActivity(intent); 
            }
        });

        return convertView;
    }

     /**
      * Per-row cache of child views; both row layouts must supply the ids that getView uses
      * without a side check, as those views are dereferenced without null tests.
      */
     static class ViewHolder {
        public TextView sendTime;
        public TextView chatContent;
        public TextView chatTime;
        public TextView chaterName;
        private ImageView chatImg;
        public static boolean isComMsg = true;
        private RelativeLayout fileLayout;
        public TextView fileName;
        public TextView fileSize;
        public TextView state;

    }

}
