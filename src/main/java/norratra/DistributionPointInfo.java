/*
 * Holds up to three optional parts (name, distributionPoint and reasons) read from an element list
 * and written back in the same layout. The constructor accepts at most three entries. An optional
 * first entry that is not an r becomes name. Each following entry becomes distributionPoint when
 * its t() is 0, reasons when it is 1, and raises an error otherwise. toPrimitive emits only the
 * fields that are set, in that order, using the same numbers.
 */
package norratra;

import org.bouncycastle.asn1.n;
import org.bouncycastle.asn1.o;
import org.bouncycastle.asn1.r;

public class DistributionPointInfo extends EncodableObject {
    NameList name;
    IssuerInfo distributionPoint;
    ReasonInfo reasons;

    public DistributionPointInfo(o sequence) {
        // More than three entries is rejected before any field is set.
        if (sequence.size() <= 3) {
            int i = 0;
            // An untagged first element carries the name
            if (!(sequence.s(0) instanceof r)) {
                this.name = NameList.getInstance(sequence.s(0));
                i = 1;
            }
            // A repeated number overwrites the earlier value instead of failing.
            while (i != sequence.size()) {
                r tagged = r.q(sequence.s(i));
                if (tagged.t() == 0) {
                    this.distributionPoint = IssuerInfo.getInstance(tagged, false);
                } else if (tagged.t() == 1) {
                    this.reasons = ReasonInfo.fromTagged(tagged, false);
                } else {
                    throw new IllegalArgumentException("Bad tag number: " + tagged.t());
                }
                i++;
            }
            return;
        }
        throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
    }

    public static DistributionPointInfo getInstance(Object obj) {
        // An existing instance is returned as is, and null yields null instead of an error.
        if (obj instanceof DistributionPointInfo) {
            return (DistributionPointInfo) obj;
        }
        if (obj != null) {
            return new DistributionPointInfo(o.q(obj));
        }
        return null;
    }

    public static DistributionPointInfo getTagged(r tagged, boolean explicit) {
        // The explicit flag is passed straight to o.r before the result is parsed like any other
        // input.
        return getInstance(o.r(tagged, explicit));
    }

    @Override
    public n toPrimitive() {
        // The capacity of 3 matches the most fields that can be present; null fields are skipped,
        // so an empty instance gives an empty vector.
        org.bouncycastle.asn1.d vector = new org.bouncycastle.asn1.d(3);
        NameList name = this.name;
        if (name != null) {
            vector.a(name);
        }
        IssuerInfo distributionPoint = this.distributionPoint;
        if (distributionPoint != null) {
            vector.a(new org.bouncycastle.asn1.y0(false, 0, distributionPoint));
        }
        ReasonInfo reasons = this.reasons;
        if (reasons != null) {
            vector.a(new org.bouncycastle.asn1.y0(false, 1, reasons));
        }
        return new org.bouncycastle.asn1.t0(vector);
    }
}
