package app.flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Iterator;

public abstract class Collector {
    public abstract Object process(Object type, Continuation continuation);
    public abstract Object collectFrom(Iterator iterator, Continuation continuation);

    /**
     * If collectFrom returns the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker, that marker is passed back up unchanged. Any
     * other result is replaced by Unit.INSTANCE.
     */
    public final Object collect(Sequence it, Continuation continuation) {
        Iterator iteratorObject = it.iterator();
        var collectFrom = collectFrom(iteratorObject, continuation);
        if (collectFrom == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectFrom;
        }
        return Unit.INSTANCE;
    }
}
