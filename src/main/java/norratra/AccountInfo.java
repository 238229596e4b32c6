/*
 * Holds an access key id and its secret as public fields bound to the JSON keys access_key_id and
 * access_key_secret, with plain getters and a toString listing both values.
 */
package norratra;

public class AccountInfo {
  @JsonField("access_key_id")
  public String accessKeyId;

  @JsonField("access_key_secret")
  public String accessKeySecret;

  public String getAccessKeyId() {
    return accessKeyId;
  }

  public String getAccessKeySecret() {
    return accessKeySecret;
  }

  @Override
  public String toString() {
    return "AccountInfo{"
        + "access_key_id='"
        + accessKeyId
        + '\''
        + ", access_key_secret='"
        + accessKeySecret
        + '\''
        + '}';
  }
}
