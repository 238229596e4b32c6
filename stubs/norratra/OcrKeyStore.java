// Stand-in for the maker's key service that hands the app its OCR service keys, which can't be
// had: it hands out the keys of the local OCR stand-in (com.aliyun.ocr_api20210707.Client).
package norratra;

public final class OcrKeyStore {
    private static final OcrKeyStore INSTANCE = new OcrKeyStore();

    private OcrKeyStore() {
    }

    public static OcrKeyStore getInstance() {
        return INSTANCE;
    }

    public AccountInfo getCredentials() {
        AccountInfo info = new AccountInfo();
        info.accessKeyId = "local-ocr";
        info.accessKeySecret = "local-ocr";
        return info;
    }
}
