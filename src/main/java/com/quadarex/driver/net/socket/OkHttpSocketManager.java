/*
 * Keeps an OkHttp WebSocket open as a service. onCreate connects with the user's token in the URL,
 * and the listener records the connection state in status. Outgoing text is wrapped in Packets and
 * put on a queue. One background thread writes the queue while status is Open and waits on lock
 * when the queue is empty; every send wakes it with notifyAll. Incoming text frames are parsed as
 * JSON and posted to EventBus by serviceId. After a failure or close, a delayed handler message is
 * scheduled, and sendReconnect reconnects only from the Closed or Canceled state.
 */
package com.quadarex.driver.net.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderStatusEntity;
import com.quadarex.driver.event.HearOrderEvent;
import com.quadarex.driver.event.HearOrderSuccessEvent;
import com.quadarex.driver.event.TakeOrderFailedEvent;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.services.socket.WebSocketService;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpSocketManager extends WebSocketService {

    private final String TAG = "OkHttpSocketManager";

    /**
     * Set by both the constructor and onCreate; getInstance returns null until an instance exists.
     */
    private static OkHttpSocketManager INST;

    private OkHttpClient client;

    private WebSocket webSocket;

    private WebSocketListener webSocketListener;

    private String wsAddr = NetApi.SOCKET_IP;

    private final Object lock = new Object();

    /**
     * Written on OkHttp's listener thread and read by SendThread, hence volatile.
     */
    private volatile ConnectStatus status;

    /**
     * Unbounded, so add never blocks. The send methods are its producers and SendThread its only
     * consumer.
     */
    private LinkedBlockingQueue<Packet> requestQueen = new LinkedBlockingQueue<Packet>();

    /**
     * One thread per service instance, started by the first onOpen.
     */
    private SendThread sendThread = new SendThread();

    /**
     * SendThread's loop flag, cleared in onDestroy; volatile so the thread sees the change.
     */
    private volatile boolean bSendThread = true;

    public static OkHttpSocketManager getInstance() {
        return INST;
    }

    public OkHttpSocketManager() {
        // OkHttp sends a ping every 10 seconds, and a missing pong fails the socket, which ends in
        // onFailure.
        client = new OkHttpClient.Builder()
                .pingInterval(10 * 1000, TimeUnit.MILLISECONDS)
                .build();
        webSocketListener = new OkHttpSocketListener();
        INST = this;
    }

    public ConnectStatus getStatus() {
        return this.status;
    }

    public void setStatus(ConnectStatus status) {
        this.status = status;
    }

    private Request request() {

        // The token is read on every connect, so a reconnect always carries the current one.
        String url = wsAddr + "?token=" + UserEntity.getInstance().getToken();
        Headers headers = Headers.of(new HashMap());
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .build();
        return request;
    }

    /**
     * 连接
     */
    public void connect() {
        // A logged-out user stops the service instead of connecting.
        if (UserEntity.isLogout()) {
            stopWebSocketService(this);
            return;
        }
        //WebSocket套接字
        status = ConnectStatus.Connecting;
        // newWebSocket connects asynchronously; status becomes Open only when onOpen runs.
        webSocket = client.newWebSocket(request(), webSocketListener);
    }

    /**
     * 重连
     */
    public void reConnect() {
        // Both branches do the same work, the logout check and then a new socket in Connecting
        // state, so calling this before any connect is the same as connect.
        if (webSocket != null) {
            if (UserEntity.isLogout()) {
                stopWebSocketService(this);
                return;
            }
            //WebSocket套接字
            status = ConnectStatus.Connecting;
            webSocket = client.newWebSocket(request(), webSocketListener);
        } else {
            connect();
        }
    }

    /**
     * 发送
     */
    public void socketSend(String text) {
        // Writes straight to the socket without the queue. OkHttp's send only queues the frame and
        // returns false when it cannot, for example once the socket is closing or its outgoing
        // buffer is full.
        if (webSocket != null) {
            LogUtil.show("send： " + text);
            webSocket.send(text);
        }
    }

    /**
     * Fire-and-forget form with no callback; any exception is only logged.
     */
    public void send(String str) {
        try {
            send(str, null);
        } catch (Exception e) {
            LogUtil.show(getClass().getName() + ": send websock error = " + e.getMessage());
        }
    }

    /**
     * Null or empty text returns -1; otherwise the result is the new packet's id.
     */
    public int send(String str, final CompletedCallback collback) {
        if (!TextUtils.isEmpty(str)) {
            Packet pack = new Packet();
            pack.pack(str);
            pack.setCallBack(collback);
            return send(pack, collback);
        }
        return -1;
    }

    public int send(Packet p) {
        return send(p, null);
    }

    /**
     * Queues the packet and returns its id at once, before anything is sent. The add happens
     * before the notify, and SendThread checks isEmpty under the same lock before waiting, so a
     * packet added at any moment either is seen by that check or wakes the wait.
     */
    public int send(Packet p, CompletedCallback collback) {
        if (p != null) {
            p.setCallBack(collback);
            requestQueen.add(p);
            synchronized (lock) {
                lock.notifyAll();
            }
            return p.getId();
        }
        return -1;
    }

    public void cancel() {
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    /**
     * 1000 is the WebSocket normal-closure code. OkHttp sends frames already queued before the
     * close frame, and onClosing and onClosed follow as the close handshake completes.
     */
    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }

    @Override
    protected void sendReconnect() {
        // From Connecting, Open or Closing this does nothing, so repeated triggers cannot open a
        // second socket while one is live.
        if (status == ConnectStatus.Closed || status == ConnectStatus.Canceled) {
            reConnect();
        }
    }

    public class OkHttpSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Log.v(TAG, "WebSocket onOpen");
            // Open lets SendThread write the queue, so packets queued while disconnected go out on
            // its next pass.
            setStatus(ConnectStatus.Open);
            // Starts the thread on the first open only; later reconnects reuse the thread that is
            // already running.
            if (!sendThread.isAlive()) {
                sendThread.start();
            }
        }


        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Log.v(TAG, "onFailure: " + t.toString());
            // Failure is recorded as Canceled, one of the two states sendReconnect acts on, and
            // message 2 is scheduled on the inherited handler for 20 seconds later.
            setStatus(ConnectStatus.Canceled);
            sendHandlerMessageDelay(2, 20 * 1000);
        }


        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogUtil.show("onMessage: " + text);
            try {
                JSONObject object = new JSONObject(text);
                // optString returns an empty string when serviceId is absent, so equals cannot
                // throw. Ids other than 1002 and 1004 are ignored, and invalid JSON is only
                // logged. Events are posted from OkHttp's reader thread.
                String serviceId = object.optString("serviceId");
                if (serviceId.equals("1002")) {
                    NetCaHearOrderEntity hearOrder = JsonAnalysis.analysisJson(text, NetCaHearOrderEntity.class);
                    EventBus.getDefault().post(new HearOrderEvent(hearOrder));
                } else if (serviceId.equals("1004")) {
                    String code = object.optString("code");
                    // For 1004, code 10002 posts a TakeOrderFailedEvent with no payload. Any other
                    // code, including a missing one, parses the whole frame as a status entity.
                    if (code != null && code.equals("10002")) {
                        EventBus.getDefault().post(new TakeOrderFailedEvent());
                    } else {
                        NetCaHearOrderStatusEntity hearOrder = JsonAnalysis.analysisJson(text, NetCaHearOrderStatusEntity.class);
                        EventBus.getDefault().post(new HearOrderSuccessEvent(hearOrder));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are not handled.
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Closing is not a state sendReconnect acts on; nothing is retried until onClosed
            // moves the state to Closed.
            setStatus(ConnectStatus.Closing);
            Log.v(TAG, "WebSocket onClosing");
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Log.v(TAG, "WebSocket onClosed");
            setStatus(ConnectStatus.Closed);
            // Same 20-second delayed message as onFailure, now after a clean close.
            sendHandlerMessageDelay(2, 20 * 1000);
        }
    }

    private class SendThread extends Thread {
        @Override
        public void run() {
            Log.v(TAG, "Send :Start");
            try {
                while (bSendThread) {
                    // Each pass drains everything queued and then waits only if the queue is still
                    // empty.
                    if (status == ConnectStatus.Open) {
                        Packet toSend = null;
                        while ((toSend = requestQueen.poll()) != null) {
                            String text = toSend.getPacket();
                            Log.v(TAG, "Socket Send " + " -> " + text);
                            try {
                                socketSend(text);
                            } catch (Exception e) {
                                LogUtil.show(getClass().getName() + ": send str error =" + e.getMessage());
                            }
                        }
                        synchronized (lock) {
                            if (requestQueen.isEmpty()) {
                                // onDestroy's interrupt breaks this wait with
                                // InterruptedException, which ends the loop through the catch
                                // below.
                                lock.wait();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including that interrupt, closes the socket and ends the thread.
                Log.v(TAG, "Send ::Exception");
                e.printStackTrace();
                close();
            }
            // Wakes any other thread still waiting on lock as this one exits.
            synchronized (lock) {
                lock.notifyAll();
            }
            Log.v(TAG, "Send ::Exception-finish");
            Log.v(TAG, "Send ::End");
        }
    }

    public enum ConnectStatus {
        Connecting, Open, Closing, Closed, Canceled
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored again here, and the connection opens as soon as the system
        // creates the service.
        INST = this;
        connect();
    }

    @Override
    public boolean stopService(Intent name) {
        // Closes the socket before passing the stop request to Context.
        close();
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Order matters: close the socket, clear the flag, then interrupt so a waiting SendThread
        // leaves its wait and exits; its catch calls close once more.
        close();
        bSendThread = false;
        sendThread.interrupt();
        super.onDestroy();
    }
}
