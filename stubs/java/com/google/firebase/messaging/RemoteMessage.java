// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry here):
// the delivered message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    final Bundle data;

    RemoteMessage(Bundle data) {
        this.data = data;
    }
}
