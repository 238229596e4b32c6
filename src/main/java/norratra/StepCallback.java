/*
 * Declares a generic callback with an acceptance test by step size and type, and a per-step call.
 */
package norratra;

public interface StepCallback<T> {

    boolean isAccepted(int stepSize, int type);

    void onStep(int stepSize);

}
