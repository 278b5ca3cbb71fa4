/*
 * Stand-in for the legacy Firebase realtime-database client: the error type of listener
 * cancellations. The in-process tree shared by every URL of the app (the real server can't be had
 * here) never cancels a listener, so the app uses this only as a parameter type. Not the real library.
 */
package com.firebase.client;

public class FirebaseError {
}
