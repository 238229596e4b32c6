/*
 * Records microphone audio through a single shared AudioRecord into a PCM file, then turns that
 * file into MP3 or WAV after recording stops. A caller must run initRecorder or initDefaultFormat
 * before startRecord. startRecord launches a reader loop on a background executor, and that loop
 * keeps writing while the volatile status stays STATUS_START. pauseRecord, stopRecord and
 * cancelRecord end the loop by changing status. Only stopRecord hands the file to
 * processRecordedFile, which may denoise it and then convert it. Listeners get audio chunks and a
 * final result code, both posted to the UI thread.
 */
package com.galdeto.audiorecord.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import norratra.ARouter;
import norratra.AudioMerger;
import norratra.FileUtils;
import norratra.Logger;
import norratra.NoiseReducer;
import norratra.RecordListener;
import norratra.StatsReporter;
import norratra.ThreadUtils;

import com.qihoo.utils.thread.BackgroundExecutors;
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * pcm录音机
 * 
 */
public class AudioRecorderManager {

    /**
     * Set by initRecorder to the platform minimum buffer for the chosen format, and recordToFile
     * sizes both its buffer and each read to it.
     */
    private int bufferSize = 0;
    private AudioRecord audioRecord;
    /**
     * Written by the control calls and read by the reader loop on the executor, and being volatile
     * means a change away from STATUS_START is seen and ends the loop.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    /**
     * Base path handed to FileUtils to derive the PCM, denoised, MP3 and WAV paths.
     */
    private String filePath;
    /**
     * Set during processing to the MP3 or WAV target. In the MP3 case this happens before the file
     * is finished, and it is null again after a failed WAV merge.
     */
    private String outputPath;
    private boolean noiseReductionEnabled = true;
    private NoiseSuppressor noiseSuppressor;
    /**
     * Called on the UI thread for audio chunks and finish codes, and addListener keeps out
     * duplicates.
     */
    private List<RecordListener> listeners = new ArrayList<>();
    private ExecutorService executor = BackgroundExecutors.getExecutor();

    /**
     * 录音对象单例
     */
    private static volatile AudioRecorderManager instance;

    private AudioRecorderManager() {
    }

