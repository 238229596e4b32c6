/*
 * Wraps a BouncyCastle ASN.1 object so that its toString carries a fixed label.
 */
package norratra;

public class CzagExtension
extends org.bouncycastle.asn1.m0 {
    public CzagExtension(org.bouncycastle.asn1.m0 extension) {
        super(extension.c());
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + this.c();
    }
}
