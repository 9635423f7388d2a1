// Stands in for the Realm Java SDK (io.realm.DynamicRealm): the store as a migration sees it, tables by name.
package io.realm;

public class DynamicRealm {
    private final Realm realm;

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(realm, realm.table(className), DynamicRealmObject::new);
    }

    /** Deletes every row of every table. */
    public void deleteAll() {
        realm.checkInTransaction();
        for (Realm.Table table : realm.tables.values()) {
            table.rows.clear();
        }
    }

    public RealmConfiguration getConfiguration() {
        return realm.configuration;
    }
}
