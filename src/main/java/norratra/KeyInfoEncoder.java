/*
 * Turns a key parameter object into a SubjectKeyInfo by checking its runtime type against a chain
 * of instanceof tests and, for the first match, pairing an AlgorithmIdentifierHolder with the
 * key's data. Public keys take their identifier from KeyUtils, and private keys carry a parameter
 * identifier derived from their digest. Signature and agreement parameters are first serialised
 * through CryptoFactory. For the r and n types, the encoding chosen depends on whether getEncoded
 * is longer than d() plus e(). Unmatched input ends in an IOException.
 */
package norratra;

import java.io.IOException;

import org.bouncycastle.pqc.crypto.xmss.n;
import org.bouncycastle.pqc.crypto.xmss.r;

/**
 * Encodes key parameter sets into ASN.1 key info structures.
 */
public class KeyInfoEncoder {

  /**
   * Create a new SubjectKeyInfo structure.
   *
   * @param keyParameters     The key parameters to encode.
   * @return A new SubjectKeyInfo structure.
   *
   * @throws IOException On key encoding errors.
   */
  public static SubjectKeyInfo createKeyInfo(KeyParameters keyParameters)
      throws IOException {

    // A null argument fails every instanceof test and so reaches the IOException at the end.
    if (keyParameters instanceof PublicKeyParameters) {
      PublicKeyParameters key = (PublicKeyParameters)keyParameters;
      AlgorithmIdentifierHolder algorithm = KeyUtils.getAlgorithmIdentifier(key.getParameters());

      return new SubjectKeyInfo(algorithm, key.getKeyData());
    } else if (keyParameters instanceof PrivateKeyParameters) {
      PrivateKeyParameters key = (PrivateKeyParameters)keyParameters;
      // The identifier pairs the fixed PRIVATE_KEY id with a parameter identifier that KeyUtils
      // derives from the key's digest.
      AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmIds.PRIVATE_KEY, new KeyParameterSpec(KeyUtils.getParameterIdentifier(key.getDigest())));
      return new SubjectKeyInfo(algorithm, key.getKeyData());
    } else if (keyParameters instanceof SecretKeyParameters) {
      SecretKeyParameters key = (SecretKeyParameters)keyParameters;
      AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmIds.SECRET_KEY);

      return new SubjectKeyInfo(algorithm, key.getKeyData());
    } else if (keyParameters instanceof SignatureParameters) {
      SignatureParameters params = (SignatureParameters)keyParameters;
      // The serialised value is an int 1 followed by the parameters, and it is then wrapped in p0.
      byte[] sigValue = CryptoFactory.create().appendInt(1).append(params).build();
      AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(ObjectIds.SIGNATURE_KEY);

      return new SubjectKeyInfo(algorithm, new org.bouncycastle.asn1.p0(sigValue));
    } else if (keyParameters instanceof AgreementParameters) {
      AgreementParameters params = (AgreementParameters)keyParameters;
      // Unlike the signature branch, the leading int here is the level count rather than a
      // constant 1. Both branches use the SIGNATURE_KEY id.
      byte[] agreementValue = CryptoFactory.create().appendInt(params.getLevels()).append(params).build();
      AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(ObjectIds.SIGNATURE_KEY);

      return new SubjectKeyInfo(algorithm, new org.bouncycastle.asn1.p0(agreementValue));
    } else if (keyParameters instanceof r) {
      r xmssPublicKeyParameters = (r)keyParameters;
      byte[] root = xmssPublicKeyParameters.d();
      byte[] seed = xmssPublicKeyParameters.e();
      byte[] encoded = xmssPublicKeyParameters.getEncoded();

      // Decide if we encoding the public key mode and OID into it.
      if (encoded.length > root.length + seed.length) {
        // NB: We include the algorithm OID in the algorithm identifier for identification.
        AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmMarkers.XMSS_ENCODED);
        // Example: if d() and e() are each 32 bytes, a 68-byte encoding exceeds 64 and is stored
        // whole under XMSS_ENCODED, while a 64-byte encoding takes the split path below.
        return new SubjectKeyInfo(algorithm, new org.bouncycastle.asn1.p0(encoded));
      } else {

        // Only d() and e() are stored on this path, so c().b() and the digest identifier of b()
        // travel in the identifier's HashParameterSpec instead.
        AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmIds.XMSS,
                new HashParameterSpec(xmssPublicKeyParameters.c().b(), KeyUtils.getDigestIdentifier(xmssPublicKeyParameters.b())));

        return new SubjectKeyInfo(algorithm, new PublicKeyData(root, seed));
      }

    } else if (keyParameters instanceof n) {

      n xmssMtPublicKeyParameters = (n)keyParameters;
      byte[] root = xmssMtPublicKeyParameters.d();
      byte[] seed = xmssMtPublicKeyParameters.e();
      byte[] encoded = xmssMtPublicKeyParameters.getEncoded();

      // Decide if we encoding the public key mode and OID into it.
      if (encoded.length > root.length + seed.length) {
        // NB: We include the algorithm OID in the algorithm identifier for identification.
        AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmMarkers.XMSS_MT_ENCODED);
        return new SubjectKeyInfo(algorithm, new org.bouncycastle.asn1.p0(encoded));
      } else {
        // This is the same split as in the r branch, but the spec takes both c().a() and c().b()
        // along with the digest identifier.
        AlgorithmIdentifierHolder algorithm = new AlgorithmIdentifierHolder(AlgorithmIds.XMSS_MT,
                new XmssKeyParameterSpec(xmssMtPublicKeyParameters.c().a(),
                        xmssMtPublicKeyParameters.c().b(),
                        KeyUtils.getDigestIdentifier(xmssMtPublicKeyParameters.b())));

        return new SubjectKeyInfo(algorithm, new XmssPublicKeyData(xmssMtPublicKeyParameters.d(),
                                                                xmssMtPublicKeyParameters.e()));
      }
    }
    throw new IOException("key parameters not recognized");
  }
}
