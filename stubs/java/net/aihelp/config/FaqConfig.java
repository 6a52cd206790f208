// Stand-in for AIHelp 5.x's net.aihelp.config.FaqConfig (see ../init/AIHelpSupport.java). The
// callers only fill its builder and never build it.
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public final class FaqConfig {

    public static final class Builder {
        /**
         * Both setters drop their value and there is no build, unlike the real builder.
         */
        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            return this;
        }
    }
}
