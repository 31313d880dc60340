/*
 * Keeps the most recently constructed helper in a static field, so getInstance returns null until
 * a subclass instance has been built.
 */
package com.easemob.applib.controller;

/**
 * 环信SDK帮助类的基类: the one helper the app creates is reachable through getInstance().
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}
}
