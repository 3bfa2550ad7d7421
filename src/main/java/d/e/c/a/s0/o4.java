/*
 * Read-only protobuf accessors for public exponent bytes, a modulus size in bits and p4 params,
 * whose presence hasParams reports.
 */
package d.e.c.a.s0;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface o4 extends MessageLiteOrBuilder {
  ByteString getPublicExponent();

  int getModulusSizeInBits();

  p4 getParams();

  boolean hasParams();
}
