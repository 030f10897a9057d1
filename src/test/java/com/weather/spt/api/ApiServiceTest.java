package com.weather.spt.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.BaseBean;
import com.weather.spt.testing.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The api client against the stub server; needs no screen, so a plain Application hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceTest {

    private ApiService service;

    @Before
    public void setUp() {
        TestServer.url();
        service = ApiClient.getRetrofit().create(ApiService.class);
    }

    @Test
    public void feedbackReachesTheServerAsJsonAndMapsToBaseBean() throws Exception {
        JSONObject params = new JSONObject();
        params.put("content", "雷达图加载慢");
        params.put("email", "");
        params.put("mobile", "13800138000");

        BaseBean reply = service.postFeedback(params).toBlocking().first();

        assertEquals(0, reply.getStatus());
    }

    @Test
    public void feedbackWithoutContactIsRefused() throws Exception {
        JSONObject params = new JSONObject();
        params.put("content", "雷达图加载慢");
        params.put("email", "");
        params.put("mobile", "");

        BaseBean reply = service.postFeedback(params).toBlocking().first();

        assertEquals(1, reply.getStatus());
        assertEquals("请留下手机号码或邮箱", reply.getDesc());
    }

    @Test
    public void pushRegistrationWithoutRegistrationIdIsRefused() throws Exception {
        JSONObject params = new JSONObject();
        params.put("client_id", "device-1");
        params.put("app_type", "2");

        BaseBean reply = service.registerPush(params).toBlocking().first();

        assertEquals(1, reply.getStatus());
        assertEquals("缺少推送注册ID", reply.getDesc());
    }
}
