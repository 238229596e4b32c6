package norratra;

import org.bouncycastle.asn1.ASN1Object;

/**
 * BouncyCastle's ASN1Object under the name the key fragments use.
 */
public abstract class Encodable extends ASN1Object {
}
