/*
 * Stand-in for the legacy Firebase realtime-database client: the handle for writes queued until
 * the connection drops. The in-process tree shared by every URL of the app (the real server can't
 * be had here) never disconnects, and the app queues nothing on it. Not the real library.
 */
package com.firebase.client;

public class OnDisconnect {
    OnDisconnect() {
    }
}
