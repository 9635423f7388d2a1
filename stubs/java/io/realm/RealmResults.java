// Stands in for the Realm Java SDK (io.realm.RealmResults): the stored rows a query found, in its order.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Realm.Table table;
    private final List<Object> rows;
    private final Function<Object, E> view;

    RealmResults(Realm realm, Realm.Table table, List<Object> rows, Function<Object, E> view) {
        this.realm = realm;
        this.table = table;
        this.rows = rows;
        this.view = view;
    }

    @Override
    public E get(int location) {
        return view.apply(rows.get(location));
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes these rows from the store; false when there were none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(rows);
        table.rows.removeIf(doomed::contains);
        rows.clear();
        return true;
    }
}
