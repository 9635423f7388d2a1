// Stands in for the Realm Java SDK (io.realm.internal.RealmObjectProxy). This store keeps the models' own
// instances and builds no proxy classes, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
