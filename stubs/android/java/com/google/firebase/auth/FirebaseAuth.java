// Stand-in for Firebase Authentication (not served here). Nothing signs in to Firebase on this
// machine (the chat session is kept by the Chat SDK stand-in), so signOut has no session to end.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
        // No Firebase user is ever signed in here.
    }
}
