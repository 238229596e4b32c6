/*
 * Runs one SMS verification-code request as a timed, asynchronous flow. sendVerifyCode starts a
 * Timer and posts performSend to a worker registered under a per-instance id; performSend checks
 * the phone number and network, fetches tokens and calls the native SmsManager. The worker paths
 * pass their result on only when timer.notTimeoutAndStop() returns true, and the timeout path
 * builds its own result. Every result goes through processSendVerifyResult, which clears cached
 * tokens for some codes, queues an encrypted report and posts the callback to the main thread.
 */
package com.pellalix.prd.sms.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pellalix.prd.sms.auth.logger.MonitorContentUtils;
import com.pellalix.prd.sms.auth.logger.ReportManager;
import com.pellalix.prd.sms.auth.utils.PackageUtils;
import com.pellalix.prd.sms.auth.utils.StringUtils;
import com.pellalix.tools.core.ExecutorManager;
import com.pellalix.tools.core.Timer;
import com.pellalix.tools.core.Worker;
import com.pellalix.tools.core.annotations.AuthInterface;
import com.pellalix.tools.core.annotations.NetUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 发送验证码接口的调用封装 */
@AuthInterface
public class SmsAuthHelper {
    /**
     * The application context is stored rather than the caller's context.
     */
    public Context mContext;
    public TokenManager mTokenManager;
    public ReportManager mReportManager;
    public SmsManager mSmsManager;
    /**
     * Random id naming this instance's worker; it is registered in the constructor, passed to
     * TokenManager and quit in destroy.
     */
    public String mCoreWorkerId = UUID.randomUUID().toString();
    public String mSceneCode;

    /**
     * @param sceneCode 使用场景标示码
     */
    public SmsAuthHelper(Context context, String sceneCode) {
        // The context is used before sceneCode is checked, so a null context fails here first.
        mContext = context.getApplicationContext();
        if (TextUtils.isEmpty(sceneCode)) {
            throw new IllegalArgumentException("SceneCode can not be null!");
        }
        mSceneCode = sceneCode;
        // The worker is registered before TokenManager is given the same id.
        ExecutorManager.getInstance().registerWorker(mCoreWorkerId);
        mTokenManager = new TokenManager(mContext, sceneCode, mCoreWorkerId);
        mReportManager = new ReportManager(context, mTokenManager);
        mSmsManager = new SmsManager();
    }

    /**
     * 设置 Token 更新器
     *
     * @see TokenUpdater
     */
    public void setTokenUpdater(TokenUpdater tokenUpdater) {
        mReportManager.logInfo("call setTokenUpdater::", String.valueOf(tokenUpdater));
        mTokenManager.setTokenUpdater(tokenUpdater);
    }

    /**
     * 发送校验短信
     *
     * @param countryCode 国家代码
     * @param phone 手机号
     * @param phoneNumberListener 回调监听
     * @param timeOut 接收结果的超时时间
     */
    public void sendVerifyCode(
            int countryCode,
            String phone,
            SmsCallback phoneNumberListener,
            long timeOut) {
        mReportManager.logInfo(
                "call sendVerifyCode::", String.valueOf(countryCode), "::", phone, "::", String.valueOf(timeOut));
        // Taken before the timer starts, so the reported wholeMs also covers time spent waiting in
        // the worker queue.
        long startTime = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        Worker worker = ExecutorManager.getInstance().getWorker(mCoreWorkerId);
        // A one-element array lets both lambdas see the token that the worker fetches later; the
        // timeout report reads it and gets null if no token has been fetched yet.
        Tokens[] mToken = new Tokens[1];
        Timer timer = new Timer(
                timeOut,
                () -> {
                    handleTimeout(timeOut, countryCode, phone, startTime, mToken, requestId, phoneNumberListener);
                });
        // The timer starts before the task is posted, so queue delay counts toward the timeout.
        timer.start();
        if (worker != null) {
            worker.post(() -> performSend(
                            phone,
                            timer,
                            timeOut,
                            countryCode,
                            startTime,
                            requestId,
                            phoneNumberListener,
                            mToken));
        } else {
            // With no worker for this id, the request fails at once with 600004, unless the timer
            // has already fired.
            if (timer.notTimeoutAndStop()) {
                mReportManager.logError("sendVerifyCode:exception thread state");
                Ret ret = new Ret("600004", "\u63a5\u53e3\u72b6\u6001\u5f02\u5e38", requestId);
                processSendVerifyResult(timeOut, countryCode, phone, startTime, null, ret, phoneNumberListener, requestId);
            }
        }
    }