    /**
     * Double-checked locking, where the volatile field makes the constructed instance visible to
     * other threads.
     */
    public static AudioRecorderManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecorderManager.class) {
                if (instance == null) {
                    instance = new AudioRecorderManager();
                }
            }
        }
        return instance;
    }


    public void setNoiseReductionEnabled(boolean enabled) {
        this.noiseReductionEnabled = enabled;
    }

    private void recordToFile(String filePath) {
        byte[] buffer = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            File file = new File(FileUtils.getPcmPath(filePath));
            // Opened in append mode, so audio read after a pause and a later startRecord lands in
            // the same PCM file.
            fos = new FileOutputStream(file, true);
            while (status == Status.STATUS_START) {
                // A zero or negative return writes nothing, and the loop reads again while status
                // is still STATUS_START.
                int read = audioRecord.read(buffer, 0, bufferSize);

                if (Logger.isDebug()) {
                    Log.d("AudioRecorder", "===read===" + read + " " + buffer.length);
                }

                // 如果读取音频数据没有出现错误，就将数据写入到文件
                if (read > 0) {
                    fos.write(buffer, 0, read);
                    if (listeners.size() != 0) {
                        // The copy is needed because the next read overwrites the shared buffer
                        // before the UI thread runs. For example, a read of 640 bytes posts its
                        // own 640-byte array.
                        byte[] data = Arrays.copyOf(buffer, read);
                        ThreadUtils.runOnUiThread(() -> dispatchAudioData(data, read));
                    }

                }
            }
        } catch (Throwable t) {
            // Any failure ends writing for this session and is reported, but status is left
            // unchanged.
            t.printStackTrace();
            //上报异常
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "audio_read_error");
            map.put("type", t.toString());
            StatsReporter.report(map);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private void transformToMp3(IFFMPEGService ffmpegService, String pcmPath) {
        // outputPath is set before the conversion ends, and AudioFormatCallback later reports the
        // outcome through postResult.
        outputPath = FileUtils.getMp3Path(filePath);
        ffmpegService.convertFormat(pcmPath, "pcm", outputPath, "mp3", new AudioFormatCallback(this, pcmPath));
    }

    /**
     * 降噪处理并转码
     */
    private void processRecordedFile() {
        // No output until this recording's is written (a failed save must not report an earlier file).
        outputPath = null;
        String pcmPath = FileUtils.getPcmPath(filePath);

        // 1. 降噪处理（可选）
        if (noiseReductionEnabled) {
            String denoisedPath = FileUtils.getPcmPath(filePath + "_deNoise");
            // The 16000 passed to the denoiser matches the sample rate of the default format.
            int ret = NoiseReducer.reduceNoise(pcmPath, denoisedPath, 16000, false);
            // 删除原始PCM文件
            new File(pcmPath).delete();
            if (ret != 0) {
                postResult(ret);
                return;
            }
            pcmPath = denoisedPath;
        }

        // With an FFmpeg service the data becomes MP3 on another background thread, and without
        // one it is wrapped as WAV right here.
        IFFMPEGService ffmpegService = (IFFMPEGService) ARouter.getInstance().build("/ffmpeg/FFMPEDGService").navigation();
        if (null != ffmpegService) {
            String sourcePath = pcmPath;
            ThreadUtils.runInBackground(() -> {
                transformToMp3(ffmpegService, sourcePath);
            });
        } else {
            outputPath = FileUtils.getWavPath(filePath);
            // 将PCM数据合并为WAV文件
            List<String> paths = new ArrayList<>();
            paths.add(pcmPath);
            boolean result = AudioMerger.mergePcmToWav(paths, outputPath);

            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "mergePCMFilesToWAVFile result " + result);
            }

            // 删除原始PCM文件
            // Only once the WAV holds it; a failed merge keeps it, reports the conversion error
            // code and leaves no output path.
            if (result) {
                new File(pcmPath).delete();
            } else {
                outputPath = null;
            }
            // -65431 is the same failure code that AudioFormatCallback posts when conversion
            // fails.
            postResult(result ? 0 : -65431);
        }
    }

    private void notifyFinished(int i) {
        for (RecordListener listener : listeners) {
            listener.onRecordFinished(i);
        }
    }

    private void readAudioData() {
        recordToFile(filePath);
    }

    private void dispatchAudioData(byte[] audioData, int bytesRead) {
        for (RecordListener listener : listeners) {
            listener.onAudioData(audioData, 0, bytesRead);
        }
    }

    private void processInBackground() {
        executor.execute(() -> {
            processRecordedFile();
        });
    }

    /**
     * Finish codes are 0 on success and otherwise a denoiser, converter or merge failure code.
     * With no listeners registered, the code is dropped.
     */
    final void postResult(int i) {
        if (listeners.size() != 0) {
            ThreadUtils.runOnUiThread(() -> notifyFinished(i));
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (Logger.isDebug()) {
            Log.d("AudioRecorder", "===stopRecord===" + status);
        }

        // A paused recording falls through and is saved, and only a recording that never started
        // is ignored.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "===stopRecord 录音尚未开始===" + status);
            }

        } else {
            try {
                audioRecord.stop();
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_stop_error1");
                map.put("type", t.toString());
                StatsReporter.report(map);
            }
            // Leaving STATUS_START ends the reader loop before the file is processed.
            status = Status.STATUS_STOP;

            saveAndRelease();
        }
    }

    /**
     * 录音状态
     */
    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP,
    }

    public void addListener(RecordListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * 取消录音
     */
    public void cancelRecord() {
        if (Logger.isDebug()) {
            Log.d("AudioRecorder", "===cancel===" + status);
        }
        // 删除原始PCM文件
        try {
            // The PCM file is deleted before the recorder stops and any error is ignored, and
            // nothing is processed or posted to listeners.
            new File(FileUtils.getPcmPath(filePath)).delete();
        } catch (Exception e) {

        }

        if (null != audioRecord) {
            try {
                audioRecord.stop();
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_stop_error2");
                map.put("type", t.toString());
                StatsReporter.report(map);
            }
        }

        release();
    }

    /**
     * 初始化录音器
     */
    @SuppressLint("MissingPermission")
    public synchronized void initRecorder(String filePath1, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        // Calls are ignored while a recorder exists, so release must run before a new file path or
        // format takes effect.
        if (audioRecord == null) {
            try {
                // At 16000 Hz mono 16-bit, as used by initDefaultFormat, audio arrives at 32000
                // bytes per second.
                this.bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                this.audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSize);

                this.filePath = filePath1;

                // Only reached if construction succeeded. On failure audioRecord stays null and
                // startRecord refuses to run.
                status = Status.STATUS_READY;
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_create_error");
                map.put("type", t.toString());
                StatsReporter.report(map);
            }

            try {
                // 设置噪声抑制
                if (audioRecord != null && NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        noiseSuppressor.setEnabled(true);
                    }
                }
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_nsc_error");
                map.put("type", t.toString());
                StatsReporter.report(map);
            }
        }
    }

    /**
     * 以默认格式初始化录音器
     */
    @SuppressLint("MissingPermission")
    public synchronized void initDefaultFormat(String filePath) {
        initRecorder(filePath, MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public String getOutputPath() {
        return outputPath;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        if (Logger.isDebug()) {
            Log.d("AudioRecorder", "===pauseRecord===" + status);
        }
        if (status != Status.STATUS_START) {
            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "===pauseRecord 没有在录音===" + status);
            }

        } else {
            try {
                audioRecord.stop();
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_stop_error3");
                map.put("type", t.toString());
                StatsReporter.report(map);
            }
            // Leaving STATUS_START ends the reader loop, and startRecord accepts STATUS_PAUSE to
            // resume into the same file.
            status = Status.STATUS_PAUSE;
        }
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        // Resetting to STATUS_NO_READY lets initRecorder build a new recorder, while listeners and
        // filePath are kept.
        status = Status.STATUS_NO_READY;
    }

    public void removeListener(RecordListener listener) {
        listeners.remove(listener);
    }

    /**
     * 保存录音文件并释放资源
     */
    public void saveAndRelease() {
        if (Logger.isDebug()) {
            Log.d("AudioRecorder", "===saveToFileAndRelease===" + status);
        }
        // Processing is only queued here, so release usually runs first. That order is fine
        // because processing works from filePath rather than from the recorder.
        processInBackground();
        release();
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        if (Logger.isDebug()) {
            Log.d("AudioRecorder", "===startRecord===" + status);
        }
        // Any other state with a live recorder, such as STATUS_READY or STATUS_PAUSE, starts
        // recording.
        if (status == Status.STATUS_NO_READY || audioRecord == null) {
            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "===录音尚未初始化,请检查是否禁止了录音权限~===" + status);
            }
        } else if (status == Status.STATUS_START) {
            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "===正在录音===" + status);
            }
        } else {
            try {
                audioRecord.startRecording();
            } catch (Throwable t) {
                //上报异常
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "audio_start_error");
                map.put("type", t.toString());
                StatsReporter.report(map);
                // On failure the status stays as it was and no reader is started.
                return;
            }
            status = Status.STATUS_START;
            // The reader loop runs on the shared executor until status leaves STATUS_START.
            executor.execute(() -> {
                readAudioData();
            });

        }
    }
}
