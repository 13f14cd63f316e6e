/*
 * Binds a list of FilesModel entries to grid cells that show the file name and a button whose icon
 * reflects whether a local copy exists under Constant.File_Path. The local path comes from the
 * file name with slashes, backslashes and colons turned into dashes. Tapping the button opens the
 * local file through FileUtils if it exists. Otherwise it starts a download through
 * DownloadFileManager, which refreshes the list and icon on success or shows the error message on
 * failure. Cell views are recycled through a ViewHolder kept as the view's tag.
 */
package com.selberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.data.service.DownloadFileManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.FilesModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileUtils;
import com.selberix.zsbyw.Constant;

import java.util.List;

public class CommonFileAdapter extends BaseAdapter {
    private Context context;
    private List<FilesModel> files;
    /**
     * Shared across getView calls and reassigned on every call, so it only ever holds the holder
     * of the row bound last; the click handler therefore captures its own local copy of the
     * button.
     */
    ViewHolder viewHolder = null;

    public CommonFileAdapter(Context context, List<FilesModel> files) {
        this.context = context;
        this.files = files;

    }

    @Override
    public int getCount() {
        // The list is dereferenced directly, so the constructor must receive a non-null list.
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_gridview_file, parent, false);
            viewHolder.operateBtn = (ImageView) convertView.findViewById(R.id.operateBtn);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommonFileAdapter.ViewHolder) convertView.getTag();
        }
        // Captured as a final local so the download callback updates this cell's button even after
        // the shared viewHolder field has moved on to another row.
        final ImageView operateBtn = viewHolder.operateBtn;
        final FilesModel item = files.get(position);
        // Example: "a/b\c:d.pdf" becomes "a-b-c:d.pdf" here and "a-b-c-d.pdf" below, giving the
        // path Constant.File_Path + "a-b-c-d.pdf". Only the path gets the colon replacement; the
        // name passed to the download call keeps its colons.
        final String fileName = item.getFilename().replace('/', '-').replace('\\', '-');
        String tmpFileName = fileName;
        if (tmpFileName.contains(":")) {
            tmpFileName = tmpFileName.replaceAll(":", "-");
        }
        final String filePath = Constant.File_Path + tmpFileName;
        updateAttachUI(filePath, operateBtn);
        viewHolder.fileName.setText(item.getFilename());
        viewHolder.operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked again at tap time, so a file that arrived after the cell
                // was bound opens instead of downloading again.
                if (FileUtils.isFileExists(filePath)) {
                    FileUtils.openFileByIntent(context, filePath);
                } else {
                    DownloadFileManager.downloadFile(item.getUrl(), fileName, new JSONParserListener() {
                        @Override
                        public void httpRequestResponseSuccess(HttpResponseModel responseModel) {
                            // notifyDataSetChanged rebinds every visible row, which corrects the
                            // icon of a cell whose button has since been recycled for another
                            // file.
                            notifyDataSetChanged();
                            updateAttachUI(filePath, operateBtn);
                        }

                        @Override
                        public void httpRequestResponseFail(String exceptionMsg) {
                            AlertPromptManager.getInstance().showAutoDismiss(exceptionMsg);
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the icon to open when the file exists locally and to download otherwise; it is called
     * at bind time and after each successful download.
     */
    private void updateAttachUI(String filePath, ImageView operateBtn) {
        if (FileUtils.isFileExists(filePath)) {
            operateBtn.setImageResource(R.drawable.selector_open);
        } else {
            operateBtn.setImageResource(R.drawable.selector_download);
        }
    }

    private class ViewHolder {
        TextView fileName;
        ImageView operateBtn;
    }
}
