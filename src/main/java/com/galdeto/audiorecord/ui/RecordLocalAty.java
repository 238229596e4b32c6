/*
 * Drives the local recording screen: it asks for the microphone permission, turns record-button
 * taps into start and pause actions sent to RecordingService, and shows a wave view and an
 * elapsed-time display. Elapsed time is kept in this class, not read from the recorder; a runnable
 * reposted every 300 ms adds the time since its last tick. Saving sends the stop action and waits
 * for the recorder's onRecordFinished callback, which checks the output file and, when it is valid
 * and the service is found, hands it to a transform service and opens the main screen. Leaving
 * with unsaved time asks for confirmation and cancels the recording.
 */
package com.galdeto.audiorecord.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import norratra.AppContextProvider;
import norratra.ClickUtils;
import norratra.FileUtils;
import norratra.HandlerUtils;
import norratra.R;
import norratra.RecordListener;
import norratra.SettingsUtils;
import norratra.StatisticsReporter;
import norratra.ToastUtils;
import norratra.ThreadUtils;
import norratra.TipDialog;
import norratra.WaitDialog;
import norratra.ServiceManager;

import com.elraro.usual.widget.CommonWaveView;
import com.galdeto.audiorecord.record.AudioRecorderManager;
import com.galdeto.audiorecord.service.RecordingService;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;
import com.qihoo360.crazyidiom.common.interfaces.IMainService;
import com.qihoo360.crazyidiom.common.interfaces.ITransformService;

import java.text.DecimalFormat;

public class RecordLocalAty extends BaseActivity implements View.OnClickListener, RecordListener {

  private TextView hourText;
  private View hourGroup;
  private TextView minuteText;
  private TextView secondText;
  private ImageView noiseButton;
  private ImageView recordButton;
  private View cancelButton;
  private View saveButton;
  private CommonWaveView waveView;
  private TipDialog dialog;
  private WaitDialog saveDialog;
  /**
   * Real-time mark of the last tick; startRecording resets it so time spent paused is not counted.
   */
  private long startTime = 0L;
  /**
   * Total recorded time; zero means there is nothing to save, which lets confirmExit close without
   * asking.
   */
  private long elapsedMillis = 0L;
  private DecimalFormat timeFormat = new DecimalFormat("00");
  private Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      long nowTime = SystemClock.elapsedRealtime();
      // Only the delta since the previous tick is added, so the total carries across pause and
      // resume. Example: ticks at 1000 and 1300 ms add 300 ms.
      elapsedMillis += (nowTime - startTime);
      startTime = nowTime;

      updateTimer();

