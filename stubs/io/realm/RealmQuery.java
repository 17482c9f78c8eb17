/*
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the model's fields, read by reflection,
 * over one class of the in-memory store (or over the rows of a RealmResults).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final Supplier<List<?>> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz, Supplier<List<?>> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source != null ? source : () -> store.table(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(o -> Objects.equals(RealmStore.read(field, o), value));
        return this;
    }

    public RealmResults<E> findAll() {
        Predicate<Object> test = test();
        return new RealmResults<>(store, clazz, () -> evaluate(test));
    }

    public E findFirst() {
        List<E> rows = evaluate(test());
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
    private List<E> evaluate(Predicate<Object> test) {
        List<E> rows = new ArrayList<>();
        for (Object o : source.get()) {
            if (test.test(o)) {
                rows.add((E) o);
            }
        }
        return rows;
    }
}
