/*
 * Holds the app id in a public, non-final static String.
 */
package com.tordabex.home.config;

public class AppConfig {

    public static  String appId ="YOUR_APP_ID";
}
