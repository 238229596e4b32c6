package norratra;

/**
 * Start and error of one utterance, by its id.
 */
public interface BaseUtteranceCallback {
    void onStart(String utteranceId);

    void onError(String utteranceId, String audioInfo);
}
