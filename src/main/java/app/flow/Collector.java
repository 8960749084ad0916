package app.flow;

import d3.q_2;

import h3.d_2;

import i3.b_2;

import java.util.Iterator;

public abstract class Collector {
    public abstract Object process(Object type, d_2 continuation);
    public abstract Object collectFrom(Iterator iterator, d_2 continuation);

    /**
     * If collectFrom returns the b_2.e() marker, that marker is passed back up unchanged. Any
     * other result is replaced by q_2.a.
     */
    public final Object collect(Sequence it, d_2 continuation) {
        Iterator iteratorObject = it.iterator();
        var collectFrom = collectFrom(iteratorObject, continuation);
        if (collectFrom == b_2.e()) {
            return collectFrom;
        }
        return q_2.a;
    }
}
