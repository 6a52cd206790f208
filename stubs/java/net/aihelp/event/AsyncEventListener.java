// Stand-in for AIHelp 5.x's net.aihelp.event.AsyncEventListener (see ../init/AIHelpSupport.java).
package net.aihelp.event;

public interface AsyncEventListener {
    void onAsyncEventReceived(String jsonEventData, Acknowledgment acknowledgment);
}
