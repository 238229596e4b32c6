package norratra;

/**
 * A list row whose preview can play: the picker keeps its playing mark in step with the player.
 */
public interface BgmPlayItem {
    boolean isPlaying();

    void setPlaying(boolean playing);
}
