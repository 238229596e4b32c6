/*
 * Adds onFinish and onStop hooks to BaseUtteranceCallback and redeclares its onStart and onError.
 */
package norratra;

public interface UtteranceCallback extends BaseUtteranceCallback {

    @Override
    void onStart(String utteranceId);

    @Override
    void onError(String utteranceId, String audioInfo);

    void onFinish();

    void onStop();
}
