package norratra;

import com.aliyun.teautil.models.RuntimeOptions;

/**
 * Per-request options of the OCR service: the service defaults.
 */
public class OcrRuntimeOptions extends RuntimeOptions {
}