    private void performSend(
            String phone,
            Timer timer,
            long timeOut,
            int countryCode,
            long startTime,
            String requestId,
            SmsCallback phoneNumberListener,
            Tokens[] mToken) {
        // Checks run in a fixed order: phone format (600002), connectivity (600001), then tokens
        // (600003), and only then the native call.
        if (!StringUtils.isPhoneNumber(phone)) {
            if (timer.notTimeoutAndStop()) {
                Ret ret = new Ret("600002", "\u624b\u673a\u53f7\u975e\u6cd5", requestId);
                processSendVerifyResult(timeOut, countryCode, phone, startTime, null, ret, phoneNumberListener, requestId);
            }
            return;
        }

        if (!NetUtils.hasConnectivity(mContext) && timer.notTimeoutAndStop()) {
            Ret ret = new Ret("600001", "\u7f51\u7edc\u4e0d\u53ef\u7528", requestId);
            processSendVerifyResult(timeOut, countryCode, phone, startTime, null, ret, phoneNumberListener, requestId);
            return;
        }

        // Stored in the shared array so a timeout that fires during the native call can still
        // report which token was used.
        mToken[0] = mTokenManager.getTokens();
        // All four token fields must be non-empty; otherwise the request ends with 600003 and no
        // native call is made.
        if (mToken[0] != null
                && !TextUtils.isEmpty(mToken[0].getStsToken())
                && !TextUtils.isEmpty(mToken[0].getAccessKeySecret())
                && !TextUtils.isEmpty(mToken[0].getAccessKeyId())
                && !TextUtils.isEmpty(mToken[0].getBizToken())) {
            // Synchronous native call on the worker thread; the timer keeps running while it
            // waits.
            Ret ret = mSmsManager.sendVerifyCode(
                    countryCode,
                    phone,
                    mToken[0].getStsToken(),
                    mToken[0].getBizToken(),
                    mToken[0].getAccessKeyId(),
                    mToken[0].getAccessKeySecret(),
                    mSceneCode,
                    requestId);
            // When notTimeoutAndStop reports that the timer has expired, this result is dropped
            // and is neither reported nor delivered.
            if (!timer.notTimeoutAndStop()) {
                return;
            }
            processSendVerifyResult(
                    timeOut, countryCode, phone, startTime, mToken[0], ret, phoneNumberListener, requestId);
        } else {
            if (timer.notTimeoutAndStop()) {
                Ret ret = new Ret("600003", "Token\u83b7\u53d6\u5931\u8d25", requestId);
                processSendVerifyResult(timeOut, countryCode, phone, startTime, null, ret, phoneNumberListener, requestId);
            }
        }
    }

    private void processSendVerifyResult(
            long timeOut,
            int countryCode,
            String phone,
            long startTime,
            Tokens tokens,
            Ret ret,
            SmsCallback phoneNumberListener,
            String requestId) {
        // 这些返回码需要清除缓存的 token
        switch (ret.getCode()) {
            case "600011":
            case "600012":
            case "600013":
            case "600014":
            case "600015":
                // Clearing happens synchronously before the callback is posted, so a retry started
                // from onResult fetches new tokens.
                clearToken();
                break;
        }
        // The end time is taken here, so wholeMs includes the token fetch and native call but not
        // the report or callback delivery.
        long endTime = System.currentTimeMillis();
        // The report is built and sent on ReportManager's executor, not on the worker or main
        // thread.
        mReportManager.execute(() -> buildAndReportResult(
                tokens, ret, startTime, endTime, requestId, phone, countryCode, timeOut));
        // The listener is called from onFinal, while safeRun is empty and onException does
        // nothing; a null listener just skips the callback.
        ExecutorManager.getInstance().postMain(new ExecutorManager.SafeRunnable() {
            @Override
            public void safeRun() {}

            @Override
            public void onFinal() {
                super.onFinal();
                if (phoneNumberListener != null) {
                    phoneNumberListener.onResult(ret);
                }
            }

            @Override
            public void onException(Throwable e) {}
        });
    }

