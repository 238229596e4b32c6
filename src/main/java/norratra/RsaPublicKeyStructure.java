/*
 * Holds an RSA public key's modulus and public exponent. It is built either from two BigIntegers
 * or, through getInstance, from an object converted by o.q, whose first two elements are read as
 * modulus and then exponent. toAsn1Primitive emits the two values in that same order.
 */
package norratra;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.n;
import org.bouncycastle.asn1.o;

public class RsaPublicKeyStructure
    extends Encodable
{
    org.bouncycastle.asn1.i      modulus;
    org.bouncycastle.asn1.i      publicExponent;

    public RsaPublicKeyStructure(
        BigInteger  modulus,
        BigInteger  publicExponent)
    {
        this.modulus = new org.bouncycastle.asn1.i(modulus);
        this.publicExponent = new org.bouncycastle.asn1.i(publicExponent);
    }

    public static RsaPublicKeyStructure getInstance(
        Object  obj)
    {
        // getInstance returns the same object when given one of these, null for null, and
        // otherwise converts the argument.
        if (obj instanceof RsaPublicKeyStructure)
        {
            return (RsaPublicKeyStructure)obj;
        }
        if (obj != null)
        {
            return new RsaPublicKeyStructure(o.q(obj));
        }

        return null;
    }

    private RsaPublicKeyStructure(
        o seq)
    {
        // Only the first two elements are read, modulus first; with fewer elements nextElement
        // throws, and an element of another type fails the cast.
        Enumeration         e = seq.t();

        this.modulus = (org.bouncycastle.asn1.i)e.nextElement();
        this.publicExponent = (org.bouncycastle.asn1.i)e.nextElement();
    }

    /**
     * This outputs the key as a sequence.
     * <pre>
     *      RsaPublicKey ::= Sequence {
     *                          modulus Integer, -- n
     *                          publicExponent Integer, -- e
     *                      }
     * </pre>
     */
    @Override
    public n toAsn1Primitive()
    {
        org.bouncycastle.asn1.d v = new org.bouncycastle.asn1.d(2);

        v.a(this.modulus);
        v.a(this.publicExponent);

        return new org.bouncycastle.asn1.t0(v);
    }

    public BigInteger getPublicExponent()
    {
        return this.publicExponent.s();
    }

    public BigInteger getModulus()
    {
        return this.modulus.s();
    }
}
