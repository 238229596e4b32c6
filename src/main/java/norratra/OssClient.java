/*
 * Uploads a file to an OSS bucket with a multipart/form-data POST built from a signed form. The
 * constructor validates the config, builds a CredentialClient from its key fields, fills defaults
 * and copies connection settings into public fields. doRequest combines per-call runtime settings
 * with those fields, then loops under Tea's retry policy. Each attempt builds a fresh request and
 * sends it. A 4xx or 5xx body becomes a TeaException, and a success body is parsed from XML into
 * an UploadResponse.
 */
package norratra;

import com.aliyun.tea.Tea;
import com.aliyun.tea.TeaConverter;
import com.aliyun.tea.TeaException;
import com.aliyun.tea.TeaModel;
import com.aliyun.tea.TeaPair;
import com.aliyun.tea.TeaRequest;
import com.aliyun.tea.TeaResponse;
import com.aliyun.tea.TeaUnretryableException;

import java.util.List;
import java.util.Map;

public class OssClient {
  public String bucketName;

  public CredentialClient client;

  public String endpoint;

  public String protocol;

  public String region;

  public String userAgent;

  public Integer readTimeout;

  public Integer connectTimeout;

  public String endpointType;

  public String httpProxy;

  public String httpsProxy;

  public String noProxy;

  public String retryPolicy;

  public String proxyAuth;

  public Integer maxIdleConns;

  public List<String> extraHeaders;

  public String securityToken;

  public Boolean ignoreSSL;

  public Boolean verifyHostname;

  public String getUserAgent() throws Exception {
    return RequestUtil.getUserAgent(this.userAgent);
  }

  public OssClient(ClientConfig config) throws Exception {
    // The config is checked through its map form, and an unset config fails at once with a
    // ParameterMissing TeaException before any field is read.
    if (RequestUtil.isUnset(TeaModel.buildMap(config))) {
      throw new TeaException(TeaConverter.buildMap(
        new TeaPair("name", "ParameterMissing"),
        new TeaPair("message", "'config' can not be unset")
      ));
    }

    // An empty credential type is rewritten on the caller's config object to access_key before the
    // credential map is built.
    if (RequestUtil.isEmpty(config.type)) {
      config.type = "access_key";
    }

    CredentialConfig credentialConfig = CredentialConfig.fromMap(TeaConverter.buildMap(
      new TeaPair("accessKeyId", config.accessKeyId),
      new TeaPair("type", config.type),
      new TeaPair("accessKeySecret", config.accessKeySecret),
      new TeaPair("securityToken", config.securityToken)
    ));
    this.client = new CredentialClient(credentialConfig);
    // Both SSL flags default to false on the config itself, so the fields copied below are never
    // left unset by this constructor.
    if (RequestUtil.isUnset(config.ignoreSSL)) {
      config.ignoreSSL = false;
    }

    if (RequestUtil.isUnset(config.verifyHostname)) {
      config.verifyHostname = false;
    }

    this.endpoint = config.endpoint;
    this.protocol = config.protocol;
    this.region = config.region;
    this.userAgent = config.userAgent;
    this.readTimeout = config.readTimeout;
    this.connectTimeout = config.connectTimeout;
    this.endpointType = config.endpointType;
    this.httpProxy = config.httpProxy;
    this.httpsProxy = config.httpsProxy;
    this.noProxy = config.noProxy;
    this.retryPolicy = config.retryPolicy;
    this.proxyAuth = config.proxyAuth;
    this.maxIdleConns = config.maxIdleConns;
    this.bucketName = config.bucketName;
    this.extraHeaders = config.extraHeaders;
    // The securityToken field receives config.hostOption, and doRequest later passes it as the
    // fourth argument to OssHelper.getHost.
    this.securityToken = config.hostOption;
    this.ignoreSSL = config.ignoreSSL;
    this.verifyHostname = config.verifyHostname;
  }

