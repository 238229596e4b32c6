/*
 * Holds four settings (hash algorithm, mask generation algorithm, salt length and trailer field),
 * each starting at a fixed default, and converts them to and from a BouncyCastle ASN.1 sequence.
 * When parsing, each element overwrites the one setting chosen by its case number, 0 to 3. When
 * encoding, only the settings that differ from their defaults are written, under those same
 * numbers, so defaults stay implicit in the encoded form.
 */
package norratra;

import org.bouncycastle.asn1.n;
import org.bouncycastle.asn1.o;
import org.bouncycastle.asn1.r;

public class ConfigSequence
extends EncodableStructure {
    public static final AlgorithmParams DEFAULT_HASH_ALGORITHM = new AlgorithmParams(DigestOids.DEFAULT_DIGEST, org.bouncycastle.asn1.n0.a);
    /**
     * Builds on DEFAULT_HASH_ALGORITHM, so that constant must stay declared first; otherwise this
     * one would capture null during static initialization.
     */
    public static final AlgorithmParams DEFAULT_MASK_GEN_ALGORITHM = new AlgorithmParams(PkcsOids.MASK_GENERATION, DEFAULT_HASH_ALGORITHM);
    public static final org.bouncycastle.asn1.i DEFAULT_SALT_LENGTH = new org.bouncycastle.asn1.i(20L);
    public static final org.bouncycastle.asn1.i DEFAULT_TRAILER_FIELD = new org.bouncycastle.asn1.i(1L);
    private AlgorithmParams hashAlgorithm;
    private AlgorithmParams maskGenAlgorithm;
    private org.bouncycastle.asn1.i saltLength;
    private org.bouncycastle.asn1.i trailerField;

    public ConfigSequence() {
        this.hashAlgorithm = DEFAULT_HASH_ALGORITHM;
        this.maskGenAlgorithm = DEFAULT_MASK_GEN_ALGORITHM;
        this.saltLength = DEFAULT_SALT_LENGTH;
        this.trailerField = DEFAULT_TRAILER_FIELD;
    }

    /**
     * The defaults are assigned before the loop, so settings absent from the sequence keep them;
     * an element whose case falls outside 0 to 3 aborts the parse with IllegalArgumentException.
     */
    private ConfigSequence(o sequence) {
        this.hashAlgorithm = DEFAULT_HASH_ALGORITHM;
        this.maskGenAlgorithm = DEFAULT_MASK_GEN_ALGORITHM;
        this.saltLength = DEFAULT_SALT_LENGTH;
        this.trailerField = DEFAULT_TRAILER_FIELD;
        int index = 0;
        while (index != sequence.size()) {
            r tagged = (r)sequence.s(index);
            switch (tagged.t()) {
                default: {
                    throw new IllegalArgumentException("unknown tag");
                }
                case 3: {
                    this.trailerField = org.bouncycastle.asn1.i.r(tagged, true);
                    break;
                }
                case 2: {
                    this.saltLength = org.bouncycastle.asn1.i.r(tagged, true);
                    break;
                }
                case 1: {
                    this.maskGenAlgorithm = AlgorithmParams.fromTagged(tagged, true);
                    break;
                }
                // This is the last case, so falling out of the switch without a break has no
                // effect.
                case 0: {
                    this.hashAlgorithm = AlgorithmParams.fromTagged(tagged, true);
                }
            }
            ++index;
        }
    }

    /**
     * Returns an existing instance unchanged and null for null; any other object is converted
     * before the private constructor reads it.
     */
    public static ConfigSequence getInstance(Object object) {
        if (object instanceof ConfigSequence) {
            return (ConfigSequence)object;
        }
        if (object != null) {
            return new ConfigSequence(o.q(object));
        }
        return null;
    }

    @Override
    public n toASN1Primitive() {
        // Because defaults are skipped, new ConfigSequence() encodes as a sequence with no
        // elements.
        org.bouncycastle.asn1.d vector = new org.bouncycastle.asn1.d(4);
        if (!this.hashAlgorithm.equals(DEFAULT_HASH_ALGORITHM)) {
            vector.a(new org.bouncycastle.asn1.y0(true, 0, this.hashAlgorithm));
        }
        if (!this.maskGenAlgorithm.equals(DEFAULT_MASK_GEN_ALGORITHM)) {
            vector.a(new org.bouncycastle.asn1.y0(true, 1, this.maskGenAlgorithm));
        }
        if (!this.saltLength.l(DEFAULT_SALT_LENGTH)) {
            vector.a(new org.bouncycastle.asn1.y0(true, 2, this.saltLength));
        }
        if (!this.trailerField.l(DEFAULT_TRAILER_FIELD)) {
            vector.a(new org.bouncycastle.asn1.y0(true, 3, this.trailerField));
        }
        return new org.bouncycastle.asn1.t0(vector);
    }

    public AlgorithmParams getHashAlgorithm() {
        return this.hashAlgorithm;
    }
}
