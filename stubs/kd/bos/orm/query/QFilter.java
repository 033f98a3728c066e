/*
 * Stand-in of the host platform's query filter: "=", "!=", "in" and "not in", joined by "and" and
 * tested against stored records. A reference compares by the referenced record's id, and values
 * compare as text, so "5" matches 5L.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        nests.add(new QFilter(property, cp, value));
        return this;
    }

    public boolean test(DynamicObject record) {
        String actual = text(record.get(property));
        boolean matched;
        switch (cp) {
            case "=":
                matched = Objects.equals(actual, text(value));
                break;
            case "!=":
                matched = !Objects.equals(actual, text(value));
                break;
            case "in":
                matched = texts().contains(actual);
                break;
            case "not in":
                matched = !texts().contains(actual);
                break;
            default:
                // Other comparisons, such as ">" or "like", throw here, while the platform's
                // filter supports them.
                throw new IllegalArgumentException("unsupported compare: " + cp);
        }
        return matched && nests.stream().allMatch(nest -> nest.test(record));
    }

    private List<String> texts() {
        Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        return values.stream().map(QFilter::text).collect(Collectors.toList());
    }

    private static String text(Object value) {
        Object plain = value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
        return plain == null ? null : String.valueOf(plain);
    }
}
