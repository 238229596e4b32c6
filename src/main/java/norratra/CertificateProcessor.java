/*
 * Declares one callback that takes an X509 certificate and returns a certificate.
 */
package norratra;

import java.security.cert.X509Certificate;

public interface CertificateProcessor {
    public X509Certificate process(X509Certificate x509Certificate);
}
