/*
 * Shows one file as a row. Construction inflates the layout and finds the name, info and action
 * views; bind fills them from a file; tapping the action button hands the last bound file to the
 * callback. The callback is looked up at click time, so setCallBack may be called before or after
 * bind.
 */
package norratra;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileItemView extends RelativeLayout {
    private AlphaImageView thumbnailView;
    private TextView nameView;
    private TextView infoView;
    private RoundTextView actionButton;
    /**
     * Stays null until a bind succeeds, so a tap before that passes null to the callback.
     */
    private File file = null;
    private OnFileClickListener callBack = null;

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    public FileItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), Layouts.file_item, this);

        thumbnailView = findViewById(ViewIds.file_icon);
        nameView = findViewById(ViewIds.file_name);
        infoView = findViewById(ViewIds.file_info);
        actionButton = findViewById(ViewIds.file_action);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onFileClick(file);
                }
            }
        });
    }

    public void bind(File file) {
        // Null, missing or non-regular files are ignored, which leaves the previous text and file
        // in place.
        if (file != null && file.isFile() && file.exists()) {
            String fileName = file.getName();
            String fileSize = FileSizeFormatter.INSTANCE.formatSize(file.length());
            // Formats as year/month/day, and the info line shows the size, a space, then that
            // date.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String fileTime = format.format(new Date(file.lastModified()));

            nameView.setText(fileName);
            infoView.setText(fileSize + " " + fileTime);

            this.file = file;
        }
    }

    public void setCallBack(OnFileClickListener callBack) {
        this.callBack = callBack;
    }
}
