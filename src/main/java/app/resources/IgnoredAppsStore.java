/*
 * Keeps a set of items both in memory and in one JSON file, written through AtomicFile so that a
 * failed write leaves the previous file intact. The constructor loads the file through the
 * serializer. add, remove and the live set from getItems change memory only, and commit rewrites
 * the whole file from the current set, in insertion order.
 */
package app.resources;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import core.ItemSerializer;
import items.IgnoredItem;
import items.ItemSource;

/**
 * A set of items kept as a JSON array in a file of the app's files dir. It is read once on
 * construction; changes reach the file only on commit.
 */
public class IgnoredAppsStore<T extends IgnoredItem> implements ItemSource<T> {
    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so equal items, such as two
     * SystemProblems of one class, are stored once.
     */
    private final Set<T> items = new LinkedHashSet<>();
    private final AtomicFile file;
    private final ItemSerializer serializer;

    @SuppressWarnings("unchecked")
    public IgnoredAppsStore(Context context, String fileName, ItemSerializer serializer) {
        this.file = new AtomicFile(new File(context.getFilesDir(), fileName));
        this.serializer = serializer;
        // A missing file is a store that was never committed, so it starts empty.
        if (!file.getBaseFile().exists()) {
            return;
        }
        try {
            // Reading stops at the first unreadable or malformed entry; items read before it stay,
            // and the rest are dropped.
            JSONArray array = new JSONArray(new String(file.readFully(), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                // The cast is unchecked: whatever the serializer returns is taken to be a T.
                items.add((T) serializer.fromJson(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            Log.e("IgnoredAppsStore", "Cannot read " + fileName, e);
        }
    }

    @Override
    public Set<T> getItems() {
        // Returns the set itself, so changes made through it are written by the next commit.
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * A null item is left out.
     */
    public void add(T item) {
        if (item != null) {
            items.add(item);
        }
    }

    public void remove(T item) {
        items.remove(item);
    }

    public void commit() {
        FileOutputStream out = null;
        try {
            JSONArray array = new JSONArray();
            for (T item : items) {
                array.put(serializer.toJson(item));
            }
            out = file.startWrite();
            out.write(array.toString().getBytes("UTF-8"));
            file.finishWrite(out);
        } catch (IOException | JSONException e) {
            if (out != null) {
                // failWrite discards the partly written file, so the old contents stay as they
                // were.
                file.failWrite(out);
            }
            Log.e("IgnoredAppsStore", "Cannot write " + file.getBaseFile(), e);
        }
    }
}
