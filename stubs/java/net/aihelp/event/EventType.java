// Stand-in for AIHelp 5.x's net.aihelp.event.EventType (see ../init/AIHelpSupport.java).
package net.aihelp.event;

public enum EventType {
    /**
     * Only three of the SDK's event types are declared in this stub; the SDK's enum has more.
     */
    INITIALIZATION,
    USER_LOGIN,
    MESSAGE_ARRIVAL
}
