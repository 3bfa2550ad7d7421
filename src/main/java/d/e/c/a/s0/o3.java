/*
 * Read-only protobuf accessors for an indexed list of n3.c_2 entries and a primary key id.
 */
package d.e.c.a.s0;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface o3 extends MessageLiteOrBuilder {
  n3.c_2 getKeyInfo(int index);

  int getKeyInfoCount();

  List<n3.c_2> getKeyInfoList();

  int getPrimaryKeyId();
}
