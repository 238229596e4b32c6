package norratra;

import com.aliyun.teaopenapi.models.Config;

/**
 * Client settings of the OCR service with fluent key setters.
 */
public class OpenApiConfig extends Config {
    public OpenApiConfig keyId(String keyId) {
        this.accessKeyId = keyId;
        return this;
    }

    public OpenApiConfig keySecret(String keySecret) {
        this.accessKeySecret = keySecret;
        return this;
    }
}
