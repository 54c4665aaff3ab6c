/*
 * Holds the Base64 text of the purchase signing key and turns such text into an RSA PublicKey; bad
 * input surfaces as IOException.
 */
package billing;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * The key that purchases must be signed with. There is none here: BillingDataSource accepts no
 * purchase without a key, so no purchase passes its check.
 */
public final class BillingSecurity {

    public static final String BASE64_PUBLIC_KEY = "";

    /**
     * Reads an RSA public key from its Base64 X.509 encoding.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the second catch
            // turns into IOException, as it does a bad key spec.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as an unchecked exception, so callers only have to handle IOException.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // The message carries the exception's text, but the exception itself is not attached
            // as the cause.
            throw new IOException("Invalid key specification: " + e);
        }
    }
}