    private void buildAndReportResult(
            Tokens tokens,
            Ret ret,
            long startTime,
            long endTime,
            String requestId,
            String phone,
            int countryCode,
            long timeOut) {
        ReportManager reportManager = mReportManager;
        Context context = mContext;
        // Only code 600000 counts as success; every other code, timeouts included, is reported as
        // a failure.
        boolean isSuccess = "600000".equals(ret.getCode());
        String startTimeFormatted = StringUtils.formatTime(startTime);
        String endTimeFormatted = StringUtils.formatTime(endTime);
        long totalTime = endTime - startTime;
        String failRet = ret.getMsg();
        String retCode = ret.getCode();
        String reportJson = null;
        JSONObject outerJsonObject = new JSONObject();
        try {
            // The report has three parts: "c" for monitor content, "u" for plain result fields,
            // and "s" for an encrypted block with token and phone details.
            outerJsonObject.put("c", new JSONObject(MonitorContentUtils.buildMonitorContent(context)));
            outerJsonObject.put("action", "sdk.send.verifycode");
            outerJsonObject.put("osType", "Android");
            outerJsonObject.put("apiLevel", "1.0");

            JSONObject uJsonObject = new JSONObject();
            JSONObject apiParamsJsonObject = new JSONObject();
            apiParamsJsonObject.put("timeout", timeOut);

            // With no token, for example after an early failure or a timeout before the fetch,
            // isTokenCached is false.
            uJsonObject.put("isTokenCached", (tokens == null ? false : tokens.isFromCache()));
            uJsonObject.put("isSuccess", isSuccess);
            uJsonObject.put("startTime", startTimeFormatted);
            uJsonObject.put("endTime", endTimeFormatted);
            uJsonObject.put("wholeMs", totalTime);
            uJsonObject.put("failRet", failRet);
            uJsonObject.put("requestId", requestId);
            uJsonObject.put("retCode", retCode);
            uJsonObject.put("apiParams", apiParamsJsonObject);
            outerJsonObject.put("u", uJsonObject);

            JSONObject sJsonObject = new JSONObject();
            // Empty strings keep the same keys in the encrypted block whether or not a token was
            // fetched.
            if (tokens == null) {
                sJsonObject.put("bizToken", "");
                sJsonObject.put("expiredTime", "");
                sJsonObject.put("stsToken", "");
                sJsonObject.put("accessKeyId", "");
                sJsonObject.put("accessKeySecret", "");
            } else {
                sJsonObject.put("bizToken", tokens.getBizToken());
                sJsonObject.put("expiredTime", StringUtils.formatTime(tokens.getExpiredTimeMills()));
                sJsonObject.put("stsToken", tokens.getStsToken());
                sJsonObject.put("accessKeyId", tokens.getAccessKeyId());
                sJsonObject.put("accessKeySecret", tokens.getAccessKeySecret());
            }

            sJsonObject.put("phoneNumber", phone);
            sJsonObject.put("countryCode", countryCode);
            // Only the "s" block is encrypted, through PackageUtils, before it is placed in the
            // outer object.
            String encryptS = PackageUtils.encryptBy3DesAndBase64(sJsonObject.toString(), "sms_verify");
            outerJsonObject.put("s", encryptS);
            reportJson = outerJsonObject.toString();
        } catch (JSONException e) {
            // If any put fails, reportJson stays null, and that null is what pushReport receives.
            e.printStackTrace();
        }
        // Each report is pushed and then flushed at once, instead of waiting for a later batch.
        reportManager.pushReport(reportJson, 1);
        mReportManager.flush();
    }

    /** 超时未得到结果时由 Timer 调用 */
    private void handleTimeout(
            long timeOut,
            int countryCode,
            String phone,
            long startTime,
            Tokens[] mToken,
            String requestId,
            SmsCallback phoneNumberListener) {
        // Uses whatever token the worker has stored so far, which may be null if the timeout came
        // before the fetch.
        Ret ret = new Ret("600010", "\u8bf7\u6c42\u8d85\u65f6", requestId);
        processSendVerifyResult(timeOut, countryCode, phone, startTime, mToken[0], ret, phoneNumberListener, requestId);
    }

    /** 清除缓存的鉴权token */
    public void clearToken() {
        mTokenManager.clearToken();
    }

    /** 回收相关资源 */
    public void destroy() {
        // The call is logged before ReportManager is released, and the worker is quit last, after
        // both managers.
        mReportManager.logInfo("call destroy");
        mTokenManager.release();
        mReportManager.release();
        ExecutorManager.getInstance().quitWorker(mCoreWorkerId);
    }
}
