// Stand-in for the Firebase realtime database reference: one path in FirebaseDatabase's
// in-memory tree. push() adds a child with a new time-ordered key, setValue sets the value,
// addValueEventListener keeps listening and addListenerForSingleValueEvent listens once.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Push: a child reference under a new unique key that sorts after earlier ones. */
    public DatabaseReference push() {
        // Keys are digit strings, unlike Firebase's 20-character push ids.
        String key = database.newKey();
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /** Sets the value at this path; a Map value becomes child nodes, null removes it. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Tells the listener the value now and after each change that touches this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Tells the listener the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
