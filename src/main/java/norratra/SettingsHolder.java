package norratra;

/**
 * Adds to FlagHolder's flag a Settings value that is set at construction and has only a getter.
 */
public class SettingsHolder extends FlagHolder {
    private Settings settings;

    public SettingsHolder(boolean flag, Settings settings) {
        super(flag);
        this.settings = settings;
    }

    public Settings getSettings() {
        return this.settings;
    }
}
