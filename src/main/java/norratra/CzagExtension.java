/*
 * Wraps a BouncyCastle ASN.1 object so that its toString carries a fixed label.
 */
package norratra;

import org.bouncycastle.asn1.DERIA5String;

public class CzagExtension
extends DERIA5String {
    public CzagExtension(DERIA5String extension) {
        super(extension.getString());
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + this.getString();
    }
}
