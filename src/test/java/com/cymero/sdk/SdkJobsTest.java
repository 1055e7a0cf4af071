package com.cymero.sdk;

import com.cymero.sdk.entity.Constant;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The talk SDK through its own entry points (API, AccountApi, ChannelApi, SessionApi) against the
 * replacement server; every callback is recorded as "name arg1 arg2 ...".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    AccountApi account;
    UserInfo me;

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            StringBuilder sb = new StringBuilder(m.getName());
            for (Object x : a == null ? new Object[0] : a) {
                sb.append(' ').append(x);
            }
            events.add(sb.toString());
            return null;
        });
    }

    void await(String prefix) {
        try {
            awaitEvent(prefix);
        } catch (AssertionError e) {
            throw new AssertionError("no " + prefix + " in " + events);
        }
    }

    void awaitEvent(String prefix) {
        JobSupport.waitUntil(() -> {
            synchronized (events) {
                for (String e : events) {
                    if (e.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        }, 15000);
    }

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        JobSupport.waitUntil(() -> API.getAccountApi() != null, 5000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the app's TlManager takes the handles first
        account = API.getAccountApi();
        account.setOnAccountListener(recorder(OnAccountListener.class));
        API.getChannelApi().setOnChannelListener(recorder(OnChannelListener.class));
        API.getSessionApi().setOnSessionListener(recorder(OnSessionListener.class));
        API.getSessionApi().setOnMediaListener(recorder(OnMediaListener.class));
        me = JobSupport.loginWithCache(JobSupport.newUser());
    }

    int login() {
        account.login("YOUR_ORG_ID", String.valueOf(me.getUserId()), API.md5(me.getToken()), true);
        await("onLogin " + me.getThirdUid() + " 0");
        return Integer.parseInt(me.getThirdUid());
    }

    @Test
    public void sdk1LoginAndIdentity() {
        int uid = login();
        assertEquals(uid, account.whoAmI().id);
        assertEquals(1, account.whoAmI().state);
        assertEquals(String.valueOf(me.getUserId()), account.whoAmI().name);
    }

    @Test
    public void sdk1WrongPasswordIsRefused() {
        account.login("YOUR_ORG_ID", String.valueOf(me.getUserId()), API.md5("wrong"), true);
        await("onLogin 0 " + Constant.ACCOUNT_RESULT_ERR_USER_PWD);
    }

    @Test
    public void sdk2SessionCallAndRefusedCall() {
        int uid = login();
        JobSupport.server().createGroup("Hikers", me.getUserId(), JobSupport.newUser().userId);
        int cid = Integer.parseInt(com.zaldemex.talkie.api.ApiHolder.getApi().queryMyGroups(me.getUserId())
                .compose(com.zaldemex.baselib.http.interceptor.Transformer.applyFunc()).blockingFirst().get(0).getThirdGid());
        API.getSessionApi().sessionCall(uid, 1, cid);
        await("onSessionEstablished " + uid + " 1 " + cid);
        API.getSessionApi().sessionCall(uid, 1, 99999);   // no such channel: refused
        await("onSessionEstablished 0 4 ");
    }

    @Test
    public void sdk6UserMessagesBothWays() throws Exception {
        int uid = login();
        JobSupport.User other = JobSupport.newUser();
        try (Peer peer = new Peer(JobSupport.server()).login(other.phone, other.password)) {
            account.sendU2uMessage(uid, new int[]{peer.uid()}, "hello");
            JobSupport.waitUntil(() -> peer.awaitFrame(0, 0, "u2u") != null, 10000);
            assertEquals("hello", peer.awaitFrame(0, 0, "u2u").get("msg").getAsString());
            com.google.gson.JsonObject u2u = new com.google.gson.JsonObject();
            u2u.addProperty("code", "u2u");
            u2u.addProperty("msg", "hi");
            com.google.gson.JsonArray to = new com.google.gson.JsonArray();
            to.add(String.valueOf(uid));
            u2u.add("to", to);
            assertNotNull(peer.request(u2u, "u2u_ok"));
            await("onU2uMessage " + peer.uid() + " hi");
        }
    }
}