  public UploadResponse doRequest(final UploadRequest request, RuntimeSettings runtime) throws Exception {
    TeaModel.validateParams(request, "request");
    // Each timeout, proxy and idle-connection option is resolved through RequestUtil from the
    // runtime value and the matching client field. Retry falls back to 3 attempts and backoff to
    // policy no with period 1.
    Map<String, Object> runtime_ = TeaConverter.buildMap(
      new TeaPair("timeouted", "retry"),
      new TeaPair("readTimeout", RequestUtil.defaultNumber(runtime.readTimeout, this.readTimeout)),
      new TeaPair("connectTimeout", RequestUtil.defaultNumber(runtime.connectTimeout, this.connectTimeout)),
      new TeaPair("httpProxy", RequestUtil.defaultString(runtime.httpProxy, this.httpProxy)),
      new TeaPair("httpsProxy", RequestUtil.defaultString(runtime.httpsProxy, this.httpsProxy)),
      new TeaPair("noProxy", RequestUtil.defaultString(runtime.noProxy, this.noProxy)),
      new TeaPair("maxIdleConns", RequestUtil.defaultNumber(runtime.maxIdleConns, this.maxIdleConns)),
      new TeaPair("retry", TeaConverter.buildMap(
        new TeaPair("retryable", runtime.retryable),
        new TeaPair("maxAttempts", RequestUtil.defaultNumber(runtime.maxAttempts, 3))
      )),
      new TeaPair("backoff", TeaConverter.buildMap(
        new TeaPair("policy", RequestUtil.defaultString(runtime.backoffPolicy, "no")),
        new TeaPair("period", RequestUtil.defaultNumber(runtime.backoffPeriod, 1))
      )),
      new TeaPair("ignoreSSL", runtime.ignoreSSL)
    );

    // Taken once before the loop and passed to every allowRetry check.
    long _lastRequestTime = System.currentTimeMillis();
    TeaRequest _lastRequest = null;
    Exception _lastException = null;
    for (int _retryTimes = 0; Tea.allowRetry((Map<String, Object>) runtime_.get("retry"), _retryTimes, _lastRequestTime); _retryTimes++) {
      // Backoff applies only from the second attempt on; the first attempt is sent without
      // waiting.
      if (_retryTimes > 0) {
        int backoffTime = Tea.getBackoffTime(runtime_.get("backoff"), _retryTimes);
        if (backoffTime > 0) {
          Tea.sleep(backoffTime);
        }

      }

      try {
        TeaRequest request_ = new TeaRequest();
        // A new boundary is made on each attempt and used in both the content-type header and the
        // body encoding, so the two must stay paired.
        String boundary = MultipartForm.newBoundary();
        request_.protocol = this.protocol;
        request_.method = "POST";
        request_.pathname = "/";
        request_.headers = TeaConverter.buildMap(
          new TeaPair("host", OssHelper.getHost(request.bucket, this.region, this.endpoint, this.securityToken)),
          new TeaPair("date", RequestUtil.getDateString()),
          new TeaPair("user-agent", this.getUserAgent())
        );
        request_.headers.put("content-type", "multipart/form-data; boundary=" + boundary);
        // The fixed form fields are merged with the user metadata, whose keys OssHelper gives the
        // x-oss-meta- prefix, into a single multipart body.
        request_.body = MultipartForm.toStream(
          TeaConverter.merge(Object.class,
            TeaConverter.buildMap(
              new TeaPair("OSSAccessKeyId", request.form.accessKeyId),
              new TeaPair("policy", request.form.policy),
              new TeaPair("Signature", request.form.signature),
              new TeaPair("key", request.form.key),
              new TeaPair("success_action_status", request.form.successActionStatus),
              new TeaPair("file", request.form.file)
            ),
            OssHelper.prefixMeta(request.form.userMeta, "x-oss-meta-")
          ),
          boundary
        );
        // Recorded before sending so the final TeaUnretryableException can report the last attempt
        // even if sending throws.
        _lastRequest = request_;
        TeaResponse _response = Tea.doAction(request_, runtime_);
        // The body is read as text once and then serves either the error parse or the success XML
        // parse.
        String errorStr = RequestUtil.readAsString(_response.body);
        if (RequestUtil.is4xx(_response.statusCode) || RequestUtil.is5xx(_response.statusCode)) {
          Map<String, Object> errorMap = OssHelper.parseError(errorStr);
          // This exception is thrown inside the try, so it reaches the catch below like any send
          // failure.
          throw new TeaException(TeaConverter.buildMap(
            new TeaPair("code", errorMap.get("Code")),
            new TeaPair("message", errorMap.get("Message")),
            new TeaPair("data", TeaConverter.buildMap(
              new TeaPair("httpCode", _response.statusCode),
              new TeaPair("requestId", errorMap.get("RequestId")),
              new TeaPair("hostId", errorMap.get("HostId"))
            ))
          ));
        }

        return TeaModel.toModel(TeaConverter.merge(Object.class,
          XmlParser.parseToMap(errorStr, UploadResponse.class)
        ), new UploadResponse());
      } catch (Exception e) {
        // Retryable failures are kept and the loop tries again; any other exception ends the call
        // at once, wrapped in a RuntimeException.
        if (Tea.isRetryable(e)) {
          _lastException = e;
          continue ;
        }

        throw new RuntimeException(e);
      }

    }
    // Reached only when allowRetry stops the loop, and it carries the last request and last
    // retryable exception.
    throw new TeaUnretryableException(_lastRequest, _lastException);
  }

}
