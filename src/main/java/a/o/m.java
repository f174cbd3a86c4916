/*
 * Checks a purchase signature. It decodes a base64 X.509 RSA public key, then checks a base64
 * SHA1withRSA signature over the UTF-8 bytes of the signed text. A key that cannot be decoded or
 * parsed raises IOException. A malformed or non-matching signature just returns false, so a caller
 * can tell a bad key from a rejected purchase.
 */
package a.o;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/** Purchase signature check. */
public class m {

    /**
     * Whether signature (base64) is the SHA1withRSA signature of signedData under the X.509 RSA
     * key base64PublicKey. A key that cannot be read throws IOException.
     */
    public static boolean f(String base64PublicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        try {
            // Base64.getDecoder() throws IllegalArgumentException on characters outside the basic
            // alphabet. The catch below turns that into IOException, and does the same for the
            // InvalidKeySpecException that KeyFactory raises on bytes that are not an X.509 RSA
            // key.
            byte[] encoded = Base64.getDecoder().decode(base64PublicKey);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (IllegalArgumentException | GeneralSecurityException ex) {
            throw new IOException("Invalid public key", ex);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the text, so a signer must encode with the
            // same charset or non-ASCII text will not verify.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | SignatureException ex) {
            // A signature that is not valid base64, or that verify rejects with SignatureException
            // (for example, wrong length for the key), counts as no match rather than an error.
            return false;
        } catch (GeneralSecurityException ex) {
            // Other checked failures, such as SHA1withRSA being unavailable or initVerify refusing
            // the key, surface as IOException.
            throw new IOException(ex);
        }
    }
}
