/*
 * Carries the identity and context data passed to a customer-service session: server, role name,
 * user id, a comma-separated tags string and free-form custom data, all as plain strings.
 */
package com.mk.overseas.sdk.entity;

/**
 * AI Help 用户接入实体类
 */
public class MKAIHelpInfo extends MKBaseEntity {
    private String aihelp_server_id;       // 发起客服的服务器信息
    private String aihelp_user_name;       // 角色名称
    private String aihelp_user_id;         // 用户唯一标识
    private String aihelp_user_tags;       // 用户标签，示例: “Platform:IOS,Mobile Phone:HUAWEI,Game Level:Level 5”
    private String aihelp_custom_data;     // 自定义字段数据

    public String getAihelp_server_id() {
        return aihelp_server_id;
    }

    /**
     * Each setter stores its argument as given, with no trimming or null check, so a null stays
     * null through the matching getter; the tags format shown above is not checked anywhere here.
     */
    public void setAihelp_server_id(String aihelp_server_id) {
        this.aihelp_server_id = aihelp_server_id;
    }

    public String getAihelp_user_name() {
        return aihelp_user_name;
    }

    public void setAihelp_user_name(String aihelp_user_name) {
        this.aihelp_user_name = aihelp_user_name;
    }

    public String getAihelp_user_id() {
        return aihelp_user_id;
    }

    public void setAihelp_user_id(String aihelp_user_id) {
        this.aihelp_user_id = aihelp_user_id;
    }

    public String getAihelp_user_tags() {
        return aihelp_user_tags;
    }

    public void setAihelp_user_tags(String aihelp_user_tags) {
        this.aihelp_user_tags = aihelp_user_tags;
    }

    public String getAihelp_custom_data() {
        return aihelp_custom_data;
    }

    public void setAihelp_custom_data(String aihelp_custom_data) {
        this.aihelp_custom_data = aihelp_custom_data;
    }
}
