/*
 * Receives Firebase Cloud Messaging messages and passes each one to the base service unchanged,
 * adding no handling of its own.
 */
package games.spearmint.tilematchhexa;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase Cloud Messaging
 */
public class FirMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
