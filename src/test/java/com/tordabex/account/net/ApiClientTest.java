/*
 * Exercises the account half's network client under Robolectric against the Backend rule. A login
 * must fill UserManager and, through it, the io half's AppConfig, and a token-bearing request made
 * through OkHttpHelp must return the same user. Each error path is then checked for the code and
 * message a ResponseCallback passes on, and DnsResolver is checked for which host names get the
 * configured addresses. Asynchronous answers are awaited with Backend.await, and a recording
 * callback joins every answer into one string so that repeated or missing calls fail the
 * assertions.
 */
package com.tordabex.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.tordabex.AssistantApp;
import com.tordabex.account.UserManager;
import com.tordabex.bean.ConfigBean;

import io.virtualapp.base.AppConfig;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.bean.TokenBean;
import io.virtualapp.bean.UserBean;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Every request in these tests reaches this rule, and logIn, await and settle are its static
     * helpers.
     */
    @Rule
    public Backend backend = new Backend();

    /** What a listener was told: "ok:<data>" or "<code>:<message>", each answer after the last. */
    private static ResponseCallback recording(AtomicReference<String> result) {
        return new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiException aResponse) {
                // A second answer is joined after a bar, as in ok:x|2:y, so a callback that fires
                // twice fails the exact-match assertions.
                result.accumulateAndGet("ok:" + aResponse.getData(), (told, now) -> told == null ? now : told + "|" + now);
            }

            @Override
            public void onError(int aCode, String aMessage) {
                result.accumulateAndGet(aCode + ":" + aMessage, (told, now) -> told == null ? now : told + "|" + now);
            }
        });
    }

    @Test
    public void loginThenRemoteApiFillsUserManagerForBothHalves() {
        Backend.logIn();

        UserBean user = UserManager.getUser();
        assertEquals("10001", user.getId());
        assertEquals(0, user.getEtm());
        assertEquals("127.0.0.1", UserManager.getConfig().getIps());

        // the io half sees the same login
        assertEquals(UserManager.getToken().getAccessToken(), AppConfig.getToken().getAccessToken());
        assertEquals("10001", AppConfig.getUser().getId());
        assertEquals("1,2", AppConfig.getConfig().getMssptype());
        AtomicReference<BaseBean> answer = new AtomicReference<>();
        // The io half's own client sends the shared token, so a success shows that both halves use
        // one login; any error answer throws instead of recording.
        OkHttpHelp.postOkUserHttp("https://api.service.example/locating/User/Info", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int error, String message) {
                throw new AssertionError(error + ":" + message);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                answer.set(baseBean);
            }
        }));
        // Blocks until the callback has stored an answer; the data field is user JSON, parsed back
        // into a UserBean.
        Backend.await(() -> answer.get() != null);
        assertEquals("10001", JSON.parseObject(answer.get().getData(), UserBean.class).getId());
    }

    @Test
    public void sameDeviceLogsInAsTheSameUser() {
        Backend.logIn();
        String firstToken = UserManager.getToken().getAccessToken();
        Backend.logIn();
        // A second login issues a new access token while the user id stays the same.
        assertFalse(firstToken.equals(UserManager.getToken().getAccessToken()));
        assertEquals("10001", UserManager.getUser().getId());
    }

    @Test
    public void errorPaths() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();

        // no token: nothing is sent and no one is told
        ApiClient.postWithToken("https://sdk.appserver.example/locating/User/Info", "", recording(result));
        // settle is called before the check, so a null result means no callback ran rather than
        // one still pending.
        Backend.settle();
        assertNull(result.get());

        // a token the backend does not know: error 2 with its message
        TokenBean stale = new TokenBean();
        stale.setTokenType("Bearer");
        stale.setAccessToken("stale");
        // Saving a token the backend never issued makes the request carry it, and the backend
        // answers with code 2.
        UserManager.saveToken(stale);
        ApiClient.postWithToken("https://sdk.appserver.example/locating/User/Info", "", recording(result));
        Backend.await(() -> result.get() != null);
        assertEquals("2:登录已失效，请重新登录", result.get());

        // a path the backend does not serve: a failed request while online
        result.set(null);
        ApiClient.post("https://sdk.appserver.example/locating/User/Nothing", "", recording(result));
        Backend.await(() -> result.get() != null);
        // The message part is empty, so nothing follows -2 and the colon.
        assertEquals("-2:", result.get());

        // empty or undecryptable bodies
        result.set(null);
        // These calls drive the callback directly, with no network. An empty body and a data field
        // that cannot be decrypted both give -10, and null gives -5 with the i6 string.
        ResponseCallback callback = recording(result);
        callback.b(new com.d.a.j.d_2<>(""));
        assertEquals("-10:", result.get());
        result.set(null);
        callback.b(new com.d.a.j.d_2<>("{\"data\":\"bm90IHNlYWxlZA==\"}"));
        assertTrue(result.get(), result.get().startsWith("-10:"));
        result.set(null);
        callback.b(null);
        assertEquals("-5:" + AssistantApp.getApp().getString(com.location.jiaotu.R.string.i6), result.get());

        // offline: -5 with the no-network text, nothing sent
        ConnectivityManager connectivity = (ConnectivityManager) AssistantApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the client fails at once; the assertion follows without any
        // await, so the callback runs synchronously on the calling thread.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        result.set(null);
        ApiClient.post("https://sdk.service.example/locating/User/login", "", recording(result));
        assertEquals("-5:" + AssistantApp.getApp().getString(com.location.jiaotu.R.string.i6), result.get());
    }

    @Test
    public void dnsResolverAddsTheConfiguredAddressesToTheApiHostOnly() throws Exception {
        DnsResolver resolver = new DnsResolver();
        InetAddress local = InetAddress.getByName("127.0.0.1");

        // no config stored yet: plain resolution, never the built-in fallback addresses
        assertEquals(Collections.singletonList(local), resolver.lookup("sdk.appserver.example"));

        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.1");
        // Once a config with one IP is stored, the API host resolves to two addresses, with the
        // configured one second.
        UserManager.setConfig(config);
        List<InetAddress> api = resolver.lookup("sdk.appserver.example");
        assertEquals(2, api.size());
        assertEquals(local, api.get(1));
        // A different host ignores the config and resolves normally.
        assertEquals(Collections.singletonList(local), resolver.lookup("api.service.example"));

        // an empty list falls back to the built-in addresses (resolved, not reached)
        config.setIps("");
        UserManager.setConfig(config);
        List<InetAddress> fallback = resolver.lookup("sdk.appserver.example");
        // An empty list gives plain resolution plus every entry of ServerAddresses.fallbackIps;
        // three fallbacks, for example, give four addresses.
        assertEquals(1 + ServerAddresses.fallbackIps.length, fallback.size());
    }
}
