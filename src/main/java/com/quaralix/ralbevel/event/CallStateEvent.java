/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.quaralix.ralbevel.event;

public class CallStateEvent {
    public CallStateEvent() {
    }
}
