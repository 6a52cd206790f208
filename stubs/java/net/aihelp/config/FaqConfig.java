// Stand-in for AIHelp 5.x's net.aihelp.config.FaqConfig (see ../init/AIHelpSupport.java). The
// callers only fill its builder and never build it.
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public final class FaqConfig {

    private FaqConfig() {
    }

    public static final class Builder {
        private ShowConversationMoment showConversationMoment;
        private ConversationConfig conversationConfig;

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            this.showConversationMoment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            this.conversationConfig = conversationConfig;
            return this;
        }
    }
}
