/*
 * Sends the bytes of a local file to the Aliyun OCR general-recognition API and returns the
 * recognized data string. Credentials are read from OcrKeyStore on every call, and a new Client is
 * built each time. If the credentials are missing or any step throws, the method returns null. The
 * request and the result are logged only when AppLog is enabled.
 */
package norratra;

import android.text.TextUtils;

import com.aliyun.ocr_api20210707.Client;
import com.aliyun.ocr_api20210707.models.RecognizeGeneralRequest;
import com.aliyun.ocr_api20210707.models.RecognizeGeneralResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class AliOcrHelper {

    public static String recognizeFile(String path) {
        String data = null;
        try {
            AccountInfo keys = OcrKeyStore.getInstance().getCredentials();
            // A missing key id or secret skips the request entirely, so data stays null and that
            // null result is still logged below.
            if (keys == null || TextUtils.isEmpty(keys.getAccessKeyId()) || TextUtils.isEmpty(keys.getAccessKeySecret())) {

            } else {
                OpenApiConfig config = new OpenApiConfig()
                        .keyId(keys.getAccessKeyId())
                        .keySecret(keys.getAccessKeySecret());

                // The endpoint is fixed to the cn-hangzhou region whatever credentials are used.
                config.endpoint = "ocr-api.cn-hangzhou.aliyuncs.com";
                Client client = new Client(config);

                if (AppLog.isEnabled()) {
                    AppLog.log("OcrProcessManager", "aliocr file : " + FileSizeFormatter.format(new File(path).length()) + " , " + path);
                }
                // The try-with-resources block closes the file stream even when the recognition
                // call throws.
                try (InputStream inputStream = new FileInputStream(path)) {
                    RecognizeGeneralRequest request = new RecognizeGeneralRequest();
                    request.setBody(inputStream);
                    RecognizeGeneralResponse response = client.recognizeGeneralWithOptions(request, new OcrRuntimeOptions());

                    data = response.getBody().getData();
                }
            }
            if (AppLog.isEnabled()) {
                AppLog.log("OcrProcessManager", "aliocr result: " + data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }
}
