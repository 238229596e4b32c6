package norratra;

/**
 * Wraps a string that {@link #toString()} shows in angle brackets.
 */
public final class StateMarker {
 
  public final String value;
  
  public StateMarker(final String value) {
    this.value = value;
  }
 
  @Override
  public String toString() {
    // A null value is shown as "<null>".
    return "<" + value + '>';
  }
}
