/*
 * Transcribes a local audio or video file through a native speech engine and delivers progress,
 * the joined text or an error to a listener. init starts a dedicated handler thread and
 * initializes the engine on it. transcribeAsync then posts processAndTranscribe onto that thread,
 * which converts unsupported formats to mp3, splits large or long input into time chunks with the
 * ffmpeg service and starts the first upload. Engine events arrive in onFileTransEventCallback: an
 * upload-finished event starts the next queued chunk, and a result removes its task id and appends
 * its text. When no ids remain, the combined text is delivered and the cache directory is emptied.
 * pendingTaskIds doubles as the lock guarding the task list, result buffer and chunk queue, and
 * per-file durations are reported through ResultTracker.
 */
package norratra;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeFileTransCallback;
import com.alibaba.idst.nui.NativeNui;
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService;
import com.qihoo360.crazyidiom.common.interfaces.INuiService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class FileTranscriberManager implements INativeFileTransCallback {

    /**
     * Engine instance; initialize registers this object as its callback, and release frees it.
     */
    private NativeNui nativeNui = new NativeNui();
    /**
     * Replaced by every init call and read from both the processing thread and engine callbacks.
     */
    private TranscribeListener listener;
    /**
     * Set only after the engine initializes with code 0. Example mode never sets it,
     * transcribeAsync refuses work while it is false, and release clears it.
     */
    private boolean initialized = false;
    private Context appContext;

    // 存放任务id。
    private List<String> pendingTaskIds = new ArrayList<>();
    /**
     * Maps each started task id to its audio file and a keep flag. The flag is true for a whole,
     * unsplit file and false for split chunks, which are deleted once uploaded or on error.
     */
    private HashMap<String, Pair<File, Boolean>> taskFiles = new HashMap<>();

    // 存放识别结果
    private StringBuffer resultBuffer;

    // 线程相关
    private HandlerThread processThread;
    /**
     * Posts onto processThread, so engine init and each transcription run one at a time, in post
     * order.
     */
    private Handler handler;

    /**
     * Working directory under the app cache for converted files and chunks; it is emptied and
     * recreated whenever the last pending task finishes or fails.
     */
    private File cacheDir;

    /**
     * Holds per-file durations for usage reporting, keyed by absolute file path.
     */
    private ResultTracker resultTracker = new ResultTracker();

    /**
     * Chunk paths already cut but not yet handed to the engine; the head is started on each
     * upload-finished event.
     */
    private ArrayList<String> splitPaths = new ArrayList<>();
    /**
     * Format of the queued chunks, passed to buildFileConfig when a later chunk is started.
     */
    private String audioFormat = "mp3";

    /**
     * Highest progress percent sent so far; engine progress below it is dropped, so the reported
     * value does not go backwards after the 3, 5 or 10 set at start.
     */
    private int progressValue;
    /**
     * Set by the first upload-finished event; after that, neither onUploaded nor upload progress
     * is forwarded by this instance.
     */
    private boolean finishNotified = false;

    /**
     * Usage accounting: each finished transcription adds its length in seconds to a stored running
     * total and reports that total.
     */
    private static class ResultTracker {
        static class TaskInfo {
            String taskId;
            String filePath;
            /**
             * Audio length in whole seconds, from the millisecond duration divided by 1000.
             */
            long durationSeconds;
        }

        public HashMap<String, TaskInfo> tasks = new HashMap<String, TaskInfo>();

        /**
         * Accumulates unsent time across failures. With 30 stored and an 800-second chunk, it
         * reports f2t_t=830; success resets the stored total to 0, while failure stores 830 so the
         * next report includes it. Paths with no entry are ignored.
         */
        public void reportFinish(String path) {
            TaskInfo info = tasks.get(path);
            if (info == null) {
                return;
            }
            Logger.log("FileTranscriberManager", "tryReportFinishAction: "
                    + info.taskId + " " + info.filePath + " " + info.durationSeconds);
            int prevFinishTime = (Integer) PrefStore.get("file_text_time", 0);
            final int totalTime = (int) (prevFinishTime + info.durationSeconds);
            HashMap<String, String> data = new HashMap<>();
            data.put("f2t_t", String.valueOf(totalTime));
            Reporter.getInstance().report(22, data, new Reporter.ReportCallback() {
                @Override
                public void onReportSuccess() {
                    Logger.log("FileTranscriberManager", "tryReportAction onReportSuccess");
                    PrefStore.put("file_text_time", 0);
                }

                @Override
                public void onReportFailed() {
                    Logger.log("FileTranscriberManager", "tryReportAction onReportSuccess");
                    PrefStore.put("file_text_time", totalTime);
                }
            });
        }
    }

    /**
     * 转写结果回调
     */
    public interface TranscribeListener {

        /**
         * Receives the full joined text once no task is pending.
         */
        void onResult(String text);

        void onError(String errorMessage);

        /**
         * Percent as a decimal string, such as "70".
         */
        void onProgress(String progress);

        /**
         * Called once, on the first finished upload.
         */
        void onUploaded();
    }

    /**
     * Tells whether engine initialization returned 0.
     */
    public interface InitCallback {
        void onInitSuccess();
        void onInitFailed();
    }

    /**
     * The listener as AudioToTextActivity names it: the result arrives as onSuccess, and onCancel
     * tells that cancel stopped a transcription still running.
     */
    public interface ConverterListener extends TranscribeListener {
        /**
         * Final text, reached through the default onResult.
         */
        void onSuccess(String text);

        /**
         * Called by cancel only when at least one task id is still pending.
         */
        void onCancel();

        @Override
        default void onResult(String text) {
            onSuccess(text);
        }

        /**
         * Upload completion needs no handling for this listener.
         */
        @Override
        default void onUploaded() {
        }
    }

    /**
     * onRetry: the engine is ready, hand the file on with retry; onFinish: it could not start.
     */
    public interface Callback {
        void onFinish();

        void onRetry();
    }

    /**
     * onConverted: the engine is ready for transcribeAsync.
     */
    public interface ConvertListener {
        void onConverted();
    }

    /**
     * Initializes for the activity, mapping engine success to callback.onRetry and failure to
     * callback.onFinish. In example mode, init never invokes the init callback, so neither fires.
     */
    public void start(Activity activity, String appId, ConverterListener listener, Callback callback, boolean isExample) {
        init(activity, appId, listener, new InitCallback() {
            @Override
            public void onInitSuccess() {
                callback.onRetry();
            }

            @Override
            public void onInitFailed() {
                callback.onFinish();
            }
        }, isExample);
    }

    /**
     * Like start, but success calls convertListener.onConverted and failure calls nothing here;
     * initEngine still reports failure through listener.onError.
     */
    public void transcribe(Context context, String appKey, TranscribeListener listener, ConvertListener convertListener, boolean isExample) {
        init(context, appKey, listener, new InitCallback() {
            @Override
            public void onInitSuccess() {
                convertListener.onConverted();
            }

            @Override
            public void onInitFailed() {
            }
        }, isExample);
    }

    /**
     * The Long is unboxed on the way to transcribeAsync, so a null duration throws
     * NullPointerException.
     */
    public void retry(String path, Long duration) {
        transcribeAsync(path, duration);
    }

    /**
     * The pending check runs under the task lock before release, so onCancel fires only if
     * transcription was still running; release then stops the engine and the thread.
     */
    public void cancel() {
        boolean running;
        synchronized (pendingTaskIds) {
            running = !pendingTaskIds.isEmpty();
        }
        if (running && listener instanceof ConverterListener) {
            ((ConverterListener) listener).onCancel();
        }
        release();
    }

    /**
     * 初始化：非阻塞，所有初始化放在异步进行
     */
    public void init(Context context, String cacheKey,TranscribeListener listener, InitCallback initCallback, boolean demoMode) {
        // Only the application context is kept; it supplies the cache, external cache and model
        // paths.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        // A new processing thread is created on every init call, and release quits the one stored
        // last.
        processThread = new HandlerThread("file_process_thread");
        processThread.setPriority(Thread.MAX_PRIORITY);
        processThread.start();
        handler = new Handler(processThread.getLooper());
        // Example mode skips the engine. It sends progress 70 after 500 ms, 100 after 1200 ms, and
        // a fixed sample text after a delay between 1500 and 2699 ms.
        if (demoMode) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FileTranscriberManager.this.listener != null) {
                        FileTranscriberManager.this.listener.onProgress("70");
                    }
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FileTranscriberManager.this.listener != null) {
                        FileTranscriberManager.this.listener.onProgress("100");
                    }
                }
            }, 1200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FileTranscriberManager.this.listener != null) {
                        if (FileTranscriberManager.this.listener != null) {
                            FileTranscriberManager.this.listener.onResult("欢迎使用录音转文字专家。本软件集文字、语音、视频相互转换于一体。支持实时语音转文字、本地音视频文件转换等多种转换方式。转换准确、迅速，操作简单。还有文字转语音、音视频转文字、视频转语音、语音翻译、格式转换、音频分割合并等实用功能。欢迎体验。");
                        }
                    }
                }
            }, (long)(1500 + new Random().nextInt(1200)));
        }else{
            // Real mode prepares the cache directory now and initializes the engine on the
            // processing thread, so init returns without blocking.
            cacheDir = new File(appContext.getCacheDir() + "/a2t");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initEngine(cacheKey, initCallback);
                }
            });
        }

    }

    private void initEngine(String appKey, InitCallback initCallback) {
        // 获取assets资源目录
        String assets_path = CommonUtils.getModelPath(appContext);
        // Debug output goes to a fresh directory in external cache, named with the current time.
        String debugPath = appContext.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileUtils.createDirs(debugPath);
        String config = buildEngineParams(assets_path, debugPath, appKey);
        // Return code 0 means success; any other code is appended to the error message shown to
        // the listener.
        int ret = nativeNui.initialize(this, config, Constants.LogLevel.LOG_LEVEL_ERROR);
        if (ret == 0) {
            nativeNui.setParams(buildNlsConfig());
            initialized = true;
            if (initCallback != null) {
                initCallback.onInitSuccess();
            }
        } else {
            if (initCallback != null) {
                initCallback.onInitFailed();
            }
            if (listener != null) {
                listener.onError("引擎初始化失败 " + ret);
            }
        }
    }

    /**
     * Per-file parameters: file_path plus an nls_config holding the format. On a JSON error, the
     * empty string is returned.
     */
    private String buildFileConfig(String path, String format) {
        String fileConfig = "";
        try {
            JSONObject asrParams = new JSONObject();
            asrParams.put("file_path", path);
            JSONObject nls_config = new JSONObject();
            nls_config.put("format", format);
            asrParams.put("nls_config", nls_config);
            fileConfig = asrParams.toString();
        } catch (JSONException e) {
        }
        return fileConfig;
    }

    /**
     * Start-up config with the app key, a token fetched synchronously from the auth service, the
     * service URL, the device id, the model workspace and the debug path. Any failure reports an
     * error and yields the empty string, which initialize then receives.
     */
    private String buildEngineParams(String largeModelPath, String workspacePath, String cacheKey) {
        String config = "";
        try {
            JSONObject object = new JSONObject();

            object.put("app_key", cacheKey);

            String token = ((INuiService) ServiceManager.getInstance().build("/nui/AuthRepository").navigation()).requestToken();
            object.put("token", token);

            String nlsURL = "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer";
            object.put("url", nlsURL);

            String device_id = DeviceUtils.getDeviceId();
            object.put("device_id", device_id);

            object.put("workspace", largeModelPath);
            object.put("debug_path", workspacePath);
            config = object.toString();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("设置参数错误");
            }
        }
        return config;
    }

    /**
     * Produces a config whose nls_config object is empty.
     */
    private String buildNlsConfig() {
        String parameters = "";
        try {
            JSONObject nls_config = new JSONObject();

            JSONObject servicePrefs = new JSONObject();
            servicePrefs.put("nls_config", nls_config);
            parameters = servicePrefs.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parameters;
    }

    /**
     * Runs on the processing thread and holds the task lock through the whole preparation, so
     * engine callbacks needing the lock wait until the first task is registered.
     */
    private void processAndTranscribe(String path, long duration) {
        try {
            synchronized (pendingTaskIds) {
                // Drops ids from any earlier job, so the pending count only tracks this file.
                pendingTaskIds.clear();
                // The extension after the last dot, lowercased, picks the branch; a path with no
                // dot yields the whole path lowercased.
                String format = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                String sourceFormat = format;
                IFFMPEGService ffmpegService = null;
                File svcaf = new File(path);
                if ("mp3".equals(format) || "wav".equals(format) || "aac".equals(format)) {
                    // 支持的格式无需转换
                } else {
                    ffmpegService = (IFFMPEGService) ServiceManager.getInstance().build("/ffmpeg/FFMPEDGService").navigation();
                    if (ffmpegService != null) {
                        // ffmpeg处理
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        // Conversion writes an mp3 named by the current milliseconds into the
                        // cache directory and blocks until done; later steps use that file.
                        File aacf = new File(cacheDir, System.currentTimeMillis() + ".mp3");
                        ffmpegService.executeSync(path, format, aacf.getAbsolutePath(), "mp3");
                        format = "mp3";
                        svcaf = aacf;
                    } else {
                        // Without the service, an error is reported, but the original file is
                        // still tried.
                        if (listener != null) {
                            listener.onError("格式转换服务异常");
                        }
                    }
                }
                // 文件超过1000M的情况
                if (svcaf.length() > 1024 * 1024 * 1000) {
                    if (listener != null) {
                        listener.onError("文件预处理后仍然超过1000M，请先自行裁剪或压缩");
                    }
                    // Nothing is started or registered for an oversized file.
                    return;
                }
                // 计算分片数
                long chunk = svcaf.length() / (50 * 1024 * 1024);
                // Rounds up: a 120 MB file gives 2 full 50 MB parts plus a remainder, so 3.
                if (svcaf.length() % (50 * 1024 * 1024) != 0L) {
                    chunk++;
                }
                // 计算分片数
                long chunk2 = duration / (30 * 60 * 1000);
                // Duration is in milliseconds and rounded up per 30 minutes: 2,400,000 ms gives 1
                // plus a remainder, so 2.
                if (duration % (30 * 60 * 1000) != 0L) {
                    chunk2++;
                }
                // The larger count wins; for 3 and 2, the file is cut into 3.
                chunk = chunk2 > chunk ? chunk2 : chunk;

                // A count of 0 or 1 sends the file whole.
                if (chunk > 1) {
                    if (ffmpegService == null) {
                        ffmpegService = (IFFMPEGService) ServiceManager.getInstance().build("/ffmpeg/FFMPEDGService").navigation();
                    }
                    if (ffmpegService != null) {
                        // Chunk length in ms, rounded up so the chunks cover the whole duration:
                        // 2,400,000 / 3 = 800,000 exactly.
                        long timect = duration / chunk;
                        if (duration % chunk != 0) {
                            timect++;
                        }
                        splitPaths.clear();
                        if (listener != null) {
                            progressValue = 5;
                            listener.onProgress("5");
                        }
                        // In the example, the chunks run 0–800000, 800000–1600000 and
                        // 1600000–2400000. The end is clamped to duration, and each file is named
                        // start-end with the working format inside cacheDir.
                        for (long i = 1, start = 0; i <= chunk; i++) {
                            long end = start + timect;
                            if (end > duration) {
                                end = duration;
                            }
                            long tempd = end - start;
                            String cp = cacheDir.getAbsolutePath() + "/" + start + "-" + end + "." + format;
                            splitPaths.add(cp);
                            ffmpegService.buildCommand(svcaf.getAbsolutePath(), start, timect, cp);
                            final ResultTracker.TaskInfo ti = new ResultTracker.TaskInfo();
                            ti.filePath = cp;
                            // Stores this chunk's length in seconds, 800 in the example.
                            ti.durationSeconds = tempd / 1000L;
                            resultTracker.tasks.put(cp, ti);
                            start = end;
                        }


                        // A converted intermediate is deleted once the chunks are cut; the user's
                        // original file is kept.
                        if (!sourceFormat.equals(format)) {
                            svcaf.delete();
                        }
                        if (splitPaths.size() > 0) {
                            byte[] taskIdBytes = new byte[32];
                            if (listener != null) {
                                progressValue = 10;
                                listener.onProgress("10");
                            }
                            // Only the first chunk starts here. The rest wait in splitPaths and
                            // are started one per upload-finished event, so uploads happen one
                            // after another.
                            String path2 = splitPaths.remove(0);
                            audioFormat = format;
                            // The engine writes the new task id into the 32-byte buffer; the id
                            // becomes the key in pendingTaskIds and taskFiles and is recorded in
                            // the tracker.
                            nativeNui.startFileTranscriber(buildFileConfig(path2, format), taskIdBytes);
                            String taskId = new String(taskIdBytes);
                            pendingTaskIds.add(taskId);
                            taskFiles.put(taskId, new Pair<>(new File(path2), false));

                            ResultTracker.TaskInfo info = resultTracker.tasks.get(path2);
                            if (info != null) {
                                info.taskId = taskId;
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("文件分割服务异常");
                        }
                    }

                } else {
                    byte[] taskIdBytes = new byte[32];
                    if (listener != null) {
                        progressValue = 3;
                        listener.onProgress("3");
                    }

                    nativeNui.startFileTranscriber(buildFileConfig(svcaf.getAbsolutePath(), format), taskIdBytes);

                    String taskId = new String(taskIdBytes);
                    pendingTaskIds.add(taskId);
                    // Marked as kept, so neither upload nor error deletes this file; it goes only
                    // when the cache directory is wiped, if it lives there.
                    taskFiles.put(taskId, new Pair<>(svcaf, true));

                    // 对于小文件：占用时间`duration`
                    final ResultTracker.TaskInfo ti = new ResultTracker.TaskInfo();
                    ti.taskId = taskId;
                    ti.filePath = svcaf.getAbsolutePath();
                    ti.durationSeconds = (int) (duration / 1000L);

                    resultTracker.tasks.put(ti.filePath, ti);
                }
            }

        } catch (Exception e) {
            // Any failure during preparation, including conversion or engine calls, is reported as
            // a file-read error.
            e.printStackTrace();
            if (listener != null) {
                listener.onError("文件读取失败");
            }
        }
    }


    /**
     * 异步转写入口
     */
    public void transcribeAsync(String path, long duration) {
        // Work arriving before initialization completes is rejected with an error, not queued.
        if (!initialized) {
            if (listener != null) {
                listener.onError("请等待引擎初始化完毕之后在操作");
            }
            return;
        }
        // Posting keeps conversion and splitting off the caller's thread.
        handler.post(() -> processAndTranscribe(path, duration));
    }

    /**
     * 释放资源
     */
    public void release() {
        // The engine is released only if it was initialized; the thread is quit either way, after
        // which posted work no longer runs.
        if (initialized) {
            initialized = false;
            nativeNui.release();
        }
        if (processThread != null) {
            processThread.quit();
        }
    }

    /**
     * Drives the job from engine events: finished uploads chain the next chunk, progress is
     * forwarded, results accumulate, and errors end the job once no task remains.
     */
    @Override
    public void onFileTransEventCallback(Constants.NuiEvent asrEvent, int ret, int retCode, AsrResult asrResult, String taskId) {
        // The next chunk's id is added here, under the pendingTaskIds lock.
        if (asrEvent == Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED) {
            // 上传完成，尝试上传待上传文件
            synchronized (pendingTaskIds) {
                if (splitPaths.size() > 0) {
                    byte[] taskIdBytes = new byte[32];
                    String path2 = splitPaths.remove(0);
                    // Later chunks reuse the format recorded when splitting began.
                    nativeNui.startFileTranscriber(buildFileConfig(path2, audioFormat), taskIdBytes);
                    String taskId2 = new String(taskIdBytes);
                    pendingTaskIds.add(taskId2);
                    taskFiles.put(taskId2, new Pair<>(new File(path2), false));

                    ResultTracker.TaskInfo info = resultTracker.tasks.get(path2);
                    if (info != null) {
                        info.taskId = taskId2;
                    }
                }
            }
            // Only the first finished upload notifies the listener.
            if (listener != null && !finishNotified) {
                finishNotified = true;
                listener.onUploaded();
            }
            // 上传完成，删除文件
            Pair<File, Boolean> p = taskFiles.get(taskId);
            // Split chunks are deleted once uploaded; a whole file, flagged true, is kept.
            if (p != null) {
                File file = p.first;
                if (!p.second && file != null && file.exists()) {
                    file.delete();
                }
            }
        } else if (asrEvent == Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS) {
            Pair<File, Boolean> p = taskFiles.get(taskId);
            if (p != null) {
                File file = p.first;
            }
            if (listener != null && !finishNotified) {
                // Progress arrives as percent text in asrResult and is parsed as an int.
                int temp = Integer.parseInt(asrResult.asrResult);
                if (temp >= progressValue) {
                    progressValue = temp;
                    listener.onProgress(asrResult.asrResult);
                }
            }
        } else if (asrEvent == Constants.NuiEvent.EVENT_FILE_TRANS_RESULT) {
            // The buffer is created lazily and nulled after delivery, so the next job starts
            // empty.
            //  存在同时多个回调，必须加锁
            synchronized (pendingTaskIds) {
                if (resultBuffer == null) {
                    resultBuffer = new StringBuffer();
                }
                pendingTaskIds.remove(taskId);
                // Texts are appended in the order results arrive; a result that comes while other
                // chunks are pending only adds to the buffer.
                String text = parseResultText(asrResult.asrResult);
                resultBuffer.append(text);

                if (pendingTaskIds.size() == 0) {
                    if (listener != null) {
                        listener.onResult(resultBuffer.toString());
                        resultBuffer = null;
                    }
                }
                // With nothing pending, all chunks and converted files in the cache directory are
                // wiped, and the empty directory is recreated for the next job.
                if (pendingTaskIds.size() == 0) {
                    if (cacheDir != null) {
                        FileUtils.delete(cacheDir.getAbsolutePath());
                        cacheDir.mkdirs();
                    }
                }
                // 上报转写时长
                Pair<File, Boolean> p = taskFiles.get(taskId);
                if (p != null) {
                    File file = p.first;
                    if (file != null) {
                        // Usage is reported per finished task, under the absolute path the tracker
                        // was keyed by.
                        resultTracker.reportFinish(file.getAbsolutePath());
                    }
                }
            }
        } else if (asrEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {
            // The file is looked up before locking so it can be deleted after the lock is
            // released.
            Pair<File, Boolean> p = taskFiles.get(taskId);
            synchronized (pendingTaskIds) {
                pendingTaskIds.remove(taskId);
                if (pendingTaskIds.size() == 0) {
                    if (listener != null) {
                        // If earlier chunks produced text, the last task's failure still ends in
                        // onResult with that partial text, and the method returns before cache
                        // cleanup and file deletion.
                        if (resultBuffer != null && resultBuffer.length() > 0) {
                            listener.onResult(resultBuffer.toString());
                            resultBuffer = null;
                            return;
                        }
                        // The engine's error text is parsed as JSON. A non-empty message field
                        // gives a prefixed message; otherwise the raw text is used, and an empty
                        // text falls back to a generic error.
                        String errMsg = asrResult.asrResult;
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(errMsg);
                            String message = jsonObject.optString("message");
                            if (!TextUtils.isEmpty(message)) {
                                errMsg = "转写错误：" + message;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "转写错误";
                        }
                        listener.onError(errMsg);
                    }
                    if (cacheDir != null) {
                        FileUtils.delete(cacheDir.getAbsolutePath());
                        cacheDir.mkdirs();
                    }
                }
            }
            // close and delete file if error
            if (p != null) {
                File file = p.first;
                if (!p.second && file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Joins the text of every sentence under flash_result, with no separator, only when status is
     * 20000000; otherwise, or on unparsable input, it returns the empty string. A sentence without
     * a text field throws, so only the text gathered before it is kept.
     */
    private String parseResultText(String result) {
        // 拼接 flash_result 中各句的文本
        String resultText = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            int status = jsonObject.optInt("status");
            org.json.JSONObject JSONObject = jsonObject.optJSONObject("flash_result");
            if (status == 20000000 && JSONObject != null) {
                JSONArray sentences = JSONObject.optJSONArray("sentences");
                if (sentences != null && sentences.length() > 0) {
                    int len = sentences.length();
                    for (int i = 0; i < len; i++) {
                        org.json.JSONObject sentence = sentences.getJSONObject(i);
                        if (sentence != null) {
                            String text = sentence.getString("text");
                            if (text != null && text.length() != 0) {
                                resultText += text;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return resultText;
    }

}
