/*
 * Lists the stored audio records (sourceType 1) or video records (sourceType 2) from the database,
 * lets the user preview them and turns a chosen record into text. A tap on a row's convert button
 * passes a one-time free trial or a VIP check, then opens the ASR settings fragment. Confirming it
 * calls startConversion, which builds a FileTranscriberManager; videos are first extracted to a temporary
 * mp3 by AudioExtractor. converterListener handles every outcome: it dismisses the loading dialog
 * on the main thread through handler, saves the text through TransformHelper and opens the result
 * screen. Fields audioItem, extractedAudio, taskId and audioConverter carry state between these
 * steps, so only one conversion is tracked at a time; playback state lives in currentCheckBox and
 * playingCheckBox.
 */
package com.qihoo.audio.transformer;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import norratra.AppTaskRunner;
import norratra.AudioExtractor;
import norratra.AsrConfig;
import norratra.AudioModel;
import norratra.Analytics;
import norratra.ConfigManager;
import norratra.ContinuationCallback;
import norratra.DensityUtils;
import norratra.FileTranscriberManager;
import norratra.FileUtils;
import norratra.LoadingDialog;
import norratra.Logger;
import norratra.MessageDialog;
import norratra.PlaybackCallback;
import norratra.R;
import norratra.SharedPrefHelper;
import norratra.TimeFormatter;
import norratra.ToastUtils;
import norratra.TransformHelper;
import norratra.ServiceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.elraro.alpha.AlphaTextView;
import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.config.ASRCfgFragment;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.qihoo.audio.transformer.select.AudioSelectDecoration;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;
import com.qihoo360.crazyidiom.common.interfaces.ITransformService;
import com.qihoo360.crazyidiom.common.interfaces.IVipService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

