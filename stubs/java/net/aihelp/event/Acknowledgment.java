// Stand-in for AIHelp 5.x's net.aihelp.event.Acknowledgment (see ../init/AIHelpSupport.java); the
// callers only receive it, so the stand-in has nothing to acknowledge.
package net.aihelp.event;

public interface Acknowledgment {
}
