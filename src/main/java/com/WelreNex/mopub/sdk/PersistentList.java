/*
 * Each call reads the whole list from the PersistentValue into a fresh LinkedList, and changes
 * write the whole list back, so nothing is cached between calls. Store failures surface as
 * IllegalStateException. AbstractList implements add(Object) through add(int, Object), so
 * appending saves as well.
 */
package com.WelreNex.mopub.sdk;

import java.util.AbstractList;
import java.util.LinkedList;
import java.util.List;

/**
 * A List view of a persistent value: every change is saved at once.
 */
public class PersistentList extends AbstractList<Object> {
    private final PersistentValue value;

    public PersistentList(PersistentValue value) {
        this.value = value;
    }

    private List<Object> load() {
        try {
            // Working on a copy means no change reaches the stored value until save runs.
            return new LinkedList<Object>((List<Object>) this.value.get());
        } catch (LoadException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(List<Object> list) {
        try {
            this.value.set(list);
        } catch (LoadException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Object get(int index) {
        return load().get(index);
    }

    @Override
    public synchronized int size() {
        return load().size();
    }

    @Override
    public synchronized void add(int index, Object element) {
        // Read, change and write happen together under the lock, so two concurrent changes through
        // this object cannot overwrite each other.
        List<Object> list = load();
        list.add(index, element);
        save(list);
    }

    @Override
    public synchronized Object remove(int index) {
        List<Object> list = load();
        Object removed = list.remove(index);
        save(list);
        return removed;
    }
}
