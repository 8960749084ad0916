/*
 * Shared Map equality and toString logic, plus two singleton transformers that pull the key or the
 * value out of a Map.Entry.
 */
package app.collect;

import java.util.Map;
import java.util.Set;

public abstract class Maps {

    static boolean equalsImpl(Map map, Object object) {
        if (map == object) {
            return true;
        } else if (object instanceof Map) {
            Map o = (Map) object;
            // Equality is decided by the entry sets alone, so maps of different classes holding
            // the same mappings compare equal.
            return map.entrySet().equals(o.entrySet());
        }
        return false;
    }

    /**
     * Each constant is a stateless singleton handed out by keyFunction or valueFunction; apply
     * casts its input to Map.Entry.
     */
    private static enum EntryFunction implements base.Transformer {
        KEY {
            public Object apply(Object input) {
                return getKey((Map.Entry) input);
            }

            public Object getKey(Map.Entry entry) {
                return entry.getKey();
            }
        }, VALUE {
            public Object apply(Object input) {
                return getValue((java.util.Map.Entry) input);
            }

            public Object getValue(Map.Entry entry) {
                return entry.getValue();
            }
        };
    }

    static base.Transformer keyFunction() {
        return EntryFunction.KEY;
    }

    static String toStringImpl(Map map) {
        StringBuilder sb = CollectionStrings.newStringBuilder(map.size()).append('{');
        boolean first = true;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // A separator goes before every entry except the first, giving {a=1, b=2}; an empty
            // map gives {}.
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    static base.Transformer valueFunction() {
        return EntryFunction.VALUE;
    }

}
