/*
 * Tests the refrigerant property page, which exchanges text with a property server over a TCP
 * socket on port 7102. A test either starts RefPropertyServer, which answers each
 * "REF;TYPE;V1;V2;" request with one "(name,symbol,value,unit);" entry per field, or accepts the
 * page's connection itself to read the raw request and write a hand-made reply. The page reads
 * replies on its own receive thread, so results reach the UI only through the main looper, which
 * idleUntil keeps idling for up to five seconds. Reflection on MainActivity's private refPropPage
 * exposes that thread and the socket for the shutdown checks.
 */
package com.norvaria.liangjun.hvacpalmlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvaria.liangjun.hvacpalmlab.RefProperty.RefPropertyClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.RefPropertyServer;

@RunWith(RobolectricTestRunner.class)
public class RefPropertyTest {
    /**
     * Every test uses this same port, so tearDown must close the server before the next test binds
     * it.
     */
    private static final int PORT = 7102;
    private ServerSocket server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Tests that destroy the activity themselves set controller to null so it is not destroyed
     * twice.
     */
    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
        if (controller != null) controller.destroy();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_page3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms, idling the main looper each time so work posted from background threads
     * runs, and fails after 5000 ms.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Does not idle: the request and its reply are handled asynchronously and awaited with
     * idleUntil.
     */
    private void calculate() {
        activity.findViewById(R.id.bt_RefProperty_Calculate).performClick();
    }

    private ListView outputs() {
        return activity.findViewById(R.id.lv_RefProperty_Outputs);
    }

    /**
     * Builds the row view through the adapter to read one of its cells.
     */
    private String cell(int row, int id) {
        ListView list = outputs();
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private RefPropertyClass page() throws Exception {
        // refPropPage is a private field, so it is opened by reflection.
        Field field = MainActivity.class.getDeclaredField("refPropPage");
        field.setAccessible(true);
        return (RefPropertyClass) field.get(activity);
    }

    @Test
    public void listsTheServersReplyForTheChosenRefrigerantAndInputType() throws Exception {
        server = RefPropertyServer.start(PORT);
        start();
        // The toast shows once the page has connected to the local server.
        idleUntil(() -> ShadowToast.showedToast("服务器已连接"));

        ((Spinner) activity.findViewById(R.id.spinner_RefProperty_RefType)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // The input-type dialog lists five choices; item 2 relabels Var2 as enthalpy and fills in
        // 268.
        activity.findViewById(R.id.bt_RefProperty_ChangeInputType).performClick();
        AlertDialog inputTypes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, inputTypes.getListView().getAdapter().getCount());
        shadowOf(inputTypes).clickOnItem(2);
        assertEquals("焓(kJ/kg)", ((TextView) activity.findViewById(R.id.tv_RefProperty_Var2)).getText().toString());
        assertEquals("268", ((EditText) activity.findViewById(R.id.et_RefProperty_Var2)).getText().toString());

        calculate();
        // A progress dialog stays up while the reply is awaited and is dismissed once the list is
        // set.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> outputs().getAdapter() != null && !progress.isShowing());
        // The echo server sends one entry per request field, giving four rows: refrigerant, input
        // type "PH", Var1 and Var2.
        assertEquals(4, outputs().getAdapter().getCount());
        assertEquals("R32", cell(0, R.id.tv_Value));
        assertEquals("PH", cell(1, R.id.tv_Value));
        assertEquals("268", cell(3, R.id.tv_Value));

        RefPropertyClass page = page();
        Thread receiver = page.recieveThread;
        // Destroying the activity must close the socket and let the receive thread end within two
        // seconds.
        controller.destroy();
        receiver.join(2000);
        assertTrue(page.socket.isClosed());
        assertFalse(receiver.isAlive());
        controller = null;
    }

    @Test
    public void replyEntriesAreFilteredAndNumbersRounded() throws Exception {
        // Listening on loopback, backlog 50; the 5 s accept timeout fails the test instead of
        // hanging if the page never connects.
        server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        start();
        try (Socket app = server.accept()) {
            calculate();
            byte[] request = new byte[2048];
            InputStream in = app.getInputStream();
            // Assumes the whole request arrives in one read of at most 2048 bytes.
            int n = in.read(request);
            // The page's default request is refrigerant R123, input type PT, with 300 and 20, each
            // field ending in ';'.
            assertEquals("R123;PT;300;20;", new String(request, 0, n, StandardCharsets.UTF_8));
            // The reply mixes two four-part entries with "x" and a three-part entry; only the two
            // four-part entries are listed.
            app.getOutputStream().write("(焓,H,123.45678,kJ/kg);x;(a,b,c);(相态,Phase,过热,-);"
                    .getBytes(StandardCharsets.UTF_8));
            idleUntil(() -> outputs().getAdapter() != null);
            assertEquals(2, outputs().getAdapter().getCount());
            // 123.45678 is displayed as 123.457, while the non-numeric "过热" appears unchanged.
            assertEquals("123.457", cell(0, R.id.tv_Value));
            assertEquals("kJ/kg", cell(0, R.id.tv_Unit));
            assertEquals("过热", cell(1, R.id.tv_Value));

            // The server closes the connection: reading stops, and the next Calculate connects again.
            Thread receiver = page().recieveThread;
            app.close();
            receiver.join(2000);
            assertFalse(receiver.isAlive());
            calculate();
            // With the connection gone, Calculate shows the not-connected toast.
            assertEquals("暂时无法与服务器建立连接，请检查网络状况或稍后再试", ShadowToast.getTextOfLatestToast());
            // Accepts and closes the page's new connection, so its reconnect attempt completes.
            server.accept().close();
        }
    }

    @Test
    public void notConnectedToastsAndEmptyInputAlerts() throws Exception {
        start();
        calculate();
        // Without a server the page cannot connect, and Calculate only shows a toast.
        assertEquals("暂时无法与服务器建立连接，请检查网络状况或稍后再试", ShadowToast.getTextOfLatestToast());
        // The first activity is destroyed before a new one is built against the freshly started
        // server.
        controller.destroy();

        server = RefPropertyServer.start(PORT);
        start();
        idleUntil(() -> ShadowToast.showedToast("服务器已连接"));
        ((EditText) activity.findViewById(R.id.et_RefProperty_Var1)).setText("");
        calculate();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("输入参数不能为空", message.getText().toString());
        // Waiting and idling confirms that the rejected input sent nothing, since no list ever
        // appears.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(outputs().getAdapter());

        // Closing before any Calculate: the receive thread's last close request finds no dialog.
        Thread receiver = page().recieveThread;
        // Destroying the activity ends the receive thread; the join and idle let its final posted
        // message run before the test ends.
        controller.destroy();
        controller = null;
        receiver.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