public class AudioToTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in onCreate: 1 means audio, 2 means video. It picks the screen texts,
     * the database query, the import action and whether conversion extracts audio first.
     */
    private int sourceType = 0;
    private View guideView;
    /**
     * currentCheckBox is the row box tapped last; playingCheckBox is the box
     * PlaybackListener.onStart accepted as playing, which is unchecked when playback ends or
     * another row is tapped.
     */
    private CheckBox currentCheckBox, playingCheckBox;
    private PlaybackListener playbackListener;
    private RecyclerView recyclerView;
    private View emptyView;
    private LoadingDialog progressDialog;
    /**
     * Created for each conversion in startConversion and set to null on finish, success, error or
     * destroy; the retry callback in convertAudio dereferences it.
     */
    private FileTranscriberManager audioConverter;
    /**
     * The record being converted, set in startConversion and cleared at the end of onSuccess.
     */
    private AudioModel audioItem;
    private String taskId;
    /**
     * Main-looper handler, so the converter callbacks dismiss the dialog and cancel the converter
     * on the main thread.
     */
    private Handler handler;
    private IVipService vipService;
    /**
     * Shared by the audio conversion and by the video extraction step in startConversion, whose
     * failures call onError directly.
     */
    private FileTranscriberManager.ConverterListener converterListener = new FileTranscriberManager.ConverterListener() {
        @Override
        public void onProgress(String s) {

        }

        @Override
        public void onSuccess(String text) {

            // 在主线程中关闭loading并取消转换
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    if(audioConverter != null){
                        audioConverter.cancel();
                        audioConverter = null;
                    }
                }
            });

            // Only the dialog work above is posted; the saving below runs at once on the calling
            // thread. A null audioItem means the result was already handled, so nothing is saved
            // twice.
            if(audioItem == null) return;
            audioItem.setStatus(1);
            audioItem.setResultText(text);
            TransformHelper.INSTANCE.insertAudio(audioItem);
            Long recordId = audioItem.getId();

            // For video, both the original row and the extracted mp3 record receive the text, and
            // the result screen opens on the extracted record's id instead of the original's.
            if(sourceType == 2 && extractedAudio != null) {
                extractedAudio.setStatus(1);
                extractedAudio.setResultText(text);
                TransformHelper.INSTANCE.insertAudio(extractedAudio);
                recordId = extractedAudio.getId();
            }

            Intent intent = new Intent(AudioToTextActivity.this, AudioChangeResultActivity.class);
            intent.putExtra("extra_audio_data", recordId);
            startActivity(intent);


            // Runs before audioItem is cleared because it reads its duration and source name;
            // duration and text length are sent as strings.
            Analytics.report(sourceType, "return",
                    "finish_text", audioItem.getDuration() + "", text.length() + "", taskId, null, ITransformService.Companion.toReportName(audioItem.getSourceName()));
            // Clearing both makes any repeated onSuccess return early at the null check above.
            audioItem = null;
            extractedAudio = null;
        }

        @Override
        public void onError(String error) {

            // 在主线程中关闭loading并取消转换
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    if(audioConverter != null){
                        audioConverter.cancel();
                        audioConverter = null;
                    }
                }
            });

            // The converter's error text is shown as it is; audioItem stays set until the next
            // startConversion replaces it.
            ToastUtils.show(AudioToTextActivity.this, error, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Record for the temporary mp3 made from a video; it stays null in audio mode and is cleared
     * after onSuccess.
     */
    private AudioModel extractedAudio = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the screen opens in audio mode.
        sourceType = intent.getIntExtra("source_type", 1);
        setContentView(R.layout.activity_change_to_text);

        findViewById(R.id.id_header_back).setOnClickListener(this);
        findViewById(R.id.tv_import).setOnClickListener(this);

        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        TextView tv_import = findViewById(R.id.tv_import);
        TextView tv_sub_title = findViewById(R.id.tv_sub_title);
        TextView tv_guide = findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.VISIBLE);
        tv_guide.setOnClickListener(this);

        if(sourceType == 1){
            tv_title.setText(getText(R.string.title_audio_optional_list));
            tv_import.setText(getText(R.string.empty_desc_audio));
            tv_sub_title.setText(getText(R.string.title_audio_to_text_sub_desc_1));
            tv_guide.setText(R.string.tip_how_to_transform_audio);
        }else{
            tv_title.setText(getText(R.string.title_video_optional_list));
            tv_import.setText(getText(R.string.empty_desc_video));
            tv_sub_title.setText(getText(R.string.title_audio_to_text_sub_desc_2));
            tv_guide.setText(R.string.tip_how_to_transform_video);
        }

        guideView = findViewById(R.id.layout_guide);
        // The VIP service decides whether the guide banner shows, whether the free trial applies,
        // and opens the VIP page.
        vipService = (IVipService) ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation();
        boolean isVip = vipService.isVip();
        // VIP users never see the guide; for others a tap on it opens the VIP page (layout_guide
        // in onClick).
        if (isVip) {
            guideView.setVisibility(View.GONE);
        } else {
            guideView.setOnClickListener(this);
        }

        recyclerView = findViewById(R.id.rv_audios);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AudioSelectDecoration decoration1 = new AudioSelectDecoration(this, 16);
        recyclerView.addItemDecoration(decoration1);
        final AudioAdapter adapter = new AudioAdapter(sourceType);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.ll_empty);
        AudioDatabase audioDb = AudioDatabase.Companion.getInstance(getApplication());
        // The query result is observed with this activity's lifecycle, and each change replaces
        // the adapter's list. An empty list shows emptyView and hides the list but leaves the
        // adapter's old items in place. The report uses the first item's duration only.
        audioDb.audioDao().queryAudios(sourceType, 0).observe(this, new Observer<List<AudioModel>>() {
            @Override
            public void onChanged(List<AudioModel> audios) {
                if(audios.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setItems(audios);
                    adapter.notifyDataSetChanged();
                    AudioModel item = audios.get(0);
                    Analytics.report(sourceType, "return",
                            (sourceType == 1 ? "finish_audio" : "finish_video"), null, null, null, null, (item.getDuration() + ""));
                }
            }


        });

        // Created after the observer is registered; converter callbacks can only arrive after a
        // user click, so handler is set by then.
        handler = new Handler(Looper.getMainLooper());

        Analytics.report(sourceType, "click",
                "page", null, null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player and cancels any running conversion, dropping the converter
        // reference.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AudioPlayCenter.Companion.stop();
        if(audioConverter != null) {
            audioConverter.cancel();
            audioConverter = null;
        }

        Analytics.report(sourceType, "return",
                "return", null, null, null, null, null);
    }

    /**
     * Both launchers differ only in the source_type extra: 2 opens video mode, 1 audio mode.
     */
    public static void launchVideoToText(Activity activity) {
        Intent intent = new Intent(activity, AudioToTextActivity.class);
        intent.putExtra("source_type", 2);
        activity.startActivity(intent);
    }

    public static void launchAudioToText(Activity activity) {
        Intent intent = new Intent(activity, AudioToTextActivity.class);
        intent.putExtra("source_type", 1);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and an empty result counts as a denial. Settings opens
        // this app's details page; Cancel closes the activity.
        if(grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String msg = "当前功能需要<font color='#3778F7'>存储权限</font>才可正常使用，需要您在设置中授予对应权限~";
            // Html.fromHtml followed by toString drops the font tag, so the message is shown as
            // plain text without the colour.
            msg = Html.fromHtml(msg).toString();
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(msg);
            dialog.setPositiveButton("去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));// 注意就是"package",不用改成自己的包名
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so the request repeats while read access
        // is missing. Write access is asked for too, but onRequestPermissionsResult only checks
        // the first result, which is the read permission.
        boolean readPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!readPermission) {
            ActivityCompat.requestPermissions(AudioToTextActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * Receives AudioPlayCenter callbacks: onStart records which box is playing, and stop,
     * completion and reset uncheck it; onError and onInfo return false.
     */
    private class PlaybackListener implements PlaybackCallback {

        @Override
        public void onStopped() {
            if (null != playingCheckBox) {
                playingCheckBox.setChecked(false);
            }
        }

        @Override
        public void resetPlayingState() {
            if (null != playingCheckBox) {
                playingCheckBox.setChecked(false);
            }
        }

        @Override
        public void onStart() {
            // onClick sets currentCheckBox just before calling play, so the tapped box becomes the
            // playing one.
            playingCheckBox = currentCheckBox;
        }

        @Override
        public void onCompletion(@Nullable MediaPlayer mediaPlayer) {
            resetPlayingState();
        }

        @Override
        public boolean onError(@Nullable MediaPlayer mediaPlayer, int i, int i1) {
            return false;
        }

        @Override
        public boolean onInfo(@Nullable MediaPlayer mediaPlayer, int i, int i1) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every click target of the screen by view id; row views carry their AudioModel as
        // a tag set in onBindViewHolder.
        int id = v.getId();
        if(id == R.id.id_header_back){
            finish();
        }else if(id == R.id.id_checkbox){
            AudioModel item = (AudioModel) v.getTag();
            // The checkbox has already toggled when this runs, so isChecked is the new state:
            // checked plays the item, unchecked stops playback.
            currentCheckBox = (CheckBox) v;
            if(!TextUtils.isEmpty(item.getUri())){
                // Unchecking the previous box keeps at most one row shown as playing.
                if(currentCheckBox != playingCheckBox){
                    if(playingCheckBox != null){
                        playingCheckBox.setChecked(false);
                    }
                }

                if(currentCheckBox.isChecked()){
                    if(playbackListener == null) {
                        playbackListener = new PlaybackListener();
                    }
                    AudioPlayCenter.Companion.play(AudioToTextActivity.this.getApplication(), Uri.parse(item.getUri()), getLifecycle(), playbackListener);
                }else{
                    AudioPlayCenter.Companion.stop();
                }
            }else{
                // Without a URI the box is turned back off and a toast explains it.
                currentCheckBox.setChecked(false);
                ToastUtils.show(AudioToTextActivity.this, "音频文件路径不存在", Toast.LENGTH_SHORT);
            }

            String sourceName = item.getSourceName();
            // Records whose source name is "示例" are reported as example clicks, and all others as
            // open with a report name.
            boolean isExample = sourceName.equals("示例");
            if(isExample){
                Analytics.report(sourceType, "click",
                        "example", null, null, null, null, null);
            }else{
                Analytics.report(sourceType, "click",
                        "open", null, null, null, null, ITransformService.Companion.toReportName(sourceName));
            }
        }else if(id == R.id.fl_cover_container){
            AudioModel item = (AudioModel) v.getTag();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Only video rows show this container, so the item's URI is handed to an external
            // video viewer with read access granted.
            intent.setDataAndType(Uri.parse(item.getUri()), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContextCompat.startActivity(this, intent, null);

            String sourceName = item.getSourceName();
            boolean isExample = sourceName.equals("示例");
            if(isExample){
                Analytics.report(sourceType, "click",
                        "example", null, null, null, null, null);
            }else{
                Analytics.report(sourceType, "click",
                        "open", null, null, null, null, ITransformService.Companion.toReportName(sourceName));
            }
        }else if(id == R.id.id_convert_to_text) {
            AudioModel item = (AudioModel)v.getTag();
            // The key includes sourceType, so audio and video each get one free trial; for
            // example, video uses "SP_KEY_VIP_TRY_YUYIN2".
            String key = "SP_KEY_VIP_TRY_YUYIN" + sourceType;
            boolean hasPlayed = (Boolean) SharedPrefHelper.get(AudioToTextActivity.this, key, false);
            // 非会员可免费试用一次一分钟以内的音频
            boolean canTry = ( !hasPlayed && ! vipService.isVip() && item.getDuration() <= 60 * 1000);
            if (canTry) {
                SharedPrefHelper.put(key, true);
               showConfigDialog(item);

            } else {
                // Otherwise the VIP page opens; its callback continues to the settings dialog and
                // hides the guide through v.post. Returning null is enough for the function type.
                vipService.requestVipAccess(AudioToTextActivity.this, "audio2text", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        showConfigDialog(item);
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != guideView) {
                                    guideView.setVisibility(View.GONE);
                                }
                            }
                        });

                        return null;
                    }
                });
            }
        } else if (id == R.id.tv_import || id == R.id.tv_guide) {
            openAudioImport(id);
        } else if (id == R.id.layout_guide) {
            // The guide banner opens the same VIP page under a different label; its callback only
            // hides the guide.
            vipService.requestVipAccess(this, "audio2text-guide", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            guideView.setVisibility(View.GONE);
                        }
                    });
                    return null;
                }
            });
        }
    }

    private void openAudioImport(int id) {
        Intent intent = new Intent(AudioToTextActivity.this, AudioImportActivity.class);
        // Audio mode imports for AUDIO_TO_TEXT and video mode for VIDEO_TO_AUDIO. The report label
        // tells the header import button apart from the guide text.
        intent.putExtra("AUDIO_ACTION_NAME", sourceType == 1 ? ToolActionEvent.AUDIO_TO_TEXT : ToolActionEvent.VIDEO_TO_AUDIO);
        startActivity(intent);
        String action = id == R.id.tv_import ? "import_right" : "import_empty_mid";
        Analytics.report(sourceType, "click",
                action, null, null, null, null, null);
    }

    /**
     * Reports the convert click, then shows the ASR settings fragment, whose click listener passes
     * the pressed button index to startConversion.
     */
    private void showConfigDialog(AudioModel item){
        String sourceName = item.getSourceName();
        boolean isExample = sourceName.equals("示例");
        if(isExample){
            Analytics.report(sourceType, "click",
                    "example_text", null, null, null, null, null);
        }else{
            Analytics.report(sourceType, "click",
                    "convert", null, null, null, null, ITransformService.Companion.toReportName(sourceName));
        }
        ASRCfgFragment cfgFragment = ASRCfgFragment.Companion.newInstance(ASRCfgFragment.JumpFrom.FILE);
        cfgFragment.setClickListener((dialog, which) -> {
            startConversion(item, isExample, dialog, which);
        });
        cfgFragment.showFromFile(getSupportFragmentManager(), "ASRCfgFragment");
    }

    private void startConversion(AudioModel item, boolean isExample, DialogInterface dialog, int which) {
        // Only button index 0 continues; any other index returns with no state changed.
        if (which != 0) {
            return;
        }
        AsrConfig serviceConfig = ConfigManager.INSTANCE.getCurFileSpeechConfig();
        // The dialog is made once and reused. It cannot be cancelled by the user, so only the
        // converter callbacks dismiss it.
        if(progressDialog == null) {
            progressDialog = new LoadingDialog(AudioToTextActivity.this);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage( "转换中，请稍候...");
        progressDialog.show();
        // Stored before the converter starts so that onSuccess can find the record and the task
        // id.
        audioItem = item;
        taskId = serviceConfig.eventAttr();
        audioConverter = new FileTranscriberManager();

        if(sourceType == 1) {
            convertAudio(serviceConfig.getLanguage(), item.getPath(), item.getDuration(), isExample);
        } else {
            // 视频需先提取出音频再转换
            final String tempPath = TransformHelper.INSTANCE.createUniqueFilePath(getApplication(), item.getPath(), "video_to_text_temp", "mp3");
            AudioExtractor.Companion.get().extractAudio(item.getPath(), item.getFileName(), tempPath, new ContinuationCallback() {
                @Override
                public void onResult(Object messageResult) {
                    // The result must be a Pair of a status code and a Long, where status 0 means
                    // success. Any other status, a non-Pair result or a failed cast deletes the
                    // temp file and reports through converterListener.onError, which dismisses the
                    // dialog and shows a toast.
                    if(messageResult instanceof Pair<?, ?>) {
                        try {
                            Pair<Integer, Long> result = (Pair)messageResult;
                            if(result.getFirst() == 0) {
                                // A record for the temp mp3 is created and kept in extractedAudio,
                                // so onSuccess can save the text to it and open its result.
                                extractedAudio = TransformHelper.INSTANCE.createAudioModel(getApplication(), tempPath,
                                        (sourceType == 1 ? "音频转文字" : "视频转文字"),
                                            "", 1, "mp3", "");
                                // The conversion is posted through AppTaskRunner with zero delay
                                // instead of being started inside this callback.
                                AppTaskRunner.postDelayed(() -> convertExtracted(serviceConfig, tempPath, item), 0);
                            }else{
                                FileUtils.delete(tempPath);
                                converterListener.onError("视频转换失败");
                            }

                        } catch(Exception e) {
                            FileUtils.delete(tempPath);
                            converterListener.onError("视频转换失败");
                        }
                    }else{
                        FileUtils.delete(tempPath);
                        converterListener.onError("视频转换失败");
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.log("AudioToTextActivity", "covertVideoToAudio fail");
                    FileUtils.delete(tempPath);
                    converterListener.onError("视频转换失败");
                }

                @NonNull
                @Override
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                private void convertExtracted(AsrConfig serviceConfig, String tempPath, AudioModel item) {
                    // Converts the temp file with the original video's duration; isExample is
                    // always false here.
                    convertAudio(serviceConfig.getLanguage(), tempPath, item.getDuration(), false);
                }
            });
        }

    }

    /**
     * Starts the converter with the shared listener. onFinish clears the field, and onRetry
     * submits the same path and duration again; path is used only for retry, since start receives
     * no path.
     */
    private void convertAudio(final String appId, final String path, final Long duration, final boolean isExample) {
        audioConverter.start(this, appId, converterListener, new FileTranscriberManager.Callback() {
            @Override
            public void onFinish() {
                audioConverter = null;
            }

            @Override
            public void onRetry() {
                audioConverter.retry(path, duration);
            }
        }, isExample);
    }

    /**
     * Sends the checkbox, cover and convert button clicks to the activity's onClick; their tags
     * are set at bind time.
     */
    private class AudioViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView dateView;
        public TextView sizeView;
        public TextView durationView;
        public TextView sourceNameView;
        public MaterialButton convertButton;
        public CheckBox checkBox;
        public FrameLayout container;
        public ImageView thumbnail;

        public AudioViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.id_checkbox);
            container = (FrameLayout)view.findViewById(R.id.fl_cover_container);
            thumbnail = (ImageView)view.findViewById(R.id.id_cover_image);
            checkBox.setOnClickListener(AudioToTextActivity.this);
            container.setOnClickListener(AudioToTextActivity.this);
            convertButton = view.findViewById(R.id.id_convert_to_text);
            convertButton.setText("转成文字");
            convertButton.setOnClickListener(AudioToTextActivity.this);
            titleView = view.findViewById(R.id.id_audio_title);
            dateView = view.findViewById(R.id.id_date);
            sizeView = view.findViewById(R.id.id_size);
            durationView = view.findViewById(R.id.id_duration);
            sourceNameView = view.findViewById(R.id.id_source_name);
        }
    }

    /**
     * Keeps its own copy of sourceType and of the list. Audio rows show the checkbox, video rows
     * show the cover thumbnail, and the convert button always carries the item.
     */
    private class AudioAdapter extends RecyclerView.Adapter<AudioViewHolder>{
        private List<AudioModel> items;
        private int sourceType;

        public AudioAdapter(int sourceType){
            this.sourceType = sourceType;
        }

        @Override
        public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
            AudioModel item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.dateView.setText(TimeFormatter.formatDate(item.getCreateTime()));
            holder.sizeView.setText(FileUtils.formatSize(item.getSize()));
            // Duration is converted from milliseconds to seconds before formatting; for example,
            // 90500 ms becomes 90.
            holder.durationView.setText(TimeFormatter.formatDuration(item.getDuration() / 1000L));
            holder.sourceNameView.setText(item.getSourceName());

            AudioModel bindItem = items.get(position);
            holder.convertButton.setTag(bindItem);
            if(sourceType == 1){
                holder.checkBox.setTag(bindItem);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
                holder.container.setTag(bindItem);
                holder.container.setVisibility(View.VISIBLE);
                // The thumbnail is loaded through Glide from the item URI with 4 dp rounded
                // corners.
                Glide.with(holder.thumbnail).load(Uri.parse(item.getUri())).thumbnail(0.33f).apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.toPx(AudioToTextActivity.this, 4.0F)))).into(holder.thumbnail);
            }
        }

        @Override
        public AudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View layoutView = LayoutInflater.from(AudioToTextActivity.this).inflate(R.layout.recording_list_item, viewGroup, false);
            AudioViewHolder holder = new AudioViewHolder(layoutView);
            return holder;
        }

        /**
         * Copies the list into the adapter's own list, which is created on first use; getItemCount
         * returns 0 until the first call.
         */
        public void setItems(List<AudioModel> items){
            if(this.items == null){
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
