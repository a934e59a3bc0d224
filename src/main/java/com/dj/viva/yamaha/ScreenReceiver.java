package com.dj.viva.yamaha;

/**
 * Only the type of SplashController's screenReceiver field; nothing creates or registers one.
 */
public class ScreenReceiver {
}
