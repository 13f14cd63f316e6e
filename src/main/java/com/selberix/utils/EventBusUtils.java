/*
 * Thin static wrapper over the default instance of the simple EventBus library. It posts objects
 * under a string tag and registers or unregisters subscribers.
 */
package com.selberix.utils;

import org.simple.eventbus.EventBus;

/**
 * 应用内消息通讯
 */
public class EventBusUtils {
    private static EventBus eventBus = EventBus.getDefault();

    /**
     * 发送全局消息
     *
     * @param tag
     * @param object
     */
    public static void postEvent(String tag, Object object) {
        // The argument order flips here, because the library's post takes the event first and the
        // tag second.
        eventBus.post(object, tag);
    }

    /**
     * 设置接收消息的对象信息
     *
     * @param subscriber
     */
    public static void addSubscriber(Object subscriber) {
        eventBus.register(subscriber);
    }

    /**
     * 移除订阅人
     *
     * @param object
     */
    public static void removeSubscriber(Object object) {
        eventBus.unregister(object);
    }
}
