/* Stand-in for the Firebase Realtime Database (com.google.firebase.database): a path in the tree. */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public void setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
    }

    /** Removes the value at this path and every value below it. */
    public void removeValue() {
        synchronized (database) {
            database.values.keySet().removeIf(k -> k.equals(path) || k.startsWith(path + "/"));
        }
    }
}
