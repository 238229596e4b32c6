/*
 * Loads a native library when the class is first used and exposes the native verification-code
 * call that SmsAuthHelper runs on its worker.
 */
package com.pellalix.prd.sms.auth;

import norratra.NativeLibraryLoader;

public class SmsManager {

  static {
    NativeLibraryLoader.load("sms_auth_library-1.0.4-log-online-release_alijtca_plus");
  }

  public native Ret sendVerifyCode(
      int countryCode,
      String phone,
      String stsToken,
      String bizToken,
      String accessKeyId,
      String accessKeySecret,
      String sceneCode,
      String transactionId);

  private native void processError(Ret ret, String phone, String transactionId, String sceneCode);
}