      // Reposting keeps the loop alive until removeCallbacks is called with this same runnable.
      HandlerUtils.postDelayed(this, 300);
    }
  };

  /**
   * Returns true at once when granted. Otherwise it shows the dialog and returns false. The
   * rationale flag is read now so the positive button either asks again or, when the system would
   * no longer show the request, opens the app settings.
   */
  private boolean checkRecordPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      return true;
    }
    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
    // One dialog instance is shared with the exit prompt; its title, message and buttons are set
    // again on each show.
    if (dialog == null) {
      dialog = new TipDialog(this);
    }
    CharSequence text = Html.fromHtml("录音功能需要<font color='#3778F7'>录音权限</font>才可正常使用，需要您在设置中授予对应权限~");
    dialog.setTitle("温馨提示");
    dialog.setMessage(text);
    dialog.setNegativeButton("取消", this::onPermissionCancel);
    dialog.setPositiveButton("去授权", v -> onPermissionSettings(shouldShow, v));
    dialog.show();
    return false;
  }

  /**
   * Pauses without discarding: the local timer stops and action 2 pauses the recording in the
   * service.
   */
  private void stopRecording() {
    HandlerUtils.removeCallbacks(timerRunnable);// 暂停计时器
    RecordingService.startWithAction(this, 2);// 暂停录音
    updateRecordButton(false);
  }

  private void startRecording() {
    // Resetting the mark here makes the first delta cover only the time since this press.
    startTime = SystemClock.elapsedRealtime();// 初始化计时器
    // Removing first avoids a second timer loop when start is triggered while one is already
    // posted.
    HandlerUtils.removeCallbacks(timerRunnable);
    HandlerUtils.postDelayed(timerRunnable, 300);
    RecordingService.startWithAction(this, 1);// 开始录音
    updateRecordButton(true);
  }

  private void onPermissionCancel(View v) {
    dialog.dismiss();
    finish();
  }

  private void onPermissionSettings(boolean shouldShow, View v) {
    dialog.dismiss();
    if (shouldShow) {
      // This request's result also goes to onRequestPermissionsResult, which checks the grant
      // again.
      ActivityCompat.requestPermissions(RecordLocalAty.this, new String[] {
          Manifest.permission.RECORD_AUDIO
      }, 110);
    } else {
      SettingsUtils.openAppSettings(this);
    }
  }

  private void onExitCancel(View v) {
    trackEvent("click", "tip_cancel", null);
    dialog.dismiss();
  }

  /**
   * Action 3 cancels the recording in the service before the screen closes.
   */
  private void onExitConfirm(View v) {
    trackEvent("click", "tip_identify", null);
    dialog.dismiss();
    HandlerUtils.removeCallbacks(timerRunnable);// 暂停计时器
    RecordingService.startWithAction(this, 3);// 取消录音
    finish();
  }

  /**
   * With no recorded time the screen closes directly. Otherwise the recording is paused while the
   * dialog is open, so dismissing the dialog leaves it paused until record is pressed again.
   */
  public void confirmExit() {
    if (elapsedMillis == 0L) {
      finish();
      return;
    }
    if (dialog == null) {
      dialog = new TipDialog(this);
    }
    dialog.setTitle("温馨提示");
    dialog.setMessage("当前录音未保存，确定要退出吗？");
    dialog.setNegativeButton("取消", this::onExitCancel);
    dialog.setPositiveButton("确定", this::onExitConfirm);
    dialog.show();
    trackEvent("show", "tip", null);
    stopRecording();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check guards Context.getColor, which needs API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(getColor(R.color.status_bar));
    }
    setContentView(R.layout.activity_record_local);

    hourText = findViewById(R.id.hour);
    hourGroup = findViewById(R.id.hour_group);
    minuteText = findViewById(R.id.minute);
    secondText = findViewById(R.id.second);
    noiseButton = findViewById(R.id.noise);
    recordButton = findViewById(R.id.record);
    cancelButton = findViewById(R.id.cancel);
    saveButton = findViewById(R.id.save);
    waveView = findViewById(R.id.wave);

    findViewById(R.id.back).setOnClickListener(this);
    noiseButton.setOnClickListener(this);
    recordButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    // Cancel and save appear only once recording has started, through updateRecordButton.
    cancelButton.setVisibility(View.INVISIBLE);
    saveButton.setVisibility(View.INVISIBLE);

    // 默认开启智能降噪
    noiseButton.setSelected(true);
    noiseButton.setImageResource(noiseButton.isSelected() ? R.drawable.noise_on : R.drawable.noise_off);
    // Noise reduction is set on the recorder before any recording, so the default applies from the
    // first start.
    AudioRecorderManager.getInstance().setNoiseReductionEnabled(noiseButton.isSelected());
    updateTimer();

    // Registered here and removed in onDestroy, so recorder callbacks stop once the screen is
    // gone.
    AudioRecorderManager.getInstance().addListener(this);

    // Whatever the user answers, the result handler re-checks and shows the dialog while the
    // permission is still denied.
    ActivityCompat.requestPermissions(RecordLocalAty.this, new String[] {
        Manifest.permission.RECORD_AUDIO
    }, 100);
    trackEvent("show", "page", null);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The request code and results are not examined; the current grant state alone decides.
    checkRecordPermission();
  }

  @Override
  protected void onDestroy() {
    if (dialog != null) {
      dialog.dismiss();
    }
    if (saveDialog != null) {
      saveDialog.dismiss();
    }
    AudioRecorderManager.getInstance().removeListener(this);
    // Ends the foreground service and its notification along with the screen.
    RecordingService.stopRecordingService(this);
    HandlerUtils.removeCallbacks(timerRunnable);
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Taps that ClickUtils reports as too fast are dropped.
    if (ClickUtils.isFastClick()) {
      return;
    }
    if (v.getId() == R.id.back) {
      trackEvent("click", "return", null);
      confirmExit();
    } else if (v.getId() == R.id.noise) {
      noiseButton.setSelected(!noiseButton.isSelected());
      noiseButton.setImageResource(noiseButton.isSelected() ? R.drawable.noise_on : R.drawable.noise_off);
      ToastUtils.showToast(AppContextProvider.getAppContext(), noiseButton.isSelected() ? "智能降噪已开启" : "智能降噪已关闭");
      AudioRecorderManager.getInstance().setNoiseReductionEnabled(noiseButton.isSelected());
      trackEvent("click", noiseButton.isSelected() ? "noise_open" : "noise_close", null);
    } else if (v.getId() == R.id.record) {
      trackEvent("click", "audio", null);
      if (!checkRecordPermission()) {
        return;
      }
      // Any status other than started, including paused, counts as a request to start.
      if (AudioRecorderManager.getInstance().getStatus() != AudioRecorderManager.Status.STATUS_START) {// 开始录音
        startRecording();
      } else {// 暂停录音
        stopRecording();
      }
    } else if (v.getId() == R.id.cancel) {
      trackEvent("click", "cancel", null);
      confirmExit();
    } else if (v.getId() == R.id.save) {
      trackEvent("click", "save", null);
      if (saveDialog == null) {
        saveDialog = new WaitDialog(this);
      }
      saveDialog.show();
      HandlerUtils.removeCallbacks(timerRunnable);// 暂停计时器
      RecordingService.startWithAction(this, 4);// 保存录音
      // The timer resets at once; the outcome arrives later in onRecordFinished, with the wait
      // dialog shown until then.
      elapsedMillis = 0L;
      updateRecordButton(false);
      updateTimer();
    }
  }

  /**
   * Only the started branch shows cancel and save and starts the wave; the other branch just swaps
   * the icon and leaves those views as they are.
   */
  public void updateRecordButton(boolean started) {
    if (started) {
      recordButton.setImageResource(R.drawable.record_stop);
      cancelButton.setVisibility(View.VISIBLE);
      saveButton.setVisibility(View.VISIBLE);
      waveView.setWaveStart(true);
    } else {
      recordButton.setImageResource(R.drawable.record_start);
    }
  }

  public void updateTimer() {
    long millis = elapsedMillis;
    // Example: 3,725,000 ms gives hour 1, minute 2 and second 5, shown as 01, 02 and 05.
    int hour = (int) (millis / 1000 / 60 / 60);
    int minute = (int) ((millis / 1000 / 60) % 60);
    int second = (int) (millis / 1000 % 60);

    // The hour fields are hidden for times under one hour.
    hourText.setVisibility(hour > 0 ? View.VISIBLE : View.GONE);
    hourGroup.setVisibility(hour > 0 ? View.VISIBLE : View.GONE);

    hourText.setText(timeFormat.format(hour));
    minuteText.setText(timeFormat.format(minute));
    secondText.setText(timeFormat.format(second));
  }

  private void openTransformer(ITransformService transformService) {
    // The database is written off the main thread.
    ThreadUtils.runInBackground(() -> transformService.insertToDb(this, AudioRecorderManager.getInstance().getOutputPath(), "录音", "", 1));
    // The main screen is opened only if the router returns it, and this screen finishes either
    // way.
    IMainService mainService = (IMainService) ServiceManager.getInstance().build("/main/MainServiceImpl").navigation();
    if (mainService != null) {
      mainService.startMain(this);
    }
    finish();
  }

  /**
   * Every event goes under one fixed category with the given action and page; the third value is
   * passed through and is null in every call here.
   */
  public static void trackEvent(String action, String page, String action3) {
    StatisticsReporter.reportEvent("lywz_recorder", action, page, action3);
  }

  @Override
  public void onRecordFinished(int errorCode) {
    // Callbacks that arrive once the screen is closing are ignored.
    if (isFinishing()) {
      return;
    }
    if (saveDialog != null) {
      saveDialog.dismiss();
    }
    waveView.setWaveStart(false);
    // Success is judged by whether the output file is valid, not by errorCode.
    boolean valid = FileUtils.isFileValid(AudioRecorderManager.getInstance().getOutputPath());
    if (valid) {
      trackEvent("return", "save_finish", null);
      ToastUtils.showToast(this, "保存成功");
      ITransformService service = (ITransformService) ServiceManager.getInstance()
          .build("/audio_transformer/TsfServiceImpl")
          .navigation();
      // When the transform service is not found, only the success toast is shown.
      if (service != null) {
        HandlerUtils.post(() -> openTransformer(service));
      }
    } else {
      ToastUtils.showToast(this, "保存失败");
    }
  }

  @Override
  public void onAudioData(byte[] data, int offset, int length) {
    if (isFinishing()) {
      return;
    }
    // Each data chunk feeds the wave view while the screen is live.
    waveView.pushAudioData(data);
  }

  @Override
  public void onBackPressed() {
    // Back goes through the same confirmation as the back and cancel buttons.
    confirmExit();
  }

}
