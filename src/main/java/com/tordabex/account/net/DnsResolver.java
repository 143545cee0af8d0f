/*
 * Resolves host names for the HTTP client. For the API host it returns the system's addresses plus
 * extra IPs, all sorted by recorded delay. For any other host, or when that path throws, it uses
 * plain system resolution.
 */
package com.tordabex.account.net;

import android.text.TextUtils;

import com.tordabex.account.UserManager;
import com.tordabex.bean.ConfigBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class DnsResolver implements Dns {
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            if ("sdk.appserver.example".equals(host)) {
                // 追加配置中的备用IP并按延迟排序
                ConfigBean bean = UserManager.getConfig();
                String[] ips;
                // A comma-separated ips value from the stored config replaces the built-in
                // fallbackIps. If getConfig returns null, the dereference throws and the catch
                // falls back to system lookup.
                if (!TextUtils.isEmpty(bean.getIps())) {
                    ips = bean.getIps().split(",");
                } else {
                    ips = ServerAddresses.fallbackIps;
                }
                List<InetAddress> inetAddresses = new ArrayList<>(Dns.SYSTEM.lookup(host));
                for (String ip : ips) {
                    inetAddresses.add(InetAddress.getByName(ip));
                }
                Collections.sort(inetAddresses, (o1, o2) -> compareAddresses(o1, o2));
                return inetAddresses;
            }
        } catch (Throwable e) {
            // ignore
        }
        // 使用系统默认解析域名
        return Dns.SYSTEM.lookup(host);
    }


    /**
     * Ranks addresses by UserManager.getDelay for each host address. A positive delay comes before
     * 0 or -1, and smaller positive delays come first (80 ms before 200 ms). A delay of 0 comes
     * before a positive one only when that one is above 5000 ms, and a comparison of -1 against -1
     * returns 1.
     */
    private static int compareAddresses(InetAddress o1, InetAddress o2) {
        try {
            long delay1 = UserManager.getDelay(o1.getHostAddress());
            long delay2 = UserManager.getDelay(o2.getHostAddress());
            if (delay2 == -1) {
                return delay1 != -1 ? -1 : 1;
            } else if (delay2 == 0) {
                return delay1 > 0 ? -1 : 1;
            } else if (delay2 > 0) {
                if (delay1 > 0) {
                    return delay2 > delay1 ? -1 : 1;
                } else if (delay1 == 0) {
                    return delay2 > 5000 ? -1 : 1;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } catch (Throwable e) {
            //ignore
        }
        return 1;
    }
}
