package norratra;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * BouncyCastle's AsymmetricKeyParameter (the flag tells a private key) under the name SettingsHolder uses.
 */
public class FlagHolder extends AsymmetricKeyParameter {
    public FlagHolder(boolean flag) {
        super(flag);
    }
}
