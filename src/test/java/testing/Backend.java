package testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.tordabex.account.UserManager;
import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.RemoteApi;
import com.tordabex.account.net.ResponseCallback;

import io.virtualapp.bean.TokenBean;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Runs the backend replacement around each test, with the app's HTTP client set up as at start. */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start();
        ApiClient.init();
    }

    @Override
    protected void after() {
        BackendServer.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from the network thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Posts as the app does, with the token or not, and answers the payload or "error <code> <message>". */
    public static String post(String url, String json, boolean withToken) {
        AtomicReference<String> answer = new AtomicReference<>();
        ResponseCallback callback = new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiException response) {
                answer.set(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                answer.set("error " + code + " " + message);
            }
        });
        if (withToken) {
            ApiClient.postWithToken(url, json, callback);
        } else {
            ApiClient.post(url, json, callback);
        }
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** Logs in as the start does (User/login with type 4), then fetches the user and the config. */
    public static void logIn() {
        String login = post("https://sdk.service.example/locating/User/login", "{\"type\":4}", false);
        UserManager.saveToken(JSON.parseObject(login, TokenBean.class));
        RemoteApi.getUserInfo();
        RemoteApi.getConfig();
        settle();
        assertNotNull(UserManager.getUser());
        assertNotNull(UserManager.getConfig());
    }

    /**
     * Makes the logged-in user a member the one way there is: an order of plan 1, paid by the
     * test's own call to the billing stand-in; then the user is fetched again.
     */
    public void becomeMember() {
        String payUrl = JSON.parseObject(post("https://sdk.locator.example/locating/User/CreateOrder",
                "{\"id\":\"1\",\"payid\":\"1\"}", true)).getString("payurl");
        server.markOrderPaid(payUrl.substring(payUrl.indexOf("order=") + "order=".length()));
        RemoteApi.getUserInfo();
        await(() -> UserManager.getUser().getEtm() * 1000 > System.currentTimeMillis());
    }

    /** Waits until no request is running, then runs what their answers posted to the main thread. */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = com.d.a.a_2.a().getClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
