/*
 * Read-only protobuf accessors for an indexed list of m3.c_2 entries and a primary key id.
 */
package d.e.c.a.s0;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface p3 extends MessageLiteOrBuilder {
  m3.c_2 getKey(int index);

  int getKeyCount();

  List<m3.c_2> getKeyList();

  int getPrimaryKeyId();
}
