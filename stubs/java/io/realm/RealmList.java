// Stands in for the Realm Java SDK (io.realm.RealmList): a list field of a model, stored with its owner.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
