/*
 * Stand-in for Realm (io.realm), whose native library and bytecode plugin cannot run here: a small
 * in-memory object store with only the members the program calls. RealmModel marks a stored class.
 */
package io.realm;

public interface RealmModel {
}
