/*
 * Tests a value against a Candidate; Candidate is an empty nested interface.
 */
package norratra;

public interface Matcher<R> {

  boolean matches(R value, Candidate candidate);

  public interface Candidate {}
}
