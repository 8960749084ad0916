package app.datastore2;

import app.coroutines.Continuation;
import app.flow.SecureStorageProvider;
import app.functions.SuspendFunction2;

/**
 * getDescriptor supplies the storage provider. readFrom is suspend-style and takes a continuation.
 */
public interface DataStoreSerializer {
   SecureStorageProvider getDescriptor();

   Object readFrom(SuspendFunction2 transform, Continuation continuation);
}
