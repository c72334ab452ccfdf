package com.zalratec.finding.personal.login;

import static org.junit.Assert.assertEquals;

import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        TestSupport.login(server, "13800000001");
        assertEquals("13800000001", PersonalPrefs.getInstance().getMobile());
        com.alibaba.fastjson.JSONArray users = server.data().getJSONArray("users");
        assertEquals(users.getJSONObject(users.size() - 1).getString("userid"), PersonalPrefs.getInstance().getUserId());
    }
}
