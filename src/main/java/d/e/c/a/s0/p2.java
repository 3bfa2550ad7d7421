/*
 * Read-only protobuf accessors for encrypted keyset bytes and n3 info, whose presence
 * hasKeysetInfo reports.
 */
package d.e.c.a.s0;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface p2 extends MessageLiteOrBuilder {
  ByteString getEncryptedKeyset();

  n3 getKeysetInfo();

  boolean hasKeysetInfo();
}
