/*
 * Keeps a WebSocket client for the service using AndroidAsync's AsyncHttpClient. open connects on
 * a new thread with the user's token in the URL. A successful connect stores the socket in a
 * static field, starts a fresh SendThread and installs the frame callbacks. Outgoing text is
 * queued as Packets and written by the current SendThread while the socket is open; send first
 * calls open when the default AsyncServer is not running. Incoming text is parsed as JSON and
 * posted to EventBus by serviceId. A clean close or end clears the stored socket.
 */
package com.quadarex.driver.net.socket;

import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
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

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager extends WebSocketService {
    private final String TAG = "SocketManager";        // tag

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static SocketManager sm;

    /**
     * Static, so it is shared across instances. The connect callback sets it, and a clean close or
     * end clears it.
     */
    private static WebSocket currentSocket;

    private WebSocketListener webSocketListener;

    public static SocketManager getInstance() {
        if (sm == null) {
            sm = new SocketManager();
        }
        return sm;
    }

    /**
     * A SendThread keeps looping only while it is still the thread stored here, so storing a new
     * one retires the old one at its next loop check.
     */
    private Thread sendThread = null;
    private LinkedBlockingQueue<Packet> requestQueen = new LinkedBlockingQueue<Packet>();
    private final Object lock = new Object();

    private ConnectStatus status;//连接状态

    public ConnectStatus getStatus() {
        return this.status;
    }

    public void setStatus(ConnectStatus status) {
        this.status = status;
    }

    private String IP = NetApi.SOCKET_IP;
    private int PORT = NetApi.SOCKET_PORT;

    public SocketManager() {
        webSocketListener = new WebSocketListener();
    }

    public void open() {
        new Thread() {
            @Override
            public void run() {
                // The token is read on each open, so a new connection uses the current one.
                String url = IP + "?token=" + UserEntity.getInstance().getToken();
                LogUtil.show(IP);
                // The address already carries the port; the second argument is the subprotocol.
                AsyncHttpClient.getDefaultInstance().websocket(url, null, webSocketListener);
            }
        }.start();
    }

    public class WebSocketListener implements AsyncHttpClient.WebSocketConnectCallback {
        @Override
        public void onCompleted(final Exception ex, WebSocket webSocket) {

            // A failed connect is only logged; currentSocket and sendThread keep their previous
            // values.
            if (ex != null) {
                ex.printStackTrace();
                return;
            }
            // 返回连接的WebSocket，便于后面发送信息
            currentSocket = webSocket;

            // The previous thread may be waiting on lock. The next send's notifyAll wakes it, and
            // it then exits because it is no longer the stored thread.
            sendThread = new SendThread();
            sendThread.start();


            // 连接之后就是 WebSocket相关设置
            // 设置String类型DataCallback
            webSocket.setStringCallback(new WebSocket.StringCallback() {
                @Override
                public void onStringAvailable(String s) {
                    LogUtil.show("[Socket Client] Received String -> " + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // optString returns an empty string for a missing serviceId, so equals
                        // cannot throw. Only 1002 and 1004 are acted on, and invalid JSON is only
                        // logged.
                        String serviceId = object.optString("serviceId");
                        if (serviceId.equals("1002")) {
                            NetCaHearOrderEntity hearOrder = JsonAnalysis.analysisJson(s, NetCaHearOrderEntity.class);
                            EventBus.getDefault().post(new HearOrderEvent(hearOrder));
                        } else if (serviceId.equals("1004")) {
                            String code = object.optString("code");
                             // Code 10002 posts a TakeOrderFailedEvent with no payload; any other
                             // code parses the frame as a status entity.
                             if (code != null && code.equals("10002")) {
                                EventBus.getDefault().post(new TakeOrderFailedEvent());
                            } else {
                                NetCaHearOrderStatusEntity hearOrder = JsonAnalysis.analysisJson(s, NetCaHearOrderStatusEntity.class);
                                EventBus.getDefault().post(new HearOrderSuccessEvent(hearOrder));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // 设置ping消息回调
            webSocket.setPingCallback(new WebSocket.PingCallback() {
                @Override
                public void onPingReceived(String s) {
                }
            });

            // 设置pong消息回调
            webSocket.setPongCallback(new WebSocket.PongCallback() {
                @Override
                public void onPongReceived(String s) {
                }
            });

            // 设置关闭回调
            webSocket.setClosedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    // A close with an error is only logged and leaves currentSocket set. Only a
                    // clean close clears it, after which SendThread stops at its next check.
                    if (ex != null) {
                        ex.printStackTrace();
                        return;
                    }
                    currentSocket = null;
                    System.out.println("[Client] Successfully closed connection");
                }
            });

            // 设置结束回调
            webSocket.setEndCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    // Same rule as the closed callback: only a clean end clears the stored socket.
                    if (ex != null) {
                        ex.printStackTrace();
                        return;
                    }
                    currentSocket = null;
                    System.out.println("[Client] Successfully end connection");
                }
            });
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
     * The packet is queued even when no connection exists yet. It stays in the queue until a
     * SendThread finds the socket open, so it can go out on a later connection.
     */
    public int send(Packet p, CompletedCallback collback) {
        if (p != null) {
            if (!isRunnable()) {
                open();
            }
            p.setCallBack(collback);
            requestQueen.add(p);
            // The add comes before the notify, and SendThread checks isEmpty under the same lock
            // before waiting, so no wake-up is lost.
            synchronized (lock) {
                lock.notifyAll();
            }
            // The server state is checked again after queueing, and saveErrorMsg runs if it is
            // still not running.
            if (!isRunnable()) {
                saveErrorMsg();
            }
            return p.getId();
        }
        return -1;
    }

    private class SendThread extends Thread {
        @Override
        public void run() {
            Log.v(TAG, "Send :Start");
            try {
                while (this == sendThread) {
                    // A null or closed socket ends the loop, and anything still queued waits for
                    // the thread the next connect starts.
                    if (currentSocket != null && currentSocket.isOpen()) {
                        Packet toSend = null;
                        while ((toSend = requestQueen.poll()) != null) {
                            String text = toSend.getPacket();
                            Log.v(TAG, "Socket Send " + " -> " + text);
                            try {
                                currentSocket.send(text);

                            } catch (Exception e) {
                                LogUtil.show(getClass().getName() + ": send str error =" + e.getMessage());
                            }
                        }
                        synchronized (lock) {
                            if (requestQueen.isEmpty()) {
                                lock.wait();
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, including an interrupted wait, stops the socket and the async
                // server and then starts a new connection.
                Log.v(TAG, "Send ::Exception");
                e.printStackTrace();
                close();
                open();
            }
            // Wakes any other thread waiting on lock before this one exits.
            synchronized (lock) {
                lock.notifyAll();
            }
            Log.v(TAG, "Send ::Exception-finish");
            // Runs on every exit from the loop, whether by break, retirement or exception.
            saveErrorMsg();
            Log.v(TAG, "Send ::End");
        }
    }

    private void saveErrorMsg() {

    }

    /**
     * Stopping the default AsyncServer changes the state isRunnable reads, which send uses to
     * decide whether to call open.
     */
    public void close() {
        if (currentSocket != null) {
            currentSocket.close();

        }
        // 然后关闭异步网络请求
        AsyncServer.getDefault().stop();
    }


    /**
     * Reports the default AsyncServer's state, not whether the socket is open.
     */
    public boolean isRunnable() {
        return AsyncServer.getDefault().isRunning();
    }

    @Override
    protected void sendReconnect() {
        // Clears any pending message 2 from the inherited handler.
        mHandler.removeMessages(2);
        if (status == ConnectStatus.Closed) {

        }
    }

    public enum ConnectStatus {
        Connecting, Open, Closing, Closed, Canceled
    }
}
