package norratra;

import java.math.BigInteger;

/**
 * A key whose parameters are identified by an OID.
 */
public class OidBasedKey
    extends AbstractXmssKey
{
    /**
     * Stored as given, with no check for null. Only getOid exposes it, and nothing in this class
     * reassigns it.
     */
    private org.bouncycastle.asn1.k oid;

    /**
     * Create a new key.
     *
     * @param oid              The OID naming the parameters.
     * @param xmssParameters   Passed on to the super class.
     * @param xmssMtParameters Passed on to the super class.
     * @param index            Passed on to the super class.
     * @param indexLimit       Passed on to the super class.
     * @param publicSeed       Passed on to the super class.
     */
    public OidBasedKey(org.bouncycastle.asn1.k oid, XmssParameters xmssParameters, XmssMtParameters xmssMtParameters, BigInteger index, BigInteger indexLimit, byte[] publicSeed)
    {
        // All other values go to the superclass unchanged. The oid is set only after that
        // constructor returns.
        super(xmssParameters, xmssMtParameters, index, indexLimit, publicSeed);

        this.oid = oid;
    }

    /**
     * @return The OID naming the parameters.
     */
    public org.bouncycastle.asn1.k getOid()
    {
        return oid;
    }
}
