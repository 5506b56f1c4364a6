package com.garvivik.find_perso.gui.reg;

import static org.junit.Assert.assertEquals;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.util.FindProperties;

import java.lang.reflect.Method;
import java.util.Date;

import licenceserver.LicenceServer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Behind the licence check: a typed key and a trial request against the registration server stand-in, and the trial's use counter. */
public class RegistrationTest {

    @BeforeClass
    public static void start() throws Exception {
        FindTestDatabase.DATA.getPath();
        int port = LicenceServer.start(0).getAddress().getPort();
        FindProperties.load().setProperty("find_reg_url", "http://127.0.0.1:" + port + "/find/");
    }

    static Object call(String name, Class[] types, Object... args) throws Exception {
        Method method = Registration.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Test
    public void aTypedKeyAndATrialRequestAreRefused() throws Exception {
        Class[] types = new Class[9];
        java.util.Arrays.fill(types, String.class);
        assertEquals(Boolean.FALSE, call("registerWithServer", types, "Martin", "Anne", "anne@example.org",
                "12345-123456-12345", "blank", "blank", "blank", null, null));
        assertEquals(Messages.getMessage("RegistrationMSG_4"), Registration.msg);
        Class[] trial = new Class[6];
        java.util.Arrays.fill(trial, String.class);
        assertEquals(Boolean.FALSE, call("verifyOnServer", trial, "Martin", "Anne", "anne@example.org", "blank", "blank", "blank"));
        Class[] fetch = new Class[9];
        java.util.Arrays.fill(fetch, String.class);
        assertEquals("(The$registration$server$refuses$this$key.)", call("fetchEndDateFromServer", fetch,
                "12345-123456-12345", "Martin", "Anne", "anne@example.org", "blank", "blank", "blank", null, null));
    }

    @Test
    public void theTrialCounterCountsEachUse() throws Exception {
        for (int uses : new int[] {1, 7, 42, 99}) {
            String counter = (String) call("buildKey", new Class[] {int.class, Date.class}, uses, new Date());
            assertEquals(uses, call("parseKeyCounter", new Class[] {String.class}, counter));
        }
    }
}
