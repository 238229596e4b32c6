/*
 * Lets the user translate text that arrives in the intent or is typed in, between a chosen source
 * and target language, then copy or share the result. Text flows from the "contentStr" extra into
 * contentStr, is cut to the TextLimiter limit into the input box, and on a translate click passes
 * network and VIP checks before doTranslate calls MtServiceManager.translateGeneral off the main
 * thread. The returned text fills resultText, and the translated flag decides whether the button
 * reads start or retry and whether the copy and share controls show. readIntentContent must run
 * before initView, which reads contentStr, and the binding must be inflated before any UI method
 * runs.
 */
package com.qihoo.audio.transformer.translate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import norratra.AppContextProvider
import norratra.ARouter
import norratra.FileUtils
import norratra.LoadingDialog
import norratra.NetworkUtils
import norratra.PathUtils
import norratra.ShareHelper
import norratra.StatsReporter
import norratra.TextLimiter
import norratra.ThreadUtils
import norratra.ToastUtils
import com.aliyun.alimt20181012.models.TranslateGeneralRequest
import com.aliyun.alimt20181012.models.TranslateGeneralResponse
import com.elraro.autils.alimt.MtServiceManager
import com.qihoo.audio.transformer.R
import com.qihoo.audio.transformer.databinding.RecordActivityTextTranslateBinding
import com.qihoo.audio.transformer.translate.dialog.MtLanguageSelectDialog
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextTranslateActivity : BaseActivity() {
    lateinit var binding: RecordActivityTextTranslateBinding
    /**
     * Starts false and only ever becomes true after a non-empty result; a later failed translation
     * does not reset it, so the retry state stays.
     */
    private var translated: Boolean = false

    private var loadingDialog: LoadingDialog? = null

    /**
     * In these objects, code holds the display label shown in the UI (such as "英语"), while title
     * holds the value sent to the service (such as "en").
     */
    private var srcLanguage = MtServiceManager.LanguageInfo()
    private var dstLanguage = MtServiceManager.LanguageInfo()

    private val emojiFilter = EmojiInputFilter()
    private var contentStr = ""

    /**
     * Not tied to the lifecycle by itself; onDestroy cancels it so a pending translation cannot
     * update the views of a destroyed activity.
     */
    private val translateScope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved lazily through the router path on first use, so the lookup runs only when the VIP
     * state is first checked.
     */
    val vipService: IVipService by lazy { ARouter.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecordActivityTextTranslateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before initView, which copies contentStr into the input box.
        readIntentContent()
        refreshUi()
        initView()
        StatsReporter.report("page", "show",null)
    }

    override fun onDestroy() {
        translateScope.cancel()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun initView() {
        binding.clearButton.setOnClickListener {
            onBackClicked(it)
        }

        // 设置字数限制输入框，添加表情过滤器并限制字数
        binding.inputText.filters = arrayOf(
            emojiFilter,
            InputFilter.LengthFilter(5005)
        )

        initLanguages()

        // 若传入文本超限，自动截断
        if (TextLimiter.isOverLimit(contentStr)) {
            val truncated = TextLimiter.cutString(contentStr)
            binding.inputText.setText(truncated)
            ToastUtils.show(this, "字数已超限，已自动截断~")
        } else {
            binding.inputText.setText(contentStr)
        }

        // 监听文本输入并实时校验字数
        binding.inputText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The nested setText fires this watcher again; that pass ends once the text no longer
            // reports over the limit.
            override fun afterTextChanged(s: Editable) {
                try {
                    val text = s.toString()
                    if (TextLimiter.isOverLimit(text)) {
                        val truncated = TextLimiter.cutString(text)
                        binding.inputText.setText(truncated)
                        // Replacing the text resets the cursor, so it is moved back to the end.
                        binding.inputText.setSelection(binding.inputText.length())
                        ToastUtils.show(this@TextTranslateActivity, "字数已超限，已自动截断~")
                    }
                } catch (e: Exception) {
                }
            }
        })

        binding.leftFrame.setOnClickListener {
            onSourceLanguageClicked(it)
        }
        binding.rightFrame.setOnClickListener {
            onTargetLanguageClicked(it)
        }
        binding.leftIcon.setOnClickListener {
            onSwapClicked(it)
        }
        // languageLabel is the start/retry control, while translateButton and rightLabel are the
        // copy and share controls shown only after a successful translation.
        binding.languageLabel.setOnClickListener {
            onTranslateClicked(it)
        }
        binding.translateButton.setOnClickListener {
            onCopyClicked(it)
        }
        binding.rightLabel.setOnClickListener {
            onShareClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        StatsReporter.report("back", "click",null)
        finish()
    }

    private fun onSourceLanguageClicked(view: View) {
        StatsReporter.report("language", "click",null)
        ///切换
        showLanguageDialog(true)
    }

    private fun onTargetLanguageClicked(view: View) {
        StatsReporter.report("language", "click",null)
        showLanguageDialog(false)
    }

    private fun onSwapClicked(view: View) {
        // "auto" can only be a source; the dialog offers it only for the source side, so swapping
        // would make it a target.
        if (srcLanguage.title == "auto") {
            return
        }
        val languageInfo = srcLanguage
        srcLanguage = dstLanguage
        dstLanguage = languageInfo

        binding.leftLabel.text = srcLanguage.code
        binding.centerLabel.text = dstLanguage.code

    }

    private fun onTranslateClicked(view: View) {
        // Stats depend on the label text, so these strings must match the ones
        // updateTranslateButton sets.
        if (binding.languageLabel.text == "开始翻译") {
            StatsReporter.report("start", "click",null)
        } else if (binding.languageLabel.text == "重新翻译") {
            StatsReporter.report("re_start", "click",null)
        }
        if (!NetworkUtils.isNetworkConnected(true)) {
            ToastUtils.show(this, "网络未连接,请联网重试")
            return
        }
        if (vipService.isVipActive) {

            var content = binding.inputText.text.toString()
            // Only spaces, newlines, carriage returns and tabs are removed for the emptiness test;
            // input "  \n\t" gives "" and is rejected, while content itself is sent untrimmed.
            val trimmedContent = content.replace(" ", "").replace("\n", "")
                .replace("\r", "").replace("\t", "")

            if (content.isEmpty() || trimmedContent.isEmpty()) {
                ToastUtils.show(this, "未检测到需要翻译的内容~")
                return
            }

            // 字数最终校验
            if (TextLimiter.isOverLimit(binding.inputText.text.toString())) {
                // Only the text sent is cut; the input box keeps its longer text.
                content = TextLimiter.cutString(content)
                ToastUtils.show(this, "字数已超限，已自动截断~")
            }
            // 显示加载框
            showLoading()

            // Launched on Main so the code after doTranslate can touch views directly. The scope
            // is cancelled in onDestroy, so a finished activity does not receive the result.
            translateScope.launch {
                // Runs the request and resumes here on Main; an empty first value means failure
                // and the second value holds the message to show.
                val (translatedText, errorMsg) = doTranslate(content, srcLanguage, dstLanguage)
                dismissProgress()
                if (translatedText.isNotEmpty()) {
                    binding.resultText.setText(translatedText)
                    StatsReporter.report("success", "return",null)
                } else {
                    binding.resultText.setText("")
                    ToastUtils.show(this@TextTranslateActivity, errorMsg)
                }

                if (translatedText.isNotEmpty()) {
                    translated = true
                }
                // Redraws the buttons and the VIP tip from the translated flag.
                updateTranslateButton()
            }
        } else {
            // Non-VIP users get the access flow instead of a translation; the callback posts to a
            // view so updateVipTip runs on the UI thread and can hide playIcon once access is
            // granted.
            vipService.requestVipAccess(this,"textTranslate") {
                binding.languageLabel.post {
                    updateVipTip()
                }
            }
        }
    }

    private fun onCopyClicked(view: View) {
        StatsReporter.report("copy", "click",null)
        copyText(this,binding.resultText.text.toString())
    }

    private fun onShareClicked(view: View) {
        StatsReporter.report("share", "click",null)
        val shareDir = PathUtils.getShareDir()
        val shareFile = File(shareDir, "text_translate.txt")
        // The same file name is reused for every share, so each share writes over the previous
        // content.
        FileUtils.writeText(shareFile, binding.resultText.text.toString(), false)
        ShareHelper.shareFile(this, shareFile.path)
    }

    private fun readIntentContent() {
        // Holds the activity's launch intent; a missing or null extra leaves contentStr as "".
        val extras = intent
        if (extras != null) {
            val content = extras.getStringExtra("contentStr")
            if (content != null) {
                contentStr = content
            }
        }
    }

    private fun initLanguages() {
        // Defaults: source is automatic detection (title "auto"), target is English (title "en");
        // labels show the code field.
        srcLanguage.code = "自动检测"
        srcLanguage.name = "Auto"
        srcLanguage.title = "auto"

        dstLanguage.code = "英语"
        dstLanguage.name = "English"
        dstLanguage.title = "en"
        binding.leftLabel.text = srcLanguage.code
        binding.centerLabel.text = dstLanguage.code
    }

    private fun refreshUi() {
        updateTranslateButton()
    }

    /**
     * 构建开始翻译、重新翻译的ui
     *
     */
    private fun updateTranslateButton() {
        // 开始翻译
        if (!translated) {
            // Start state: copy and share controls stay hidden because there is no result yet.
            binding.languageLabel.setBackgroundResource(R.drawable.bg_translate_start)
            binding.languageLabel.setTextColor(Color.WHITE)
            binding.languageLabel.text = "开始翻译"
            binding.translateButton.visibility = View.GONE
            binding.rightLabel.visibility = View.GONE
        } else { // 重新翻译
            binding.languageLabel.setBackgroundResource(R.drawable.bg_translate_retry)
            binding.languageLabel.setTextColor(
                ContextCompat.getColor(
                    AppContextProvider.getAppContext(),
                    R.color.translate_retry_text
                )
            )
            binding.languageLabel.text = "重新翻译"
            binding.translateButton.visibility = View.VISIBLE
            binding.rightLabel.visibility = View.VISIBLE
        }
        updateVipTip()
    }

    /**
     * 构建vip相关ui
     */
    private fun updateVipTip() {
        // playIcon is shown only to users without active VIP, as a hint that translating needs
        // access.
        if (vipService.isVipActive) {
            binding.playIcon.visibility = View.GONE
        } else {
            binding.playIcon.visibility = View.VISIBLE
        }
    }

    /**
     * 显示语言选择弹窗
     *
     * @param isSrcLanguage 源语言弹窗
     */
    private fun showLanguageDialog(isSrcLanguage: Boolean) {
        val dialog = MtLanguageSelectDialog(
            this,
            MtLanguageSelectDialog.StatFrom.TYPE_TEXT_TRANSLATE.id
        )
        // The auto-detect entry is offered only when choosing the source language.
        dialog.setShowAutoOption(isSrcLanguage)
        if (isSrcLanguage) {
            dialog.setSelectedLanguage(srcLanguage)
        } else {
            dialog.setSelectedLanguage(dstLanguage)
        }
        // The selection replaces the whole LanguageInfo object rather than editing the current
        // one, then refreshes the matching label.
        dialog.setOnSelectListener { languageInfo ->
            if (isSrcLanguage) {
                srcLanguage = languageInfo
                binding.leftLabel.text = srcLanguage.code
            } else {
                dstLanguage = languageInfo
                binding.centerLabel.text = dstLanguage.code
            }
        }
        dialog.show()
    }

    /**
     * 翻译文字
     *
     * @param srcText 待翻译的文本
     * @param srcLang 待翻译的语言信息
     * @param dstLang 翻译结果的语言信息
     */
    private suspend fun doTranslate(
        srcText: String?,
        srcLang: MtServiceManager.LanguageInfo?,
        dstLang: MtServiceManager.LanguageInfo?
    ): Pair<String, String> {
        // 输出错误提示
        var errorMsg: String
        // 译文
        var resultText = ""
        // Empty text or a missing language fails at once without a network call.
        if (srcText.isNullOrEmpty() || srcLang == null || dstLang == null) {
            errorMsg = "翻译失败"
            return Pair(resultText, errorMsg)
        }
        val srcTitle = srcLang.title

        // The blocking service call runs on Dispatchers.Default; the coroutine suspends and
        // resumes on the caller's dispatcher with the response, which may be null.
        val translateResp: TranslateGeneralResponse? = withContext(Dispatchers.Default) {
            val request = TranslateGeneralRequest()
                .setFormatType("text")
                .setSourceLanguage(srcTitle)
                .setTargetLanguage(dstLang.title)
                .setSourceText(srcText)
                .setScene("general")
            MtServiceManager.translateGeneral(request)
        }

        // 译文
        resultText = translateResp?.body?.data?.translated ?: ""
        // A missing response or body gives code 0, which falls to the generic failure message
        // below.
        val code: Int = translateResp?.body?.code ?: 0
        // Failure needs both a non-200 code and no text; e.g. code 10006 with no text returns ("",
        // "语种识别失败…"), while any returned text is used whatever the code.
        if (code != 200 && resultText.isNullOrEmpty()) {
            when (code) {
                // 不支持现在的语言互译
                10005 -> errorMsg = "不支持当前语言的互译~"
                // 语种识别失败
                10006 -> errorMsg = "语种识别失败，请传入正确的待识别文本~"
                // 译文长度超过限制
                10008 -> errorMsg = "译文长度超过限制~"
                else -> errorMsg = "翻译失败"
            }
            return Pair(resultText, errorMsg)
        }
        // A 200 code with no text also reaches here and returns two empty strings.
        return Pair(resultText, "")
    }

    /**
     * 显示加载进度框
     */
    private fun showLoading() {
        // Clears any previous dialog before a new one is stored in loadingDialog.
        dismissProgress()
        val progressDialog = LoadingDialog(this)
        loadingDialog = progressDialog
        progressDialog.setMessage("正在翻译...")
        progressDialog.setOnDismissListener { dialog1: DialogInterface? -> }
        progressDialog.show()
    }

    /**
     * 取消进度框
     */
    private fun dismissProgress() {
        // Routed through runOnUiThread so it can be called from any thread; it dismisses whatever
        // dialog loadingDialog holds when the block runs.
        ThreadUtils.runOnUiThread {
            loadingDialog?.dismiss()
        }
    }

    /**
     * 复制翻译文本到剪切板
     *
     * @param content 要复制的文本内容
     */
    private fun copyText(context: Context, content: String) {
        val clipboardManager =
            context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The label "文字翻译" describes the clip; only the plain result text is copied.
        val clipData = ClipData.newPlainText("文字翻译", content)
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.show(context, "已复制译文到剪切板~")
    }

    /**
     * 输入表情过滤类
     */
    class EmojiInputFilter : InputFilter {
        private val emojiPattern = Pattern.compile(
            "[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            spanned: Spanned,
            dstStart: Int,
            dstEnd: Int
        ): CharSequence? {
            // Returning "" drops the whole inserted chunk, and null keeps it unchanged. Pasting
            // "hi" plus one matching symbol therefore drops "hi" as well, while an empty source (a
            // deletion) always passes.
            if (source.isNotEmpty()) {
                val matcher = emojiPattern.matcher(source)
                // 存在表情包，则过滤掉，不进行输入操作
                return if (matcher.find()) {
                    ""
                } else null
            }
            return null
        }
    }
}
