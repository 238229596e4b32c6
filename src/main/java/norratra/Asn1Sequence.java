package norratra;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

public class Asn1Sequence extends Asn1Element {
	org.bouncycastle.asn1.e version;
	org.bouncycastle.asn1.k optionalNumber;
	AlgorithmIdentifierHolder algorithm;
	org.bouncycastle.asn1.g0 parameters;
	/**
	 * Reads the fields from a sequence of three or four elements; the second element is optional.
	 * @throws IllegalArgumentException
	 *      The sequence is of a bad size/length.
	 */
	private Asn1Sequence(ASN1Sequence sequence) {
		// Only three- or four-element sequences are accepted; any other size throws.
		if (sequence.size() > 4 || sequence.size() < 3)
			throw new IllegalArgumentException("Bad sequence size: " + sequence.size());

		// The index moves past each element as it is read, so algorithm and parameters sit at
		// positions 1 and 2, or at 2 and 3 when optionalNumber is present.
		int index = 0;
		this.version = org.bouncycastle.asn1.e.r(sequence.getObjectAt(index++));
		if (sequence.size() == 4) {
			this.optionalNumber = org.bouncycastle.asn1.k.v(sequence.getObjectAt(index++));
		}
		this.algorithm = AlgorithmIdentifierHolder.getInstance(sequence.getObjectAt(index++));
		this.parameters = org.bouncycastle.asn1.g0.w(sequence.getObjectAt(index++));
	}

	/**
	 * Returns the object itself if it already is an Asn1Sequence, otherwise reads it as a sequence.
	 * @param obj ASN sequence encoded object, or <code>null</code>
	 * @return The ASN sequence, or <code>null</code>
	 */
	public static Asn1Sequence fromObject(Object obj) {
		// An existing Asn1Sequence is returned as is, and null yields null rather than an
		// exception.
		if( obj instanceof Asn1Sequence ) {
			return (Asn1Sequence) obj;
		} else if ( obj != null ) {
			return new Asn1Sequence(ASN1Sequence.getInstance(obj));
		}
		return null;
	}

	public static Asn1Sequence fromTagged(ASN1TaggedObject tagged,
										  boolean explicit) {
		return fromObject(ASN1Sequence.getInstance(tagged, explicit));
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		// Capacity 4 fits the largest accepted sequence.
		ASN1EncodableVector vector = new ASN1EncodableVector(4);
		vector.add(this.version);
		// optionalNumber is written only when present, so a three-element input encodes back to
		// three elements.
		if (this.optionalNumber != null) {
			vector.add(this.optionalNumber);
		}
		vector.add(this.algorithm);
		vector.add(this.parameters);
		return new org.bouncycastle.asn1.t0(vector);
	}
}
