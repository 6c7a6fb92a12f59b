package com.quaralix.ralbevel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.quaralix.ralbevel.service.NotificationCollectorService;
import com.quaralix.ralbevel.testing.BoundBand;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlertForwardingTest {
    private static final String MAC = "C4:7C:8D:6A:10:5E";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BoundBand.disconnect();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void anIncomingCallIsAnnouncedOnTheBandAfterThreeSeconds() {
        BandStandIn band = BoundBand.connect(MAC, BandType.H701);
        SpUtils.putBoolean(app, "SP_KEY_COMING_PHONE_ALERT", true);
        shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra("incoming_number", "13800138000");
        new PhoneStateReceiver().onReceive(app, ringing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(band.messages.isEmpty());

        idle();
        assertEquals(Arrays.asList("13800138000"), band.messages);
    }

    @Test
    public void anSmsInTwoPartsReachesTheBandFromItsStart() {
        BandStandIn band = BoundBand.connect(MAC, BandType.H706);
        SpUtils.putBoolean(app, "SP_KEY_NOTIFICATION_SMS", true);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{deliverPdu("Meet at "), deliverPdu("noon")});
        new PhoneStateReceiver().onReceive(app, sms);
        idle();

        byte[] written = band.writes.get(OrderType.Z_WRITE_CONTENT_NOTIFY.getOrderCode());
        // the band shows the start of the message, as far as its 15 bytes go
        assertEquals("13800138000\nMee", new String(written, 2, written.length - 2, Charset.forName("UTF-8")));
    }

    /** An SMS-DELIVER from 13800138000 whose text is UCS-2. */
    private static byte[] deliverPdu(String text) {
        byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x81, 0x31, 0x08, 0x10, (byte) 0x83, 0x00, (byte) 0xF0,
                0x00, 0x08, 0x62, 0x21, (byte) 0x91, 0x21, 0x43, 0x00, 0x00, (byte) body.length};
        byte[] pdu = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }

    @Test
    public void aNotificationOfAChosenAppReachesTheBand() {
        BandStandIn band = BoundBand.connect(MAC, BandType.H706);
        HashMap<String, String> apps = new HashMap<>();
        apps.put("org.example.chat", "Chat");
        DeviceManager.getInstance().setNotificationApps(apps);
        Notification notification = new Notification.Builder(app)
                .setContentTitle("Ann").setContentText("hi").build();
        NotificationCollectorService collector = Robolectric.buildService(NotificationCollectorService.class).create().get();
        collector.onNotificationPosted(new StatusBarNotification("org.example.chat", "org.example.chat", 1, null, 0, 0, 0,
                notification, Process.myUserHandle(), System.currentTimeMillis()));
        idle();

        byte[] written = band.writes.get(OrderType.Z_WRITE_CONTENT_NOTIFY.getOrderCode());
        assertEquals(0, written[0]);
        assertEquals(1, written[1]);
        assertEquals("Chat\nAnn:hi", new String(written, 2, written.length - 2, Charset.forName("UTF-8")));
    }

    @Test
    public void anH701ShowsTheSenderWithoutTheCharactersItCannotShow() {
        BandStandIn band = BoundBand.connect(MAC, BandType.H701);
        SpUtils.putBoolean(app, "SP_KEY_NOTIFICATION_WHATSAPP", true);
        Notification notification = new Notification.Builder(app)
                .setContentTitle("Ann B.").setContentText("hi").build();
        NotificationCollectorService collector = Robolectric.buildService(NotificationCollectorService.class).create().get();
        collector.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0,
                notification, Process.myUserHandle(), System.currentTimeMillis()));
        idle();

        assertEquals(Arrays.asList("Ann B"), band.messages);
    }
}
