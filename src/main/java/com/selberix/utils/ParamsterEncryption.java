/*
 * Builds signed request parameters when constructed: it stamps the current time to the millisecond
 * and signs app_key, app_secret_key and timestamp concatenated with MD5. Field initializers run
 * top to bottom, so sign sees the other three values already set.
 */
package com.selberix.utils;

import java.util.Date;

public class ParamsterEncryption {
    //app_secret_key默认值
    public String app_secret_key="YOUR_APP_SECRET_KEY";
    //时间戳,格式为"yyyyMMddHHmmssSSS"
    public String timestamp=DateUtils.formatDateToString(new Date(),"yyyyMMddHHmmssSSS");
    //app_key
    public String app_key="YOUR_APP_KEY";
    //设置md5加密
    public String sign= MD5PasswordEncoder.parseStrToMd5L32(app_key+app_secret_key+timestamp);
}
