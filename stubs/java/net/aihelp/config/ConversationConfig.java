// Stand-in for AIHelp 5.x's net.aihelp.config.ConversationConfig (see ../init/AIHelpSupport.java).
package net.aihelp.config;

public final class ConversationConfig {

    public static final class Builder {
        /**
         * The value is dropped here; the real builder keeps it.
         */
        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig();
        }
    }
}
