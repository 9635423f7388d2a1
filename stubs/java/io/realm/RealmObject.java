// Stands in for the Realm Java SDK (io.realm.RealmObject): the base class of the stored models.
package io.realm;

public abstract class RealmObject {
}
