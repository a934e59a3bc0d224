/*
 * Public static, non-final endpoint strings used as request bases; LoginPage builds its credential
 * request by appending a query path to loginapi.
 */
package com.dj.viva.yamaha;

public class AppCommonUrl {

    public static String commonURL = "https://crm-host.example/YamahaIFS/api/";
    public static String JobNOURL = "https://crm-host.example/YamahaIFS/api/";
    public static String JobNOURL1 = "https://crm-host.example/smsapi/token";
    public static String sendsinglesms = "https://crm-host.example/smsapi/api/sms/sendSingleSms";
    public static String loginapi = "https://crm-host.example/YamahaIFS/api/";

}
