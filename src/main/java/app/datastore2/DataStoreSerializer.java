/*
 * Declares a serializer that exposes a storage descriptor and reads data through a transform
 * called in continuation-passing style.
 */
package app.datastore2;

import kotlin.coroutines.Continuation;
import securestorage.SecureStorageProvider;
import kotlin.jvm.functions.Function2;

public interface DataStoreSerializer {
   SecureStorageProvider getDescriptor();

   Object readFrom(Function2 transform, Continuation continuation);
}
