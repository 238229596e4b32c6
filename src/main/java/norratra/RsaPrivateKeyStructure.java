/*
 * Holds an RSA private key's version, modulus, public exponent and private exponent, wrapping each
 * BigInteger in an org.bouncycastle.asn1.i when the object is constructed. toAsn1Primitive builds
 * its output from the four values in the order version, modulus, public exponent, private
 * exponent, and the getters return the numbers as BigIntegers through s().
 */
package norratra;

import java.math.BigInteger;

import org.bouncycastle.asn1.n;

public class RsaPrivateKeyStructure
    extends Encodable
{
    /**
     * Kept as a plain int and wrapped only when encoding, unlike the three numbers below it.
     */
    int         version;
    org.bouncycastle.asn1.i      modulus;
    org.bouncycastle.asn1.i      publicExponent;
    org.bouncycastle.asn1.i      privateExponent;

    public RsaPrivateKeyStructure(
        int        version,
        BigInteger  modulus,
        BigInteger  publicExponent,
        BigInteger  privateExponent)
    {
        this.version = version;
        this.modulus = new org.bouncycastle.asn1.i(modulus);
        this.publicExponent = new org.bouncycastle.asn1.i(publicExponent);
        this.privateExponent = new org.bouncycastle.asn1.i(privateExponent);
    }

    /**
     * This outputs the key as a sequence.
     * <pre>
     *      RsaPrivateKey ::= Sequence {
     *                              version Integer,
     *                              modulus Integer, -- n
     *                              publicExponent Integer, -- e
     *                              privateExponent Integer, -- d
     *                          }
     * </pre>
     */
    @Override
    public n toAsn1Primitive()
    {
        org.bouncycastle.asn1.d v = new org.bouncycastle.asn1.d(4);

        // The four values are added in the order of the schema above; changing this order changes
        // the output.
        v.a(new org.bouncycastle.asn1.i(this.version));
        v.a(modulus);
        v.a(publicExponent);
        v.a(privateExponent);

        return new org.bouncycastle.asn1.t0(v);
    }

    public BigInteger getPrivateExponent()
    {
        return this.privateExponent.s();
    }

    public BigInteger getModulus()
    {
        return this.modulus.s();
    }

    public BigInteger getPublicExponent()
    {
        return this.publicExponent.s();
    }
}
