// Stand-in for Firestore (not served): one document; a write says in the log what it wrote.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        synchronized (store) {
            Map<String, Object> document = options.merge && store.documents.containsKey(path)
                    ? store.documents.get(path) : new HashMap<>();
            // Only top-level fields merge here; Firestore's merge also merges nested maps field by
            // field.
            document.putAll(data);
            store.documents.put(path, document);
            Log.i("Firestore", "set " + path + " = " + document);
        }
        return Tasks.forResult(null);
    }
}
