/*
 * SocketHub: the stand-in server's Socket.IO side, stands in for the app's real Socket.IO server.
 * A netty-socketio server (Socket.IO v4 / Engine.IO v4, the protocol of socket.io-client 2.x) on a
 * free port of 127.0.0.1, running on daemon threads. It checks each connection's auth token
 * against StubServer's tokens, keeps the socket rooms, hands client events to StubServer's socket
 * handlers and sends StubServer.emit() events to the clients.
 */
package com.talneno.ultimate.stub;

import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.BroadcastOperations;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.handler.PacketListener;
import com.corundumstudio.socketio.namespace.NamespacesHub;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The Socket.IO server of the stand-in, one per JVM; {@link #start(StubServer)} starts it and
 * points it at a StubServer.
 *
 * <p>Auth (netty-socketio 2.0.13): a v4 client sends its auth object ({"token": ...}) in its CONNECT
 * packet; the server stores it as HandshakeData.getAuthToken() and asks the namespace's
 * AuthTokenListeners, whose failure is answered with a CONNECT_ERROR packet. A CONNECT without auth
 * data skips those listeners, so it is caught in the connect listener and disconnected.
 * A connected client carries its user id (client attribute "userId") for its whole connection, so a
 * StubServer.reset() (which drops the tokens) does not affect it; it is in the socket room
 * "user:&lt;userId&gt;" and in the rooms it joined with "joinRoom" {hostId}.
 */
public final class SocketHub {

    /** The system property the app reads the Socket.IO server's URL from. */
    public static final String URL_PROPERTY = "ultimate.socket.url";

    /**
     * The client events handed to StubServer.dispatchSocket besides joinRoom/leaveRoom
     * (netty-socketio reads only the arguments of events that have a listener, so there is no
     * catch-all).
     */
    public static final List<String> EVENTS = List.of("comment", "chat", "typing", "gift", "seat");

    private static final String USER = "userId";
    private static final ObjectMapper JACKSON = new ObjectMapper();
    private static SocketHub hub;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(
            new DefaultThreadFactory("socket-hub-polls", true));

    private final SocketIOServer io;
    private final String url;
    private volatile StubServer server;

    /**
     * Starts the hub (once per JVM), points it at the server (its emitter and socket handlers) and
     * returns its URL, e.g. "http://127.0.0.1:41235/".
     */
    public static synchronized String start(StubServer server) {
        if (hub == null) {
            hub = new SocketHub();
        }
        hub.server = server;
        server.setEmitter(hub::emit);
        return hub.url;
    }

    private SocketHub() {
        SocketIOServer started = null;
        int port = 0;
        RuntimeException last = null;
        for (int attempt = 0; attempt < 5 && started == null; attempt++) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port = freePort());
            config.setBossThreads(1);
            config.setWorkerThreads(2);
            config.setUseLinuxNativeEpoll(false);
            SocketIOServer s = new DaemonServer(config);
            s.setPipelineFactory(new DaemonInitializer());
            listen(s);
            try {
                s.start();
                started = s;
            } catch (RuntimeException e) {
                // The free port was taken meanwhile: try another one.
                last = e;
                s.stop();
            }
        }
        if (started == null) {
            throw new IllegalStateException("Cannot start the socket hub: " + last, last);
        }
        io = started;
        url = "http://127.0.0.1:" + port + "/";
    }

    private void listen(SocketIOServer s) {
        s.getNamespace("").addAuthTokenListener((authData, client) -> {
            StubServer srv = server;
            String userId = srv == null ? null : srv.userOfToken(token(authData));
            if (userId == null) {
                return new AuthTokenResult(false, Collections.singletonMap("message", "Unauthorized"));
            }
            client.set(USER, userId);
            client.joinRoom("user:" + userId);
            return AuthTokenResult.AuthTokenResultSuccess;
        });
        s.addConnectListener(client -> {
            if (!forConnectPacket()) {
                // A transport opened: the polling handshake, the WebSocket one, or now and then both
                // (on the two worker threads); only the client's CONNECT packet carries its auth.
                // Leave the namespace room, so that netty-socketio runs the connect listeners
                // again for that CONNECT (it skips them for clients already in that room).
                client.leaveRoom(client.getNamespace().getName());
            } else if (client.get(USER) == null) {
                // A CONNECT without auth data: refuse it.
                client.disconnect();
            }
        });
        // A v4 client sends a PING only to probe the WebSocket before it upgrades. netty-socketio
        // answers it with one NOOP on polling, to end the poll the client has open; a client that
        // has already polled again then pauses for that poll, its packets held, until the next
        // server ping. As engine.io's own server does, a NOOP goes on polling every 100 ms until
        // the client has upgraded (or the upgrade timeout has passed).
        s.addPingListener(client -> endPolls(client, s.getConfiguration().getUpgradeTimeout() / 100));
        s.addEventListener("joinRoom", Object.class, (client, data, ack) -> {
            String userId = client.get(USER);
            JsonObject d = json(data);
            String hostId = StubServer.str(d, "hostId");
            if (userId != null && !hostId.isEmpty()) {
                client.joinRoom(hostId);
                dispatch("joinRoom", userId, d);
            }
        });
        s.addEventListener("leaveRoom", Object.class, (client, data, ack) -> {
            String userId = client.get(USER);
            JsonObject d = json(data);
            String hostId = StubServer.str(d, "hostId");
            if (userId != null && !hostId.isEmpty()) {
                client.leaveRoom(hostId);
                dispatch("leaveRoom", userId, d);
            }
        });
        for (String event : EVENTS) {
            s.addEventListener(event, Object.class, (client, data, ack) -> {
                String userId = client.get(USER);
                if (userId != null) {
                    dispatch(event, userId, json(data));
                }
            });
        }
    }

    /** Whether the connect listeners run for a client's CONNECT packet, not for a transport that opened. */
    private static boolean forConnectPacket() {
        return StackWalker.getInstance().walk(frames -> frames.anyMatch(
                f -> f.getClassName().equals(PacketListener.class.getName())));
    }

    /** Ends the client's open poll with a NOOP, and again every 100 ms, left times, while it polls. */
    private static void endPolls(SocketIOClient client, int left) {
        if (left > 0 && client.isChannelOpen() && client.getTransport() == Transport.POLLING) {
            ClientHead head = ((NamespaceClient) client).getBaseClient();
            head.send(new Packet(PacketType.NOOP, head.getEngineIOVersion()), Transport.POLLING);
            TIMER.schedule(() -> endPolls(client, left - 1), 100, TimeUnit.MILLISECONDS);
        }
    }

    private void dispatch(String event, String userId, JsonObject data) {
        StubServer srv = server;
        if (srv == null) {
            return;
        }
        try {
            srv.dispatchSocket(event, userId, data);
        } catch (RuntimeException e) {
            System.err.println("SocketHub: handler of \"" + event + "\" failed: " + e);
            e.printStackTrace();
        }
    }

    /** Sends the event to the authenticated clients in the room (all of them when room is null). */
    private void emit(String room, String event, JsonObject payload) {
        JsonNode node;
        try {
            node = JACKSON.readTree(payload == null ? "{}" : payload.toString());
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot send " + payload, e);
        }
        BroadcastOperations to = room == null ? io.getBroadcastOperations() : io.getRoomOperations(room);
        Predicate<SocketIOClient> unauthenticated = c -> c.get(USER) == null;
        // A JSON object argument, which socket.io-client hands to listeners as a JSONObject.
        to.sendEvent(event, unauthenticated, node);
    }

    /** The token of a v4 auth object {"token": ...}, or null. */
    private static String token(Object authData) {
        Object t = authData instanceof Map ? ((Map<?, ?>) authData).get("token") : null;
        return t == null ? null : t.toString();
    }

    /** An event argument (a JSON object, or JSON text) as a JsonObject; other values as {"value": ...}. */
    static JsonObject json(Object data) {
        if (data == null) {
            return new JsonObject();
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(data instanceof String ? (String) data : JACKSON.writeValueAsString(data));
        } catch (IOException | RuntimeException ex) {
            e = new JsonPrimitive(String.valueOf(data));
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.add("value", e);
        return o;
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("No free port for the socket hub: " + e, e);
        }
    }

    // ---------------------------------------------------------------- daemon threads

    /** Sets a private field of a netty-socketio class (they have no thread factory setting). */
    private static void setField(Class<?> owner, Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Object getField(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** A SocketIOServer whose event loops run on daemon threads. */
    private static final class DaemonServer extends SocketIOServer {
        DaemonServer(Configuration config) {
            super(config);
        }

        @Override
        protected void initGroups() {
            try {
                setField(SocketIOServer.class, this, "bossGroup",
                        new NioEventLoopGroup(1, new DefaultThreadFactory("socket-hub-boss", true)));
                setField(SocketIOServer.class, this, "workerGroup",
                        new NioEventLoopGroup(2, new DefaultThreadFactory("socket-hub", true)));
            } catch (ReflectiveOperationException e) {
                super.initGroups();
            }
        }
    }

    /** The channel initializer, with its timer thread (made but not yet started) set to daemon. */
    private static final class DaemonInitializer extends SocketIOChannelInitializer {
        @Override
        public void start(Configuration configuration, NamespacesHub namespacesHub) {
            super.start(configuration, namespacesHub);
            try {
                Object scheduler = getField(SocketIOChannelInitializer.class, this, "scheduler");
                Object timer = getField(scheduler.getClass(), scheduler, "executorService");
                Thread worker = (Thread) getField(timer.getClass(), timer, "workerThread");
                if (worker.getState() == Thread.State.NEW) {
                    worker.setDaemon(true);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Left as it is: the timer thread then keeps the JVM alive.
            }
        }
    }
}
