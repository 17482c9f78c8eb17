/*
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the model's fields, read by reflection,
 * over one class of the in-memory store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.LongPredicate;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        // Only a field declared on the class or one of its superclasses is found. A dotted path
        // through a linked object, which Realm queries accept, throws IllegalArgumentException
        // here.
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(o -> {
            Object v = RealmStore.read(field, o);
            return casing == Case.INSENSITIVE && v != null ? ((String) v).equalsIgnoreCase(value) : Objects.equals(v, value);
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(o -> Objects.equals(RealmStore.read(field, o), value));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(o -> {
            String v = (String) RealmStore.read(field, o);
            if (v == null) {
                return false;
            }
            for (int i = 0; i + value.length() <= v.length(); i++) {
                if (v.regionMatches(casing == Case.INSENSITIVE, i, value, 0, value.length())) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return number(fieldName, v -> v >= from && v <= to);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return number(fieldName, v -> v <= value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return number(fieldName, v -> v > value);
    }

    private RealmQuery<E> number(String fieldName, LongPredicate test) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(o -> {
            Object v = RealmStore.read(field, o);
            // A row whose value is not a Number, such as one from a String field, just fails the
            // condition. Realm instead throws IllegalArgumentException for a numeric condition on
            // a non-numeric field.
            return v instanceof Number && test.test(((Number) v).longValue());
        });
        return this;
    }

    /** Strings sort ignoring case first, nulls first when ascending; equal values keep their order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> byValue = (a, b) -> {
            if (a instanceof String && b instanceof String) {
                int c = ((String) a).compareToIgnoreCase((String) b);
                return c != 0 ? c : ((String) a).compareTo((String) b);
            }
            return ((Comparable) a).compareTo(b);
        };
        Comparator<Object> comparator = Comparator.comparing(o -> RealmStore.read(field, o), Comparator.nullsFirst(byValue));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    public RealmResults<E> findAll() {
        Predicate<Object> test = test();
        Comparator<Object> sorting = order;
        return new RealmResults<>(store, clazz, () -> evaluate(test, sorting));
    }

    public E findFirst() {
        List<E> rows = evaluate(test(), order);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Predicate<Object> test() {
        List<Predicate<Object>> all = new ArrayList<>(conditions);
        return o -> {
            for (Predicate<Object> condition : all) {
                if (!condition.test(o)) {
                    return false;
                }
            }
            return true;
        };
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate(Predicate<Object> test, Comparator<Object> sorting) {
        List<E> rows = new ArrayList<>();
        for (Object o : store.table(clazz)) {
            if (test.test(o)) {
                rows.add((E) o);
            }
        }
        if (sorting != null) {
            rows.sort((Comparator<? super E>) sorting);
        }
        return rows;
    }
}
