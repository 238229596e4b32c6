/*
 * Holds attributes keyed by k in a Hashtable, with a Vector that keeps the keys in insertion
 * order. Custom Java-serialization helpers write either an empty Hashtable and Vector pair, or one
 * byte array. The byte array is built by writing each key and then its value through an m stream,
 * in key order. The reader accepts either form and rebuilds the key order from the byte array.
 */
package norratra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PkcsBagAttributes implements BagAttributeCarrier {
    private Hashtable attributes;
    /**
     * Each key appears at most once, because setBagAttribute appends only keys not already
     * present.
     */
    private Vector keys;

    public PkcsBagAttributes() {
        this(new Hashtable(), new Vector());
    }

    PkcsBagAttributes(Hashtable attributes, Vector keys) {
        this.attributes = attributes;
        this.keys = keys;
    }

    public void readBagAttributes(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        Object readObject = objectInputStream.readObject();
        // A non-Hashtable object is taken to be the byte-array form.
        if (!(readObject instanceof Hashtable)) {
            org.bouncycastle.asn1.h asnInput = new org.bouncycastle.asn1.h((byte[]) readObject);
            while (true) {
                org.bouncycastle.asn1.k oid = (org.bouncycastle.asn1.k) asnInput.h();
                // A null from h() ends the stream of key/value pairs.
                if (oid == null) {
                    return;
                }
                // Goes through setBagAttribute, so keys are restored in stored order and added on
                // top of any existing entries.
                setBagAttribute(oid, asnInput.h());
            }
        } else {
            this.attributes = (Hashtable) readObject;
            // In the Hashtable form, the next object must be the matching key Vector.
            this.keys = (Vector) objectInputStream.readObject();
        }
    }

    public void writeBagAttributes(ObjectOutputStream objectOutputStream) throws IOException {
        // Emptiness is judged by the key list, and the empty form keeps the pair layout the reader
        // expects.
        if (this.keys.size() == 0) {
            objectOutputStream.writeObject(new Hashtable());
            objectOutputStream.writeObject(new Vector());
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        org.bouncycastle.asn1.m asnOutput = org.bouncycastle.asn1.m.a(byteArrayOutputStream);
        Enumeration bagAttributeKeys = getBagAttributeKeys();
        while (bagAttributeKeys.hasMoreElements()) {
            // Each key is passed through k.v before it is written and used for the lookup.
            org.bouncycastle.asn1.k oid = org.bouncycastle.asn1.k.v(bagAttributeKeys.nextElement());
            asnOutput.t(oid);
            asnOutput.s((Encodable) this.attributes.get(oid));
        }
        objectOutputStream.writeObject(byteArrayOutputStream.toByteArray());
    }

    @Override
    public Encodable getBagAttribute(org.bouncycastle.asn1.k oid) {
        return (Encodable) this.attributes.get(oid);
    }

    @Override
    public Enumeration getBagAttributeKeys() {
        return this.keys.elements();
    }

    @Override
    public void setBagAttribute(org.bouncycastle.asn1.k oid, Encodable value) {
        // An existing key gets its value replaced while keeping its position; a new key is also
        // appended to the order.
        if (this.attributes.containsKey(oid)) {
            this.attributes.put(oid, value);
            return;
        }
        this.attributes.put(oid, value);
        this.keys.addElement(oid);
    }
}
