/*
 * Shared StateMarker constants, one each for the names NULL, UNINITIALIZED and DONE.
 */
package norratra;

public final class SessionStates {

    public static final StateMarker NULL_STATE = new StateMarker("NULL");

    public static final StateMarker UNINITIALIZED_STATE = new StateMarker("UNINITIALIZED");

    public static final StateMarker DONE_STATE = new StateMarker("DONE");

}
