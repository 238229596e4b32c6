/*
 * Lets the user pick an image, adjust a four-point crop frame, rotate it, and send the cropped
 * region to an OCR service whose text is then saved through a transform service. onCreate first
 * makes sure storage read permission is held. initImageSource then does one of three things: it
 * turns away a non-VIP user who has used the free allowance, restores a saved path, or launches
 * the system picker, whose result arrives in pickImageLauncher. Each path that yields an image
 * builds an ImageCropData and calls refreshUi, which decodes a down-sampled bitmap off the main
 * thread for the CropImageView. That ImageCropData is the shared state: rotateCrop adds to its
 * rotateAngle, and recognize reapplies that angle to the full-size image before cropping,
 * compressing and recognizing it.
 */
package com.elraro.imagerecognize.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import norratra.AppContextProvider
import norratra.ClickUtils
import norratra.CompressOptionsHelper
import norratra.DisplayUtils as DimensUtils
import norratra.FileUtils
import norratra.ImageCompressor
import norratra.ImageUtils
import norratra.LoadingDialog
import norratra.Logger
import norratra.PathNormalizer
import norratra.PermissionDialog
import norratra.PermissionUtils
import norratra.PrefStore
import norratra.RomUtils
import norratra.ServiceRouter
import norratra.StatisticsReporter
import norratra.ToastUtils
import norratra.UriUtils

import com.elraro.imagerecognize.R
import com.elraro.imagerecognize.model.ImageCropData
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.IOcrService
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.qihoo360.crazyidiom.common.model.OcrResultData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.pqpo.smartcropperlib.SmartCropper
import me.pqpo.smartcropperlib.view.CropImageView

import java.io.File

class ImageCropActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the image path and initImageSource
         * reads it back.
         */
        private const val keyPath = "KEY_PATH"
        private const val spKeyFreeCount = "SP_KEY_IMAGE2TEXT_FREE_COUNT"
        /**
         * With a limit of 1, a non-VIP user whose stored count is already 1 or more is sent to the
         * VIP page instead of the picker; recognize raises the count only after a successful save.
         */
        private const val freeCountLimit = 1
    }

    private lateinit var mCropIv: CropImageView
    private lateinit var mAutoBtn: TextView

    /**
     * Set once an image path is known; display, rotation, OCR and state saving all read it, and
     * methods that need it return early while it is null.
     */
    private var imageCropData: ImageCropData? = null
    private var permissionDialog: PermissionDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private val pickRequestCode = 111
    /**
     * Shared by both permission requests so onRequestPermissionsResult can recognise their
     * results.
     */
    private val permissionRequestCode = 561

    /**
     * Resolved from the router on first use; the safe cast yields null when no OCR service is
     * found, which recognize treats as a failed recognition.
     */
    private val ocrServiceLazy: Lazy<IOcrService?> = lazy {
        ServiceRouter.getInstance().build("/image_recognize/OcrService").navigation() as? IOcrService
    }

    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val picturePath = UriUtils.getPath(this, result.data?.data)
            val isEmpty = TextUtils.isEmpty(picturePath)
            val isValid = FileUtils.isValidImage(picturePath)
            // An empty path or a file that fails the image check closes the activity after a
            // toast.
            if (isEmpty || !isValid) {
                if (Logger.isDebug()) {
                    Logger.d("OcrProcessManager", "000 ${result.data?.data}  $picturePath")
                }
                // The tag records both checks, e.g. pick_fail_false_false for a non-empty path
                // that is not a valid image.
                trackEvent(
                    "return",
                    "pick_fail_${isEmpty}_${isValid}",
                    result.data?.data?.toString()
                )
                ToastUtils.show(
                    AppContextProvider.getContext(),
                    "获取图片失败"
                )
                finish()
                return@registerForActivityResult
            }
            StatisticsReporter.onEvent("lywz_ocr", "click", "choose_pic", null)
            // Non-null here because the empty case returned above.
            val sampledSize = computeSampleSize(picturePath!!)
            imageCropData = ImageCropData(imageUrl = picturePath, sampledSize = sampledSize)
            if (Logger.isDebug()) {
                Logger.d(
                    "OcrProcessManager",
                    "${result.data?.data}  $picturePath ${imageCropData?.sampledSize}"
                )
            }
            refreshUi()
        } else {
            // A cancelled pick closes the activity, since there is nothing to crop.
            finish()
        }
    }

    /**
     * Decodes at the sampled size and then reapplies the accumulated rotation, so the preview
     * matches the turns already made.
     */
    private fun loadCropBitmap(d: ImageCropData): Bitmap? =
        ImageUtils.rotate(ImageUtils.decode(d.imageUrl, d.sampledSize), d.rotateAngle)

    private fun getOcrService(): IOcrService? = ocrServiceLazy.value

    /**
     * Chooses the target box by orientation: a 4000x3000 image is sampled against 1600x1200, while
     * a portrait or square image (w not greater than h) uses 1200x1600.
     */
    private fun computeSampleSize(path: String): Int {
        val (w, h) = ImageUtils.size(path).let { it[0] to it[1] }
        return if (w > h) ImageUtils.calcSampleSize(w, h, 1600, 1200)
        else ImageUtils.calcSampleSize(w, h, 1200, 1600)
    }

    private val vipServiceLazy: Lazy<IVipService?> = lazy {
        ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    }

    private fun getVipService(): IVipService? = vipServiceLazy.value

    /**
     * Returns false only when the VIP gate finishes the activity; otherwise returns true after
     * restoring a path or launching the picker.
     */
    private fun initImageSource(savedInstanceState: Bundle?): Boolean {
        val used = PrefStore[spKeyFreeCount, 0] as Int
        val vip = getVipService()
        // The gate is skipped entirely when no VIP service is available.
        if (vip != null && !vip.isVipActive && used >= freeCountLimit) {
            getVipService()?.openVipPage(
                this,
                "image2text"
            )
            finish(); return false
        }

        val path = savedInstanceState?.getString(keyPath)
        // A non-empty restored path skips the picker; rotation starts again at zero because only
        // the path was saved.
        if (!TextUtils.isEmpty(path)) {
            val s = computeSampleSize(path!!)
            imageCropData = ImageCropData(path, sampledSize = s)
            refreshUi()
        } else {
            // MIUI and EMUI devices get ACTION_PICK; others get ACTION_GET_CONTENT limited to
            // openable content, both filtered to images.
            val pickIntent = if (RomUtils.isMiui() || RomUtils.isEmui()) {
                Intent(Intent.ACTION_PICK)
            } else {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
            }
            pickIntent.type = "image/*"
            pickImageLauncher.launch(pickIntent)
            StatisticsReporter.onEvent("lywz_ocr", "show", "page", null)
        }
        return true
    }

    private fun refreshUi() {
        val cropData = imageCropData ?: return
        // Decoding runs on the IO dispatcher, and only the view updates switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {//非主线程
            val bitmap = loadCropBitmap(cropData)
            withContext(Dispatchers.Main) {
                if (bitmap != null) {
                    // The auto-scan flag is set before the image so the view builds its crop frame
                    // in the toggle's current mode.
                    mCropIv.setAutoScanEnable(mAutoBtn.isSelected)
                    mCropIv.setImageToCrop(bitmap)
                } else {
                    trackEvent("return", "bitmap_fail", cropData.imageUrl)
                    ToastUtils.show(
                        AppContextProvider.getContext(),
                        "文件已损坏",
                        0
                    )
                    finish()
                }
            }
        }

    }

    /**
     * Rotates the displayed bitmap by a quarter turn and carries the four crop points into the
     * rotated coordinate space so the frame stays on the same content. Here y holds the old height
     * and height holds the old width. The indices shift by one so the points keep their cyclic
     * order around the frame.
     */
    private fun rotateCrop(cropImage: CropImageView, angle: Int) {
        val originData = imageCropData ?: return
        val drawable = cropImage.drawable ?: return
        val cropPoints = cropImage.cropPoints
        val ps = arrayOfNulls<Point>(4)
        val x = drawable.intrinsicWidth
        val y = drawable.intrinsicHeight
        val height = drawable.intrinsicWidth
        //处于原图左上角时的四个点,与图片显示无关
        if (angle > 0) { //顺时针旋转
            // Clockwise, (px, py) becomes (y - py, px): in a 400x300 image, (100, 50) becomes
            // (250, 100) in the new 300x400 image.
            ps[0] = Point(y - cropPoints[3].y, cropPoints[3].x)
            ps[1] = Point(y - cropPoints[0].y, cropPoints[0].x)
            ps[2] = Point(y - cropPoints[1].y, cropPoints[1].x)
            ps[3] = Point(y - cropPoints[2].y, cropPoints[2].x)
        } else { //逆时针旋转
            // Counterclockwise, (px, py) becomes (py, height - px): in a 400x300 image, (100, 50)
            // becomes (50, 300).
            ps[0] = Point(cropPoints[1].y, height - cropPoints[1].x)
            ps[1] = Point(cropPoints[2].y, height - cropPoints[2].x)
            ps[2] = Point(cropPoints[3].y, height - cropPoints[3].x)
            ps[3] = Point(cropPoints[0].y, height - cropPoints[0].x)
        }
        cropImage.setImageBitmap(ImageUtils.rotate(cropImage.bitmap, angle))
        val points = ps.requireNoNulls()
        // The points are posted to the view's queue so they are applied in a later pass, after the
        // new bitmap has been set.
        cropImage.post {
            cropImage.cropPoints = points
        }
        // The total angle accumulates; two right turns and one left give 90. loadCropBitmap and
        // recognize both reapply it to freshly decoded bitmaps.
        originData.rotateAngle += angle
    }

    /**
     * Called on the IO dispatcher from startOcr, it switches to Main only for the loading dialog.
     */
    private suspend fun recognize(d: ImageCropData) {
        withContext(Dispatchers.Main) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this@ImageCropActivity)
            }
            loadingDialog?.show()
            loadingDialog?.setMessage("识别中...")
        }

        // The view's points refer to the sampled preview, while the crop below is applied to the
        // bitmap from loadBitmap; the result of resizeScale is what is stored and used.
        d.mCropPoints = d.resizeScale(mCropIv.cropPoints)
        // The temporary file sits under filesDir/crop, and its name joins the normalized text of
        // d.toString() with the source file's name.
        val saveFileUrl =
            filesDir.toString() + "/crop/" + (PathNormalizer.normalize(d.toString()) + "_" + File(
                d.imageUrl
            ).name)

        //图片分析
        ImageUtils.loadBitmap(d.imageUrl)?.let { loadBitmap ->
            var originBmp = loadBitmap
            originBmp = ImageUtils.rotate(originBmp, d.rotateAngle)
            //裁切
            val cropPoints = d.mCropPoints
            // With no stored points, SmartCropper.scan finds the corners itself; either way
            // SmartCropper.crop cuts the quadrilateral out of the rotated bitmap.
            val cropBitmap = if (cropPoints.isNullOrEmpty()) {
                SmartCropper.scan(originBmp)
            } else {
                cropPoints
            }.let {
                SmartCropper.crop(originBmp, it)
            }

            // If cropping returns null, the whole rotated bitmap is compressed instead, with the
            // size limit taken from that same bitmap.
            ImageCompressor.compress(cropBitmap ?: originBmp, saveFileUrl) {
                CompressOptionsHelper.setMaxSize(
                    this,
                    (cropBitmap ?: originBmp).width,
                    (cropBitmap ?: originBmp).height
                )
            }
        }

        if (Logger.isDebug()) {
            Logger.d(
                "OcrProcessManager",
                "ocr_start ${FileUtils.formatSize(File(d.imageUrl).length())} ${d.imageUrl} ${
                    FileUtils.formatSize(File(saveFileUrl).length())
                } $saveFileUrl"
            )
        }

        // A missing OCR service gives a null result and takes the failure branch.
        val recognizeResult: OcrResultData? = getOcrService()?.recognizeImage(
            saveFileUrl,
            true,
            "image_recognize"
        )

        // On failure the temporary file stays and the activity remains open, so the user can try
        // again.
        if (recognizeResult == null || TextUtils.isEmpty(recognizeResult.fullOcrText)) {
            trackEvent("return", "scan_fail", null)
            ToastUtils.show(
                AppContextProvider.getContext(),
                "识别失败，请稍后再试"
            )
        } else {
            FileUtils.delete(saveFileUrl)
            val ts =
                ServiceRouter.getInstance().build("/audio_transformer/TsfServiceImpl")
                    .navigation() as ITransformService
            // Saves the recognized text against the source image path, with type 3, through the
            // transform service.
            val audioModel = ts.insertToDb(
                this@ImageCropActivity,
                d.imageUrl,
                "图片转文字",
                recognizeResult.fullOcrText,
                3
            )
            // Only a non-null saved record counts as a used free attempt and closes the screen.
            if (audioModel != null) {
                trackEvent("return", "scan_finish", null)
                PrefStore.put(spKeyFreeCount, (PrefStore[spKeyFreeCount, 0] as Int) + 1)
                ts.removeTask(this@ImageCropActivity, audioModel.id)
                finish()
            }
        }

        // Runs on every path, including after finish, so the dialog never stays up.
        withContext(Dispatchers.Main) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Does nothing until an image has been loaded.
     */
    private fun startOcr() {
        val d = imageCropData ?: return
        lifecycleScope.launch(Dispatchers.IO) {//非主线程
            recognize(d)
        }
    }

    /**
     * Returns true when read permission is held; otherwise it shows an explanation dialog and
     * returns false, and cancelling that dialog finishes the activity.
     */
    private fun checkStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
        ) {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog(this)
            }
            permissionDialog?.apply {
                setTitle("温馨提示")
                setMessage(
                    Html.fromHtml(
                        "图片提取文字功能需要<font color='#3778F7'>读写文件权限</font>" + "才可正常使用，需要您在设置中授予对应权限~"
                    )
                )
                setNegativeButton("取消") {
                    this.dismiss()
                    finish()
                }
                setPositiveButton("去授权") {
                    this.dismiss()
                    // When Android reports that a rationale should be shown, the permission can be
                    // requested again; otherwise, for example after the user chose not to be asked
                    // again, the app's settings page is opened.
                    if (showRationale) {
                        ActivityCompat.requestPermissions(
                            this@ImageCropActivity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            permissionRequestCode
                        )
                    } else {
                        PermissionUtils.openAppSettings(this@ImageCropActivity)
                    }
                }
                show()
            }
            return false
        }
        return true
    }

    /**
     * Reports under the lywz_picture_text category, separate from the lywz_ocr events sent
     * directly elsewhere.
     */
    fun trackEvent(key: String, rawTag: String, content: String?) {
        StatisticsReporter.onEvent(
            "lywz_picture_text",
            key,
            rawTag,
            content
        )
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are ignored so a rotation or OCR run is not started twice.
        if (ClickUtils.isFastClick()) return
        when (v?.id) {
            R.id.turn_left -> {
                trackEvent("click", "turn_left", null)
                rotateCrop(mCropIv, -90)
            }

            R.id.turn_right -> {
                trackEvent("click", "turn_right", null)
                rotateCrop(mCropIv, 90)
            }

            R.id.image_to_text_tools_auto -> {
                trackEvent("click", "auto", null)
                mAutoBtn.isSelected = !mAutoBtn.isSelected
                mAutoBtn.text = if (mAutoBtn.isSelected) "自动" else "全部"
                mCropIv.setAutoScanEnable(mAutoBtn.isSelected)
                // Re-setting the current bitmap makes the view rebuild its crop frame under the
                // new auto-scan mode.
                mCropIv.setImageToCrop(mCropIv.bitmap)
            }

            R.id.scan -> {
                trackEvent("click", "scan", null)
                startOcr()
            }

            R.id.back -> {
                trackEvent("click", "back", null)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)

        mCropIv = findViewById(R.id.image_to_text_crop_image_view)
        mAutoBtn = findViewById(R.id.image_to_text_tools_auto)

        val padding = DimensUtils.dp2px(this, 20f)
        mCropIv.setPadding(padding, padding, padding, padding)
        // Auto mode starts on, so the first image is shown with detection enabled.
        mAutoBtn.isSelected = true

        mAutoBtn.setOnClickListener(this)
        findViewById<View>(R.id.turn_left).setOnClickListener(this)
        findViewById<View>(R.id.turn_right).setOnClickListener(this)
        findViewById<View>(R.id.scan).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)

        if (Logger.isDebug()) {
            Logger.d("OcrProcessManager", "onCreate ")
        }

        // Without read permission, both storage permissions are requested, and image loading waits
        // for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), permissionRequestCode
            )
        } else {
            initImageSource(savedInstanceState)
        }
        trackEvent("show", "page", null)
    }

    override fun onDestroy() {
        // The dialogs are dismissed before the window goes away so they are not leaked.
        permissionDialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Logger.isDebug()) {
            Logger.d("OcrProcessManager", "onRequestPermissionsResult $requestCode ")
        }
        if (requestCode == permissionRequestCode) {
            if (checkStoragePermission()) {
                // Passing null means no restored path is used on this route, so the picker opens.
                initImageSource(null)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //Activity横竖屏切换、屏幕旋转、内存不足都会触发保存
        if (Logger.isDebug()) Logger.d(
            "OcrProcessManager",
            "onSaveInstanceState ${imageCropData?.imageUrl}"
        )
        // Only the path is kept; a null path makes initImageSource launch the picker again after a
        // restore.
        outState.putString(keyPath, imageCropData?.imageUrl)
        super.onSaveInstanceState(outState)
    }
}
