/*
 * Implements Delegate and exposes a held Delegate reference through getDelegate.
 */
package norratra;

public class DelegatingWrapper implements Delegate {

  private Delegate delegate;

  public Delegate getDelegate() {
    return delegate;
  }
}
