// Stand-in for the realtime database's value listener: told on the main thread with the
// current value at a path (onDataChange) or when a read is refused (onCancelled).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
