// Stand-in for AIHelp 5.x's net.aihelp.config.LoginConfig (see ../init/AIHelpSupport.java).
package net.aihelp.config;

public final class LoginConfig {
    private final String userId;
    private final UserConfig userConfig;

    private LoginConfig(String userId, UserConfig userConfig) {
        this.userId = userId;
        this.userConfig = userConfig;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LoginConfig{userId=" + userId + ", " + userConfig + "}";
    }

    public static final class Builder {
        private String userId;
        private UserConfig userConfig;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserConfig(UserConfig userConfig) {
            this.userConfig = userConfig;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(userId, userConfig);
        }
    }
}
