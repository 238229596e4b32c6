package norratra;

import org.bouncycastle.crypto.CipherParameters;

/**
 * The parameters that SettingsHolder keeps beside its key.
 */
public interface Settings extends CipherParameters {
}
