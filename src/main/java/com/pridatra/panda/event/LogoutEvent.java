/*
 * Marker event with no fields; only its type carries meaning to a receiver.
 */
package com.pridatra.panda.event;

public class LogoutEvent {
}
