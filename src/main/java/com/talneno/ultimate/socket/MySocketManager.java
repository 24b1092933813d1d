package com.talneno.ultimate.socket;

import com.talneno.ultimate.auth.AuthSession;
import com.talneno.ultimate.gifts.GiftAnnouncer;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.net.URI;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's one Socket.IO connection, to the socket URL setting (the API's host unless set),
 * authenticated with the session token.
 */
public final class MySocketManager {

    /** System property holding the Socket.IO server's URL; the API base URL when unset. */
    public static final String SOCKET_URL_SETTING = "ultimate.socket.url";

    private static final MySocketManager INSTANCE = new MySocketManager();

    private Socket socket;

    private MySocketManager() {
    }

    public static MySocketManager getInstance() {
        return INSTANCE;
    }

    /** The connected (or connecting) socket; null while there is no session token. */
    public synchronized Socket getSocket() {
        Map<String, String> auth = AuthSession.socketAuth();
        if (socket == null && auth != null) {
            IO.Options options = IO.Options.builder().setAuth(auth).build();
            socket = IO.socket(URI.create(System.getProperty(SOCKET_URL_SETTING, RetrofitBuilder.baseUrl())), options);
            // Listeners outlive reconnects, so the app-wide one is added once per socket.
            socket.on(GiftAnnouncer.EVENT, GiftAnnouncer::onSocket);
            socket.connect();
        }
        return socket;
    }

    /** Closes the connection; the next getSocket() opens a new one. */
    public synchronized void release() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
