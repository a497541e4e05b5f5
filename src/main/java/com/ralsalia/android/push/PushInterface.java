package com.ralsalia.android.push;

import android.app.Activity;

public interface PushInterface {

    /**
     * 初始化
     *
     * @param key
     */
    public void init(String key);

    /**
     * 发生认证的地方调用
     *
     * @param key
     */
    public void onApplicationCreate(String key);

    /**
     * 关联账号
     *
     * @param aliasId   账号
     * @param aliasType 账号类型
     */
    public void addAlias(String aliasId, String aliasType);

    /**
     * 移除账号
     *
     * @param aliasId   账号
     * @param aliasType 账号类型
     */
    public void deleteAlias(String aliasId, String aliasType);

    /**
     * 标签
     *
     * @param tags    标签
     */
    public void addTag(String... tags);

    /**
     * 删除标签
     *
     * @param tags    标签
     */
    public void deleteTag(String... tags);

    /**
     * 获取标签
     */
    public void getTag();

    /**
     * 禁用推送
     */
    public void disable();

    /**
     * 启用推送
     */
    public void enable();

    /**
     * Application
     */
    public void onApplicationCreate();

    /**
     * Activity
     */
    public void onActivityCreate(Activity cxt);

    /**
     * 用来显示消息的源数据
     *
     * @param cxt   上下文
     * @param extra json
     */
    public void showCardMessage(Activity cxt, String extra);

}
