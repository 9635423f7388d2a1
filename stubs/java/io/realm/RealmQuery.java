// Stands in for the Realm Java SDK (io.realm.RealmQuery): conditions on one table's rows. Conditions in a row
// must all hold; or() starts another set, so AND binds tighter than OR, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    private final Realm realm;
    private final Realm.Table table;
    private final Function<Object, E> view;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

    RealmQuery(Realm realm, Realm.Table table, Function<Object, E> view) {
        this.realm = realm;
        this.table = table;
        this.view = view;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.field(table.type, fieldName);
        if (field.getType() != int.class && field.getType() != Integer.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + field.getType().getSimpleName() + ", expected Integer.");
        }
        alternatives.get(alternatives.size() - 1).add(row -> Objects.equals(Realm.read(field, row), value));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).contains(value));
    }

    /** "?" matches one character, "*" any run of them. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(fieldName, v -> v != null && pattern.matcher((String) v).matches());
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, table, matches(), view);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first in ascending order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Realm.field(table.type, fieldName);
        Comparator<Object> order = Comparator.comparing(row -> (Comparable<Object>) Realm.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<Object> rows = matches();
        rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(realm, table, rows, view);
    }

    public E findFirst() {
        List<Object> rows = matches();
        return rows.isEmpty() ? null : view.apply(rows.get(0));
    }

    public long count() {
        return matches().size();
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(table.type, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + field.getType().getSimpleName() + ", expected String.");
        }
        alternatives.get(alternatives.size() - 1).add(row -> test.test(Realm.read(field, row)));
        return this;
    }

    private List<Object> matches() {
        List<Object> found = new ArrayList<>();
        for (Object row : table.rows) {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(condition -> condition.test(row))) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }
}
