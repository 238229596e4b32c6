/*
 * Searches external storage for readable .txt files and lists them so one can be picked for
 * import; the pick returns its absolute path under "tta_import_result". onCreate creates the list
 * and checks permission. startScan starts a worker that walks storage to a limited depth and adds
 * matches to fileList under lock. Each match schedules a debounced refresh on the main thread,
 * which sorts fileList and hands the adapter a copy. The scanning flag blocks a second scan and is
 * cleared only by showEmptyState. The cancelled flag, set on a pick or on destroy, ends the walk
 * at its next entry.
 */
package com.qihoo.audio.text2audio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import norratra.AppColors;
import norratra.StatsReporter;
import norratra.TtaFileManager;
import norratra.SpanBuilder;
import norratra.ThreadUtils;
import norratra.AppDrawables;
import norratra.FileItemView;
import norratra.CommonDialog;

import com.elraro.autils.texttoaudio.databinding.XsTextImportActivityBinding;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtaTextImportActivity extends BaseActivity {
    private XsTextImportActivityBinding binding;
    private TtaImportDocAdapter docAdapter;
    /**
     * Set by startScan and cleared only in showEmptyState, so a later startScan is ignored until a
     * scan has shown the empty state.
     */
    private boolean scanning =false; // 扫描控制标志
    /**
     * Checked by scanDirectory on each entry; nothing shown resets it to false.
     */
    private boolean cancelled = false; // 取消标志位
    /**
     * Written by the scan thread and sorted on the main thread, both under lock; resetFileList
     * replaces it.
     */
    private List<File> fileList= Collections.synchronizedList(new ArrayList<>());
    /**
     * A copy of fileList given to the adapter, so new matches from the scan thread do not change
     * the adapter's list between notifications.
     */
    private List<File> matchedFiles = Collections.synchronizedList(new ArrayList<>());
    /**
     * On the first refresh of a scan, the list view is shown if any file was found; showEmptyState
     * sets it back to true.
     */
    private boolean firstScan=true;
    /**
     * Guards fileList so an add from the scan thread cannot happen while the list is being sorted.
     */
    private Object lock=new Object();
    // 扫描线程
    private Thread scanThread ;
    // 刷新任务
    private Runnable refreshTask = new Runnable() {
        // Runs through ThreadUtils.postDelayed from scheduleRefresh and is removed in onDestroy.
        @Override
        public void run() {
            // 在主线程中执行 UI 更新
            // 更新过滤后的列表
            if(firstScan){
                // Cleared before the size check, so if the first refresh finds no files, later
                // refreshes of the same scan do not switch to the list view.
                firstScan=false;
                if(fileList.size()>0){
                    showListState();
                }
            }
            synchronized (lock){
                sortFiles();
            }
            // Copying into a CopyOnWriteArrayList gives the adapter a snapshot that later adds to
            // fileList do not touch.
            matchedFiles=new CopyOnWriteArrayList<>(fileList);
            docAdapter.setFiles(matchedFiles);
            docAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Each call cancels any pending refresh and reposts it. Example: 50 files found a few
     * milliseconds apart give one refresh about 200 ms after the last match. A gap longer than 200
     * ms between matches lets a refresh run during the scan.
     */
    private void scheduleRefresh() {
        // 避免重复发送延迟通知
        ThreadUtils.removeCallbacks(refreshTask);
        ThreadUtils.postDelayed(refreshTask, 200); // 200ms 延迟
    }

    /**
     * Sorts newest first, and a lastModified of 0 sorts after every known time. Example: times 5,
     * 0, 9 become 9, 5, 0. Equal times compare as 0.
     */
    private void sortFiles() {
        Collections.sort(fileList, (entry1, entry2) -> {
            if (entry1.lastModified() == entry2.lastModified()) {
                return 0;
            } else if (entry1.lastModified() == 0) {
                return 1;
            } else if (entry2.lastModified() == 0) {
                return -1;
            } else {
                return entry1.lastModified() > entry2.lastModified() ? -1 : 1;
            }
        });
    }
    /**
     * Depth 0 is the storage root. Each subdirectory is scanned at depth + 1, and a directory at
     * depth 3 returns at once, so files are taken from the root and two levels of folders below
     * it. A match needs a case-sensitive ".txt" suffix, more than 1 byte, read access, and a path
     * that does not contain the app data dir path. An exception ends only the call that threw it,
     * so the caller goes on with its remaining siblings.
     */
    public void scanDirectory(File root, int depth){
        try{
            if(cancelled&&root==null) return;
            String dataPath=TtaFileManager.INSTANCE.getAppDataDir().getPath();
            if(depth>2||!root.isDirectory()||root.length()<=0) return;
            File[] files = root.listFiles();
            if (files == null || files.length == 0) return;
            for (File file : files) {
                if(cancelled) return; // 检查取消标记
                if (file.isDirectory()) {
                    // Incrementing and then decrementing restores depth, so every sibling in the
                    // loop is scanned at the same level.
                    scanDirectory(file, ++depth);
                    --depth;
                } else if(file.isFile()&&file.canRead()){
                    if(file.getName()!=null&&file.getName().endsWith(".txt")&&file.length()>1){
                        // 跳过应用自身目录下的文件
                        if(TextUtils.isEmpty(file.getPath())||dataPath==null||!file.getPath().contains(dataPath)){
                            // The add runs under lock so it cannot overlap sortFiles on the main
                            // thread.
                            synchronized (lock){
                                fileList.add(file);
                            }
                            // 刷新UI
                            scheduleRefresh();
                        }
                    }
                }
            }
        }catch (Exception exception){
        }
    }
    /**
     * The adapter is built with the fileList that exists at this point; rows appear only after
     * refreshTask passes it a copy.
     */
    private void initViews(){
        binding.alphaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportTextImport("return","click",null);
                finish();
            }
        });

        binding.emptyView.setEmptyImage(AppDrawables.emptyImage);
        binding.emptyView.setEmptyDesc("暂未找到资源");
        binding.emptyView.setEmptyButtonVisible(true);
        binding.emptyView.setEmptyButtonText("点击刷新");
        // With permission, the loading view is shown and a scan is requested, but startScan
        // returns at once while scanning is still set. Without permission, the permission is
        // requested instead.
        binding.emptyView.setRetryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查权限
                if(hasStoragePermission()){
                    binding.loadingView.setVisibility(View.VISIBLE);
                    startScan();
                }else {
                    requestStoragePermission();
                }

            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        docAdapter=new TtaImportDocAdapter(fileList);
        binding.recyclerView.setAdapter(docAdapter);
    }
    /**
     * Each row's click finishes the page with that row's file; rows come from whatever list
     * setFiles last received.
     */
    public class TtaImportDocAdapter extends RecyclerView.Adapter<TtaImportDocAdapter.ViewHolder>{
        private List<File> files;
        public TtaImportDocAdapter(List<File> files) {
            this.files=files;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FileItemView fileItemView=new FileItemView(getApplicationContext());
            fileItemView.setCallBack(new FileItemView.OnFileClickListener() {
                @Override
                public void onFileClick(File file) {
                    finishWithFile(file);
                }
            });
            return new ViewHolder(fileItemView);
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if(files==null||(files.size()==0&&files.size()>position)) return;
            File file=files.get(position);
            FileItemView fileItemView=(FileItemView)holder.itemView;
            fileItemView.bind(file);
        }
        /**
         * A null list is ignored and the current list is kept.
         */
        public void setFiles(List<File> files) {
            if(files==null){
                return ;
            }
            this.files=files;
        }
        @Override
        public int getItemCount() {
            return files==null?0:files.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
    private static void dismissDialog(CommonDialog confirmDialog, View v) {
        confirmDialog.dismiss();
    }
    /**
     * Opens this app's details page in system settings, in a new task.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void openSettingsAndDismiss(CommonDialog confirmDialog, View v) {
        confirmDialog.dismiss();
        openAppSettings();
    }
    /**
     * Only read access is checked, while the request asks for both read and write.
     */
    public final boolean hasStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }
    /**
     * Creates a new list and a new thread object but does not start that thread.
     */
    public void resetFileList(){
        fileList=Collections.synchronizedList(new ArrayList<>());
        createScanThread();
    }
    /**
     * The scanning guard must be set before the thread starts, so a second call during the scan
     * returns early.
     */
    public void startScan(){
        if (scanning) return;
        scanning=true;
        // 展示loading
        showLoadingState();
        // 开启扫描线程
        createScanThread();
        if (scanThread != null) {
            scanThread.start();
        }
    }
    /**
     * The worker runs only when external storage is mounted. It clears fileList, scans
     * synchronously, then hides loadingView on the main thread. Switching to the list view is left
     * to refreshTask; the worker itself only shows the empty state.
     */
    public void createScanThread(){
        // 创建扫描线程
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    File sd= Environment.getExternalStorageDirectory();
                    fileList.clear();
                    scanDirectory(sd,0);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 结束loading
                            binding.loadingView.setVisibility(View.GONE);

                        }
                    });
                    // Also true when cancelled stopped the walk before any match.
                    if(fileList.isEmpty()){
                        // 扫描完成，展示空态
                        showEmptyState();
                    }
                }
            }
        });
        scanThread.setName("tta_search_file");
    }
    /**
     * The request code 4165 is the one matched in onRequestPermissionsResult.
     */
    public final void requestStoragePermission(){
        // 申请存储权限
        if(!hasStoragePermission()){
            // 申请权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},4165);
        }
    }
    /**
     * cancelled is set first so a running scan stops at its next entry. RESULT_OK without extras
     * is set even for a null file.
     */
    public void finishWithFile(File file){
        cancelled = true;
        // 默认没有选中
        setResult(Activity.RESULT_OK);
        // For a non-null file, the result is replaced with an intent that carries the absolute
        // path.
        if(file!=null){
            StatsReporter.reportTextImport("import","click",null);
            Intent intent=new Intent();
            intent.putExtra("tta_import_result",file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
    /**
     * Resets scanning and firstScan so a later retry can start a fresh scan. The UI work is posted
     * to the main thread because the scan thread calls this.
     */
    private void showEmptyState() {
        scanning = false;
        firstScan=true;
        // 切换到UI线程处理UI状态
        ThreadUtils.runOnUiThread(() -> {
            binding.commonLoadingView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.GONE);
        });
    }
    /**
     * Hides both the list and the empty view while loading; callable from any thread.
     */
    public void showLoadingState() {
        ThreadUtils.runOnUiThread(() -> {
            binding.commonLoadingView.setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
        });
    }
    public void showEmptyStateOnDenied() {
        showEmptyState();
    }
    /**
     * loadingView is left alone here; the scan thread hides it when the walk ends.
     */
    public void showListState() {
        ThreadUtils.runOnUiThread(()->{
            binding.commonLoadingView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        });
    }
    public void checkPermissionAndScan() {
        if(hasStoragePermission()){
            startScan();
        }else {
            requestStoragePermission();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=XsTextImportActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        resetFileList();
        checkPermissionAndScan();
        StatsReporter.reportTextImport("page","show",null);
    }
    /**
     * scanDirectory checks only the cancelled flag, not the thread's interrupt status, so the flag
     * is what ends the walk. Removing refreshTask keeps a pending refresh from touching the
     * adapter after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 中断线程
        cancelled=true;
        ThreadUtils.removeCallbacks(refreshTask);
        if(scanThread!=null) scanThread.interrupt();
    }
    /**
     * If the permission is granted, a scan starts. If it is denied and a rationale may be shown,
     * only the empty state appears. If it is denied and no rationale may be shown, the empty state
     * appears along with a dialog that can open app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4165: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功，执行扫描
                    startScan();
                } else {
                    // 阻止，可以再次申请
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // 用户拒绝但未勾选“不再询问”，显示空态
                        showEmptyStateOnDenied();
                    } else {
                        showEmptyState();
                        String content="导入文档功能需要";
                        int colorPrimary;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ///< Android M对应版本号为6.0
                        {
                            colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor, null);
                        }else {
                            colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor);
                        }
                        Integer textColor = Integer.valueOf(colorPrimary);

                        // The message joins three pieces, with the middle phrase drawn in the
                        // theme color read above.
                        SpanBuilder textSegment=new SpanBuilder();
                        textSegment.append(content);
                        textSegment.appendColored("存储权限", textColor);
                        textSegment.append("才可正常使用，需要您在设置中授予对应权限~");

                        CommonDialog confirmDialog = new CommonDialog(this);
                        confirmDialog.setTitle("温馨提示");
                        confirmDialog.setMessage(textSegment.build());
                        confirmDialog.setNegativeButton("取消", (v) -> {
                            dismissDialog(confirmDialog, v);
                        });
                        confirmDialog.setPositiveButton("确定", (v) -> {
                            openSettingsAndDismiss(confirmDialog, v);
                        });
                        confirmDialog.show();
                    }
                }
            } return;
        }
    }
}
