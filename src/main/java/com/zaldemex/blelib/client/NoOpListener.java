package com.zaldemex.blelib.client;

/**
 * 标记类型：通过 addListener 添加此类型的监听时，会先移除已有的同类型监听
 */
public class NoOpListener {
}
