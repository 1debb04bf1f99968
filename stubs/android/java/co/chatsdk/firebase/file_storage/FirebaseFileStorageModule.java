// Stand-in for Chat SDK 4's Firebase file-storage module (Chat SDK isn't served here): there is no
// Firebase Storage to upload to; activate only checks that the SDK is set up, as it must be.
package co.chatsdk.firebase.file_storage;

import co.chatsdk.core.session.ChatSDK;

public class FirebaseFileStorageModule {

    private FirebaseFileStorageModule() {
    }

    public static void activate() {
        if (ChatSDK.a() == null) {
            throw new IllegalStateException("ChatSDK.initialize must be called before activating a module");
        }
    }
}
