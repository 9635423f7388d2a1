// Stands in for the Realm Java SDK (io.realm.DynamicRealmObject): a stored row read by field name.
package io.realm;

public class DynamicRealmObject extends RealmObject {
    private final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) value(fieldName);
    }

    public long getLong(String fieldName) {
        return ((Number) value(fieldName)).longValue();
    }

    private Object value(String fieldName) {
        return Realm.read(Realm.field(row.getClass(), fieldName), row);
    }
}
