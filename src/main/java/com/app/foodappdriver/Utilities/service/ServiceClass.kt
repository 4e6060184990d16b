/*
 * Android service that owns the app-wide Socket.IO connection. Each start command drops any
 * previous socket, builds a new one for UrlHelper.SocketURL, connects it and attaches connection
 * and message listeners. The socket lives in the companion object so other code can reach it
 * through getSocketInstance. isConnect makes sure online and tracking events are emitted once per
 * established connection. Teardown detaches the same listener instances and then disconnects.
 */
package com.app.foodappdriver.Utilities.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.app.chat.socket.EmitSocket
import com.app.chat.socket.ListenSocket
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

class ServiceClass : Service() {
    /**
     * Cleared on disconnect and on connect errors, so a later connect emits online and tracking
     * again. Repeated connect events without a drop in between emit nothing.
     */
    var isConnect = false
    val onConnectError = Emitter.Listener {
        println("SocketLog onConnectError ")
        isConnect = false
    }
    /**
     * Fires on the first connect and again on every automatic reconnect, since
     * options.reconnection is true.
     */
    var onConnect = Emitter.Listener {
        println("SocketLog connection ")
        Log.e("SocketLog", "connection")
        // Set on connect and never reset in this class, so it records that the URL was reached at
        // least once.
        isSocketUrlConnectable = true
        if (!isConnect) {
            EmitSocket.emitOnline()
            EmitSocket.emitTracking()
            isConnect = true
        }
    }
    var onDisconnect = Emitter.Listener {
        println("SocketLog disconnection ")
        Log.e("SocketLog", "disconnection")
        isConnect = false
    }

    override fun stopService(name: Intent?): Boolean {
        if (socket != null) socketDisConnection()
        Log.e("stopService--", "service stoppec")
        return super.stopService(name)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        socketInitialization()
        // START_NOT_STICKY: if the system kills the process, the service is not recreated just to
        // rerun this, so the socket returns only on an explicit start.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        socketDisConnection()
        stopSelf()
    }

    private fun socketInitialization() {
        // Detaches this service's listeners from the previous socket and disconnects it before the
        // shared reference is replaced.
        if (socket != null) socketDisConnection()
        Log.e("socketInitialization--", "socketInitialization ")
        val options = IO.Options()
        // forceNew gives this socket its own manager instead of reusing a cached connection to the
        // same URL.
        options.forceNew = true
        options.reconnection = true
        socket = IO.socket(UrlHelper.SocketURL, options)
        socket?.connect()
        socketConnection()
    }

    suspend fun foundError() {
    }

    private fun socketConnection() {
        socket?.on(Socket.EVENT_CONNECT, onConnect);
        socket?.on(Socket.EVENT_DISCONNECT, onDisconnect);
        socket?.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        socket?.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        socket?.on("removeOrder", ListenSocket.onReceive)
        socket?.on(
            "receiveMessageBroadcast",
            ListenSocket.receiveMessageBroadcast
        )

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    private fun socketDisConnection() {
        // off() needs the exact listener objects passed to on(). That is why the connection
        // listeners are kept as properties rather than created inline.
        socket?.off(Socket.EVENT_CONNECT, onConnect);
        socket?.off(Socket.EVENT_DISCONNECT, onDisconnect);
        socket?.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        socket?.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);

        socket?.off("removeOrder", ListenSocket.onReceive)
        socket?.off(
            "receiveMessageBroadcast",
            ListenSocket.receiveMessageBroadcast
        )
        socket?.disconnect()
    }

    companion object {
        var isSocketUrlConnectable: Boolean = false
        /**
         * Shared by every instance of the service and replaced on each onStartCommand.
         */
        private var socket: Socket? = null
        fun getSocketInstance(): Socket? {
            return socket
        }
    }
}
