/*
 * Contract for a mutable pair whose key and value can each be replaced independently.
 */
package top.elnera.core.data;

public interface KeyValue<K,V> {
    K getKey();

    V getValue();

    void setKey(K key);

    void setValue(V value);
}
