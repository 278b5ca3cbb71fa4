/*
 * Holds a status and a time as two plain strings, set through the constructor or the setters, with
 * no parsing or validation.
 */
package com.valnora.evh.Model;

public class ConnectionStatus {

   String _status,_time;

    public ConnectionStatus() {
    }

    public ConnectionStatus(String status,String time) {
        this._status = status;
        this._time=time;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_time() {
        return _time;
    }

    public void set_time(String _time) {
        this._time = _time;
    }

    @Override
    public String toString() {
        // Both fields print inside quotes, so an unset field shows as 'null'.
        return "ConnectionStatus{" +
                "_status='" + _status + '\'' +
                ", _time='" + _time + '\'' +
                '}';
    }
}
