/*
 * An int array that must be a permutation of 0..n-1, read from and written to a byte encoding. The
 * encoding is a 4-byte little-endian count followed by each value in ceilLog256(n - 1)
 * little-endian bytes. The constructor checks both the total length and the permutation property,
 * and toBytes writes the same layout back.
 */
package norratra;

import org.bouncycastle.pqc.math.linearalgebra.IntUtils;
import org.bouncycastle.pqc.math.linearalgebra.IntegerFunctions;
import org.bouncycastle.pqc.math.linearalgebra.LittleEndianConversions;
import org.bouncycastle.util.Arrays;

public class Permutation {
    private int[] values;

    public Permutation(byte[] encoded) {
        int length = encoded.length;
        // At least one byte must follow the 4-byte count.
        if (length <= 4) {
            throw new IllegalArgumentException("invalid encoding");
        }
        int size = LittleEndianConversions.OS2IP(encoded, 0);
        // For example, n = 3 gives 1 byte per value and a total of 4 + 3 = 7 bytes.
        int elementBytes = IntegerFunctions.ceilLog256(size - 1);
        // Any extra or missing bytes fail here. A count of 0 would need exactly 4 bytes, which the
        // earlier check already refuses, so values is never empty.
        if (encoded.length == (size * elementBytes) + 4) {
            this.values = new int[size];
            for (int i = 0; i < size; i++) {
                this.values[i] = LittleEndianConversions.OS2IP(encoded, (elementBytes * i) + 4, elementBytes);
            }
            if (!isPermutation(this.values)) {
                throw new IllegalArgumentException("invalid encoding");
            }
        } else {
            throw new IllegalArgumentException("invalid encoding");
        }
    }

    private boolean isPermutation(int[] candidate) {
        int length = candidate.length;
        boolean[] seen = new boolean[length];
        for (int i = 0; i < length; i++) {
            int value = candidate[i];
            // A value outside 0..length-1, or one seen twice, means this is not a permutation.
            if (value < 0 || value >= length || seen[value]) {
                return false;
            }
            seen[value] = true;
        }
        return true;
    }

    public byte[] toBytes() {
        int length = this.values.length;
        int elementBytes = IntegerFunctions.ceilLog256(length - 1);
        // Uses the same width rule as the constructor, so toBytes output can be parsed back into
        // an equal Permutation.
        byte[] encoded = new byte[(elementBytes * length) + 4];
        LittleEndianConversions.I2OSP(length, encoded, 0);
        for (int i = 0; i < length; i++) {
            LittleEndianConversions.I2OSP(this.values[i], encoded, (i * elementBytes) + 4, elementBytes);
        }
        return encoded;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Permutation)) {
            return false;
        }
        return IntUtils.equals(this.values, ((Permutation) obj).values);
    }

    public int hashCode() {
        return Arrays.hashCode(this.values);
    }

    public String toString() {
        // Safe to index 0 because a constructed instance always has at least one value.
        String str = "[" + this.values[0];
        for (int i = 1; i < this.values.length; i++) {
            str = str + ", " + this.values[i];
        }
        return str + "]";
    }
}
