/*
 * Forwards incoming calls and text messages to the paired band as notification commands, and
 * cancels or closes a call alert when the call is answered or ends. onReceive gates each broadcast
 * on stored preferences and on DeviceManager reporting the saved band address as connected, then
 * picks a command by DeviceManager.bandType. Call alerts share two DeviceManager flags:
 * sendCallAlert sets callAlertPending and schedules its command three seconds later, and the
 * scheduled run sets callAlertSent. The off-hook and idle branches use both flags to choose
 * between cancelling the send and sending an end alert, then reset them.
 */
package com.quaralix.ralbevel.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.BaseCommand;
import com.ralbevel.support.command.MessageNotifyCommand;
import com.ralbevel.support.command.NotifyCommand;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.NotifyType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.event.CallStateEvent;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver implements OrderCallback {

    /**
     * Column order matters because getContactName reads the display name by index 0 and the number
     * by index 1.
     */
    private static final String[] contactProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number;
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    number = intent.getStringExtra("incoming_number");
                    AppLogger.info("来电号码:" + number);
                    // An empty saved address means no band is paired, so nothing is forwarded; the
                    // SMS path applies the same check.
                    String mDeviceAddress = SpUtils.getString(context, "sp_key_device_address", "");
                    if (TextUtils.isEmpty(mDeviceAddress)) {
                        return;
                    }
                    if (!DeviceManager.getInstance().isDeviceConnected(context, mDeviceAddress)) {
                        AppLogger.info("手环未连接");
                        return;
                    }
                    // An alert needs a number accepted by DateUtils.isPhoneNumber and the
                    // incoming-call preference, which defaults to off.
                    if (DateUtils.isPhoneNumber(number) && SpUtils.getBoolean(context, "SP_KEY_COMING_PHONE_ALERT", false)) {
                        sendCallAlert(context, number);
                    }

                    break;
                // Answering and hanging up are handled the same way: if no alert was scheduled
                // nothing happens, otherwise the alert is either cancelled before it fires or
                // followed by an end alert.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    number = intent.getStringExtra("incoming_number");
                    AppLogger.info("摘机号码:" + number);
                    if (!DateUtils.isPhoneNumber(number)) {
                        return;
                    }
                    if (!DeviceManager.getInstance().callAlertPending) {
                        return;
                    }
                    // callAlertSent stays false during the three-second delay in sendCallAlert;
                    // removeMessages(0) drops the pending Runnable because Handler.postDelayed
                    // queues it as a message with what 0, so a call answered or rejected within
                    // that window never reaches the band.
                    if (!DeviceManager.getInstance().callAlertSent) {
                        DeviceManager.getInstance().getHandler().removeMessages(0);
                    } else {
                        sendCallEndAlert(context, number);
                    }
                    // Resetting both flags makes a later IDLE broadcast for the same call find
                    // callAlertPending false and return early, instead of sending a second end
                    // alert.
                    DeviceManager.getInstance().callAlertPending = false;
                    DeviceManager.getInstance().callAlertSent = false;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    number = intent.getStringExtra("incoming_number");
                    AppLogger.info("空闲号码:" + number);
                    if (!DateUtils.isPhoneNumber(number)) {
                        return;
                    }
                    if (!DeviceManager.getInstance().callAlertPending) {
                        return;
                    }
                    if (!DeviceManager.getInstance().callAlertSent) {
                        DeviceManager.getInstance().getHandler().removeMessages(0);
                    } else {
                        sendCallEndAlert(context, number);
                    }
                    DeviceManager.getInstance().callAlertPending = false;
                    DeviceManager.getInstance().callAlertSent = false;
                    break;
            }
        }
        // Each PDU carries one segment of a multi-part message, so the bodies are concatenated in
        // order and the sender comes from the last segment; an empty pdus array leaves both
        // strings empty.
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            String smSbody = "", address = "";
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                address = smsMessage.getOriginatingAddress();
                smSbody += smsMessage.getMessageBody();
            }

            AppLogger.info("短信号码:" + address);
            AppLogger.info("短信内容:" + smSbody);
            boolean isAllowSMS = SpUtils.getBoolean(context, "SP_KEY_NOTIFICATION_SMS", false);
            if (!isAllowSMS) {
                return;
            }
            String mDeviceAddress = SpUtils.getString(context, "sp_key_device_address", "");
            if (TextUtils.isEmpty(mDeviceAddress)) {
                return;
            }
            if (!DeviceManager.getInstance().isDeviceConnected(context, mDeviceAddress)) {
                AppLogger.info("手环未连接");
                return;
            }
            // A null or empty name (no matching contact, no READ_CONTACTS permission, or a failed
            // query) falls back to the raw sender address.
            String contactName = getContactName(context, address);
            // Strips everything except ASCII letters, digits, plus and space, so "+1 (555)
            // 010-0000" becomes "+1 555 0100000" and "Ann-Marie (Work)" becomes "AnnMarie Work";
            // only the H701 and H705 titles are filtered this way.
            Pattern p = Pattern.compile("[^a-zA-Z0-9+ ]");
            if (TextUtils.isEmpty(contactName)) {
                Matcher matcher = p.matcher(address);
                BaseCommand notifyTask;
                // Band types not listed here get no SMS notification; H701 receives a single
                // direct order, while the others go through sendOrder as a one-element array.
                switch (DeviceManager.bandType) {
                    case H701:
                        String title = matcher.replaceAll("").trim();
                        notifyTask = new MessageNotifyCommand(PhoneStateReceiver.this, OrderType.setSmsNotify, title);
                        DeviceManager.getInstance().sendDirectOrder(notifyTask);
                        break;
                    case H705:
                        title = matcher.replaceAll("").trim();
                        notifyTask = new NotifyCommand(PhoneStateReceiver.this, NotifyType.SMS, title, true);
                        DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                        break;
                    case H706:
                    case H707:
                    case H709:
                        // These types receive the unfiltered sender and the full message body on
                        // separate lines, with false where the call path passes true.
                        String content = address + "\n" + smSbody;
                        notifyTask = new NotifyCommand(PhoneStateReceiver.this, false, content, true);
                        DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                        break;
                }
            } else {
                Matcher matcher = p.matcher(contactName);
                BaseCommand notifyTask;
                switch (DeviceManager.bandType) {
                    case H701:
                        String title = matcher.replaceAll("").trim();
                        notifyTask = new MessageNotifyCommand(PhoneStateReceiver.this, OrderType.setSmsNotify, title);
                        DeviceManager.getInstance().sendDirectOrder(notifyTask);
                        break;
                    case H705:
                        title = matcher.replaceAll("").trim();
                        notifyTask = new NotifyCommand(PhoneStateReceiver.this, NotifyType.SMS, title, true);
                        DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                        break;
                    case H706:
                    case H707:
                    case H709:
                        String content = contactName + "\n" + smSbody;
                        notifyTask = new NotifyCommand(PhoneStateReceiver.this, false, content, true);
                        DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                        break;
                }
            }
        }
    }

    /**
     * Schedules the incoming-call notification rather than sending it at once, so onReceive can
     * still cancel it if the call is answered or dropped within three seconds.
     */
    private void sendCallAlert(Context context, String number) {
        final String contactName = getContactName(context, number);
        Pattern p = Pattern.compile("[^a-zA-Z0-9+ ]");
        // When the contacts-only preference is on, callers not found in contacts get no alert, and
        // callAlertPending stays false, so the later OFFHOOK and IDLE broadcasts ignore the call.
        boolean is_mcontacts_alert = SpUtils.getBoolean(context, "sp_key_coming_phone_contacts_alert", false);
        if (is_mcontacts_alert && TextUtils.isEmpty(contactName)) {
            return;
        }
        DeviceManager.getInstance().callAlertPending = true;
        // The contact name is preferred over the number; a null name from a failed lookup also
        // falls back to the number.
        Matcher matcher = p.matcher(TextUtils.isEmpty(contactName) ? number : contactName);
        final BaseCommand notifyTask;
        switch (DeviceManager.bandType) {
            case H701:
                String title = matcher.replaceAll("").trim();
                notifyTask = new MessageNotifyCommand(PhoneStateReceiver.this, OrderType.setCallNotify, title);
                break;
            case H705:
                title = matcher.replaceAll("").trim();
                notifyTask = new NotifyCommand(PhoneStateReceiver.this, NotifyType.PHONE_CALL, title, true);
                break;
            case H706:
            case H707:
            case H709:
                String content = TextUtils.isEmpty(contactName) ? number : contactName;
                notifyTask = new NotifyCommand(PhoneStateReceiver.this, true, content, true);
                break;
            // Unlike the SMS path, unknown band types still get a MessageNotifyCommand, but the
            // Runnable sends it with sendOrder, because only H701 uses sendDirectOrder.
            default:
                title = matcher.replaceAll("").trim();
                notifyTask = new MessageNotifyCommand(PhoneStateReceiver.this, OrderType.setCallNotify, title);
                break;
        }
        // The command is built now but sent after 3000 ms on DeviceManager's handler;
        // callAlertSent turns true just before the send, which tells the off-hook and idle
        // branches that an end alert is needed.
        DeviceManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().callAlertSent = true;
                if (DeviceManager.bandType != BandType.H701) {
                    DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                } else {
                    DeviceManager.getInstance().sendDirectOrder(notifyTask);
                }
            }
        }, 3 * 1000);
    }

    /**
     * Sends the matching end-of-call notification with false as the last NotifyCommand argument
     * where sendCallAlert passed true; it repeats the contacts-only check, and H701 and unlisted
     * band types get nothing.
     */
    private void sendCallEndAlert(Context context, String number) {
        String contactName = getContactName(context, number);
        Pattern p = Pattern.compile("[^a-zA-Z0-9+ ]");
        boolean is_mcontacts_alert = SpUtils.getBoolean(context, "sp_key_coming_phone_contacts_alert", false);
        if (is_mcontacts_alert && TextUtils.isEmpty(contactName)) {
            return;
        }
        Matcher matcher = p.matcher(TextUtils.isEmpty(contactName) ? number : contactName);
        BaseCommand notifyTask;
        switch (DeviceManager.bandType) {
            case H705:
                String title = matcher.replaceAll("").trim();
                notifyTask = new NotifyCommand(PhoneStateReceiver.this, NotifyType.PHONE_CALL, title, false);
                DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                break;
            case H706:
            case H707:
            case H709:
                String content = TextUtils.isEmpty(contactName) ? number : contactName;
                notifyTask = new NotifyCommand(PhoneStateReceiver.this, true, content, false);
                DeviceManager.getInstance().sendOrder(new BaseCommand[]{notifyTask});
                break;
        }
    }

    /**
     * Returns the display name of a contact whose stored number, with spaces removed, exactly
     * equals phoneNumber, so a stored "555 010 0000" matches "5550100000" but not "+15550100000".
     */
    private String getContactName(Context context, String phoneNumber) {
        // Without READ_CONTACTS on Android 6.0 and later, the lookup returns an empty string,
        // which callers treat like no match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String name = null;
        try {
            // Queries every phone row with no selection and filters in Java, so the cost grows
            // with the size of the contacts table.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    contactProjection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    number = number.replace(" ", "");
                    // After a match the scan continues while DateUtils.isValidName accepts the
                    // name, so a later matching row can overwrite it; the scan stops at the first
                    // matching name that isValidName rejects and returns that name.
                    if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(number)) {
                        name = cursor.getString(0);
                        if (!DateUtils.isValidName(name)) {
                            break;
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return name;
    }

    /**
     * Every command built here passes this receiver as its callback; when one reports finishing, a
     * CallStateEvent is posted on the default EventBus, while results and timeouts are not acted
     * on.
     */
    @Override
    public void onOrderFinish() {
        EventBus.getDefault().post(new CallStateEvent());
    }

    @Override
    public void onOrderResult(OrderTaskResponse response) {

    }

    @Override
    public void onOrderTimeout(OrderTaskResponse response) {

    }
}
