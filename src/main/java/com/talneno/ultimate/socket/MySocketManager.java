package com.talneno.ultimate.socket;

import com.talneno.ultimate.auth.AuthSession;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.net.URI;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's one Socket.IO connection, to the API's host (the same setting as RetrofitBuilder),
 * authenticated with the session token.
 */
public final class MySocketManager {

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
            socket = IO.socket(URI.create(RetrofitBuilder.baseUrl()), options);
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
