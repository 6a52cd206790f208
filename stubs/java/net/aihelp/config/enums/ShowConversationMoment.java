// Stand-in for AIHelp 5.x's net.aihelp.config.enums.ShowConversationMoment (see
// ../../init/AIHelpSupport.java).
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    /**
     * Only ALWAYS is declared here, while the SDK's enum offers further moments.
     */
    ALWAYS
}
