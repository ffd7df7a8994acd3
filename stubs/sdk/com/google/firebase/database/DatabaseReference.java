// Stand-in for the Firebase realtime database reference: one path in FirebaseDatabase's
// in-memory tree. a() pushes a child with a new time-ordered key, a(Object) sets the value,
// a(ValueEventListener) keeps listening and b(ValueEventListener) listens once.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Push: a child reference under a new unique key that sorts after earlier ones. */
    public DatabaseReference a() {
        String key = database.newKey();
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /** Sets the value at this path; a Map value becomes child nodes, null removes it. */
    public void a(Object value) {
        database.set(path, value);
    }

    /** Tells the listener the value now and after each change that touches this path. */
    public ValueEventListener a(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Tells the listener the current value once. */
    public void b(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
