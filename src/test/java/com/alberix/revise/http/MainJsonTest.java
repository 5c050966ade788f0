package com.alberix.revise.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.parser.MainJsonParser;
import com.lantevex.revise.ReviseWiseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MainJsonTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void parsingTheServersMainJsonFillsTheBookTestAndSectionTables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        assertEquals(200, RWRequest.updateMainJsonResponse(activity));

        MainJsonParser.updateMainJson(ResponseBean.instanceOfResponseBean().getMainJsonRes(), activity);

        assertTrue(application.getTestBookDBNEW().exists(511));
        assertEquals("1", application.getTestBookDBNEW().selectPurchaseType(501));
        assertEquals(1, application.getReviseWiseTestDB().selectAll(5111, 511).size());
        assertTrue(application.getReviseWiseSectionDB().exists(5111));
    }
}
