/*
 * Wraps one vector as a DER sequence, appends it to another vector, and returns a fresh empty
 * vector.
 */
package asn1.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;

public final class DerVectorUtil {
   public static ASN1EncodableVector addSequence(ASN1EncodableVector seq, ASN1EncodableVector vector) {
      vector.add(new DERSequence(seq));
      return new ASN1EncodableVector();
   }
}
