/*
 * Holds one integer resource id constant, assigned in a static initializer.
 */
package norratra;

public final class ContentLayoutIds {
  public static final int contentLayoutId;

  static {
    contentLayoutId = 2131427383;
  }
}
