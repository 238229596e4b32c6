/*
 * Holds three integers and converts them to and from a three-element sequence. The public
 * constructor wraps BigIntegers, and getInstance parses an existing sequence object.
 * toAsn1Primitive writes first, second and third in that order, and the getters unwrap each value
 * back to a BigInteger.
 */
package norratra;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.d;
import org.bouncycastle.asn1.i;
import org.bouncycastle.asn1.n;
import org.bouncycastle.asn1.o;
import org.bouncycastle.asn1.t0;

public class IntegerTriple
    extends Encodable {
  
    i first;
    i second;
    i third;

    public IntegerTriple(BigInteger first, BigInteger second, BigInteger third) {
        this.first = new i(first);
        this.second = new i(second);
        this.third = new i(third);
    }


    /**
     * Rejects any size other than three with IllegalArgumentException, then reads the elements in
     * order, so the encoded order decides which value becomes first, second and third.
     */
    private IntegerTriple(o sequence) {
        if (sequence.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
    
        Enumeration it = sequence.t();
    
        this.first = i.q(it.nextElement());
        this.second = i.q(it.nextElement());
        this.third = i.q(it.nextElement());
    }

    /**
     * Returns an IntegerTriple argument unchanged and null for null; any other object goes through
     * o.q and then the private constructor.
     */
    public static IntegerTriple getInstance(Object obj) {
      if (obj instanceof IntegerTriple) {
          return (IntegerTriple)obj;
      } else if (obj != null) {
          return new IntegerTriple(o.q(obj));
      }
      return null;
    }

    /**
     * Encodes the three integers, in order, as a sequence.
     */
    @Override
    public n toAsn1Primitive() {
        d    v = new d(3);
        
        v.a(first);
        v.a(second);
        v.a(third);
        
        return new t0(v);
    }
    
    public BigInteger getThird() {
        return third.s();
    }

    public BigInteger getFirst() {
        return first.s();
    }

    public BigInteger getSecond() {
        return second.s();
    }
}
