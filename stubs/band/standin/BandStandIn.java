/*
 * STAND-IN FOR THE BAND (a device, not rebuilt). It plays the bracelet under Robolectric's Bluetooth
 * shadows, for tests and the screen runner only: it advertises with a name and manufacturer data
 * (match code and band type code, as AddBandActivity reads them), accepts the GATT connection and
 * the service discovery that DeviceManager asks for, and answers each frame the SDK's commands write
 * with the reply frame that command's handleResponse parses. Its replies come from its own state:
 * settings written are kept and read back, step records are the ones the run gives it, uploads are
 * kept as received. The frame layouts are the ones the commands build and parse; nothing here comes
 * from any maker's firmware.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderType;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandStandIn {
    /** A day's step summary as the band keeps it. */
    public static class StepDay {
        final Calendar day;
        final int steps, calories, distanceTenths, sportMinutes;

        public StepDay(Calendar day, int steps, int calories, int distanceTenths, int sportMinutes) {
            this.day = day;
            this.steps = steps;
            this.calories = calories;
            this.distanceTenths = distanceTenths;
            this.sportMinutes = sportMinutes;
        }
    }

    /** A night's sleep: its span and its stages, "01" light, "10" deep, "00" awake. */
    public static class SleepSession {
        final Calendar start, end;
        final List<String> stages;

        public SleepSession(Calendar start, Calendar end, List<String> stages) {
            this.start = start;
            this.end = end;
            this.stages = stages;
        }
    }

    /** A heart-rate sample. */
    public static class HeartRateSample {
        final Calendar time;
        final int value;

        public HeartRateSample(Calendar time, int value) {
            this.time = time;
            this.value = value;
        }
    }

    public final String mac;
    public final String name;
    public final String matchCode;
    /** Setting: the band's model; it decides the version reply. */
    public BandType bandType;
    /** Setting: the firmware version, major.minor.build; the build is the last segment of the version reply. */
    public int firmwareMajor = 1;
    public int firmwareMinor = 0;
    public int firmwareBuild = 30;
    /** Setting: an H701's version reply says whether it keeps its settings (false: the app keeps them). */
    public boolean keepsSettings = true;
    public int battery = 80;
    /** Setting: false and the band ignores every frame (a band that does not answer). */
    public boolean answering = true;
    /** Setting: false and a connection attempt fails, as with a band out of range. */
    public boolean inRange = true;
    /** Setting: false and the band connects but never finishes service discovery. */
    public boolean discovers = true;
    /** Setting: false and a write is never confirmed, as when the link drops while it is on the air. */
    public boolean confirmsWrites = true;

    // state written by the app and read back
    public int timeFormat;
    public int unitType;
    public int lastScreen;
    public int dial = 1;
    /** The step goal last written, or the band's default. */
    public int stepTarget = 8000;
    public int heartRateInterval;
    public int language;
    public int vibration = 1;
    public int alphaLevel = 5;
    public int displayByte = 0x3F;
    public int sitSwitch;
    public int[] sitTimes = {9, 0, 22, 0};
    public final byte[] alarmSlots = new byte[32];
    public boolean closed;
    public final List<String> messages = new ArrayList<>();
    /** Payloads of the 0xB2 writes by order code. */
    public final Map<Integer, byte[]> writes = new HashMap<>();
    /** Records the run gives the band, sent with the step-record reply. */
    public final List<StepDay> stepDays = new ArrayList<>();
    public final List<SleepSession> sleepSessions = new ArrayList<>();
    public final List<HeartRateSample> heartRates = new ArrayList<>();
    /** Bytes of the upload in progress, and of the last one checked. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public byte[] lastUpload;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;

    public BandStandIn(Context context, String mac, String name, String matchCode, BandType bandType) {
        this.context = context;
        this.mac = mac;
        this.name = name;
        this.matchCode = matchCode;
        this.bandType = bandType;
        for (int i = 0; i < 8; i++) alarmSlots[i * 4] = 0x03;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Switches the phone's Bluetooth on and starts advertising; a scan running now sees the band. */
    public void advertise() {
        BluetoothAdapter adapter = adapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
        ScanResult result = new ScanResult(device, scanRecord(), -60, System.nanoTime());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private ScanRecord scanRecord() {
        byte[] nameBytes = name.getBytes();
        byte[] info = hex(matchCode + bandType.getCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(info.length + 3);
        out.write(0xFF);
        out.write(0x5A);
        out.write(0x00);
        out.write(info, 0, info.length);
        return ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, out.toByteArray()));
    }

    private void onConnect(BluetoothGatt gatt) {
        this.gatt = gatt;
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        if (!inRange) {
            // the attempt fails as Android reports it: status 133, disconnected
            final BluetoothGattCallback phoneCallback = shadowGatt.getGattCallback();
            handler.post(() -> phoneCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        phone = app;
        BluetoothGattService service = new BluetoothGattService(DeviceManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(DeviceManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(DeviceManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(DeviceManager.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                if (discovers) app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] frame = characteristic.getValue().clone();
                if (!confirmsWrites) return;
                app.onCharacteristicWrite(g, characteristic, status);
                if (!answering) return;
                for (byte[] reply : answer(frame)) {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        handler.post(() -> shadowGatt.notifyConnection(mac));
    }

    /** The band sends today's running step count on its own, as it does while the wearer walks. */
    public void pushCurrentSteps(int steps, int calories, int distanceTenths, int sportMinutes) {
        byte[] frame = frame(0xB5, 0x04, 0x0A, steps >>> 24, steps >>> 16, steps >>> 8, steps,
                calories >>> 8, calories, distanceTenths >>> 8, distanceTenths, sportMinutes >>> 8, sportMinutes);
        notify.setValue(frame);
        phone.onCharacteristicChanged(gatt, notify);
    }

    /** The band drops the link (out of range, switched off). */
    public void dropConnection() {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.notifyDisconnection(mac);
    }

    /** The replies to one frame the phone wrote. */
    List<byte[]> answer(byte[] f) {
        List<byte[]> replies = new ArrayList<>();
        int head = f[0] & 0xFF;
        switch (head) {
            case 0x16:
                answerQuery(f, replies);
                break;
            case 0x11:
                replies.add(frame(0x11, 0x11));
                break;
            case 0x23:
                unitType = f[1];
                replies.add(frame(0x23, 0x23));
                break;
            case 0x24:
                timeFormat = f[1];
                replies.add(frame(0x24, 0x24));
                break;
            case 0x25:
                replies.add(frame(0x25, 0x25));
                break;
            case 0x26:
                System.arraycopy(f, 2, alarmSlots, f[1] == 0 ? 0 : 16, 16);
                replies.add(frame(0x26, 0x26));
                break;
            case 0x27:
                lastScreen = f[1];
                replies.add(frame(0x27, 0x27));
                break;
            case 0x2A:
                sitSwitch = (f[2] & 0x80) != 0 ? 1 : 0;
                sitTimes = new int[]{f[3], f[4], f[5], f[6]};
                replies.add(frame(0x2A, 0x2A));
                break;
            case 0x17:
                replies.add(frame(0x17, 0x02));
                break;
            case 0x29:
                byte[] packet = Arrays.copyOfRange(f, 3, 20);
                byte[] crc = crc16(packet);
                if (crc[0] == f[1] && crc[1] == f[2]) received.write(packet, 0, packet.length);
                break;
            case 0x28:
                answerCrcCheck(f, replies);
                break;
            case 0x9D:
            case 0x9E:
            case 0x9F:
            case 0xA0:
            case 0xA1:
            case 0xA2:
            case 0xA3:
            case 0xA4:
            case 0xA5:
            case 0xA8:
                messages.add(new String(f, 4, f[3]));
                break;
            case 0xB0:
                answerRead(f[1] & 0xFF, replies);
                break;
            case 0xB2:
                writes.put(f[1] & 0xFF, Arrays.copyOfRange(f, 3, 3 + f[2]));
                if ((f[1] & 0xFF) == OrderType.Z_WRITE_TIME_FORMAT.getOrderCode()) timeFormat = f[3];
                if ((f[1] & 0xFF) == OrderType.Z_WRITE_UNIT_TYPE.getOrderCode()) unitType = f[3];
                if ((f[1] & 0xFF) == OrderType.Z_WRITE_DIAL.getOrderCode()) dial = f[3];
                if ((f[1] & 0xFF) == OrderType.Z_WRITE_BRIGHTNESS.getOrderCode()) alphaLevel = f[3];
                if ((f[1] & 0xFF) == OrderType.Z_WRITE_STEP_TARGET.getOrderCode()) {
                    stepTarget = (f[3] & 0xFF) << 16 | (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
                }
                replies.add(frame(0xB2, f[1], 0x01, 0x00));
                break;
            default:
                break;
        }
        return replies;
    }

    private void answerQuery(byte[] f, List<byte[]> replies) {
        int code = f[1] & 0xFF;
        if (code == OrderType.getBatteryDailyStepCount.getOrderCode()) {
            replies.add(frame(code, stepDays.size(), 0, battery));
        } else if (code == OrderType.getAllSteps.getOrderCode()) {
            for (int i = 0; i < stepDays.size(); i++) {
                StepDay d = stepDays.get(i);
                replies.add(frame(code, i, d.day.get(Calendar.YEAR) - 2000, d.day.get(Calendar.MONTH) + 1,
                        d.day.get(Calendar.DAY_OF_MONTH), d.steps >>> 24, d.steps >>> 16, d.steps >>> 8, d.steps,
                        d.calories >>> 8, d.calories, d.distanceTenths >>> 8, d.distanceTenths,
                        d.sportMinutes >>> 8, d.sportMinutes));
            }
            if (stepDays.isEmpty()) replies.add(frame(code, 0));
        } else if (code == OrderType.getFirmwareVersion.getOrderCode()) {
            replies.add(frame(code, firmwareMajor, firmwareMinor, firmwareBuild));
        } else if (code == OrderType.getInnerVersion.getOrderCode()) {
            if (bandType == BandType.H701) {
                replies.add(frame(0x16, code, 0x01, keepsSettings ? 1 : 0, firmwareBuild));
            } else {
                int model = Integer.parseInt(bandType.getCode().substring(2), 16);
                replies.add(frame(0x16, code, 0, model, 0, 1, firmwareBuild >>> 8, firmwareBuild));
            }
        } else if (code == OrderType.getSleepHeartCount.getOrderCode()) {
            int recordFrames = 0;
            for (SleepSession session : sleepSessions) recordFrames += stageFrames(session).size();
            replies.add(frame(0x16, code, sleepSessions.size(), recordFrames, heartRates.size()));
        } else if (code == OrderType.getAllSleepRecord.getOrderCode()) {
            answerSleep(code, replies);
        } else if (code == OrderType.setHeartRateInterval.getOrderCode()) {
            heartRateInterval = f[2] & 0xFF;
            replies.add(frame(0x16, code));
        } else if (code == OrderType.setFunctionDisplay.getOrderCode()) {
            displayByte = f[5] & 0xFF;
            replies.add(frame(0x16, code));
        } else if (code == OrderType.RESET_DATA.getOrderCode()) {
            stepDays.clear();
            sleepSessions.clear();
            heartRates.clear();
            replies.add(frame(0x16, code));
        } else if (code == OrderType.CLOSE_BAND.getOrderCode()) {
            closed = true;
            replies.add(frame(0x16, code));
        }
    }

    /** Sleep spans, then their stages four to a byte (first stage in the low bits), then heart rates three to a frame. */
    private void answerSleep(int code, List<byte[]> replies) {
        for (int id = 0; id < sleepSessions.size(); id++) {
            SleepSession session = sleepSessions.get(id);
            int minutes = (int) ((session.end.getTimeInMillis() - session.start.getTimeInMillis()) / 60000);
            byte[] reply = new byte[19];
            reply[0] = (byte) code;
            reply[1] = 1;
            reply[2] = (byte) id;
            putTime(reply, 3, session.start);
            putTime(reply, 8, session.end);
            reply[17] = (byte) (minutes >>> 8);
            reply[18] = (byte) minutes;
            replies.add(reply);
        }
        for (int id = 0; id < sleepSessions.size(); id++) {
            for (byte[] chunk : stageFrames(sleepSessions.get(id))) {
                byte[] reply = new byte[5 + chunk.length];
                reply[0] = (byte) code;
                reply[1] = 2;
                reply[2] = (byte) id;
                reply[4] = (byte) chunk.length;
                System.arraycopy(chunk, 0, reply, 5, chunk.length);
                replies.add(reply);
            }
        }
        for (int i = 0; i < heartRates.size(); i += 3) {
            byte[] reply = new byte[20];
            reply[0] = (byte) code;
            reply[1] = 3;
            for (int slot = 0; slot < 3 && i + slot < heartRates.size(); slot++) {
                HeartRateSample sample = heartRates.get(i + slot);
                putTime(reply, 2 + slot * 6, sample.time);
                reply[7 + slot * 6] = (byte) sample.value;
            }
            replies.add(reply);
        }
        if (replies.isEmpty()) replies.add(frame(code, 0));
    }

    private static List<byte[]> stageFrames(SleepSession session) {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        for (int i = 0; i < session.stages.size(); i += 4) {
            int b = 0;
            for (int j = 0; j < 4 && i + j < session.stages.size(); j++) {
                b |= Integer.parseInt(session.stages.get(i + j), 2) << (j * 2);
            }
            packed.write(b);
        }
        byte[] all = packed.toByteArray();
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < all.length; i += 15) chunks.add(Arrays.copyOfRange(all, i, Math.min(all.length, i + 15)));
        return chunks;
    }

    private static void putTime(byte[] out, int at, Calendar time) {
        out[at] = (byte) (time.get(Calendar.YEAR) - 2000);
        out[at + 1] = (byte) (time.get(Calendar.MONTH) + 1);
        out[at + 2] = (byte) time.get(Calendar.DAY_OF_MONTH);
        out[at + 3] = (byte) time.get(Calendar.HOUR_OF_DAY);
        out[at + 4] = (byte) time.get(Calendar.MINUTE);
    }

    private void answerRead(int code, List<byte[]> replies) {
        if (code == OrderType.READ_ALARMS.getOrderCode()) {
            for (int half = 0; half < 2; half++) {
                byte[] reply = new byte[19];
                reply[0] = (byte) 0xB0;
                reply[1] = (byte) code;
                reply[2] = (byte) half;
                System.arraycopy(alarmSlots, half * 16, reply, 3, 16);
                replies.add(reply);
            }
        } else if (code == OrderType.READ_SETTING.getOrderCode()) {
            replies.add(frame(0xB0, code, 6, timeFormat == 0 ? 1 : 0, language, displayByte, vibration, alphaLevel, heartRateInterval));
        } else if (code == OrderType.Z_READ_DIAL.getOrderCode()) {
            replies.add(frame(0xB0, code, 1, dial));
        } else if (code == OrderType.Z_READ_STEP_TARGET.getOrderCode()) {
            replies.add(frame(0xB0, code, 3, stepTarget >>> 16, stepTarget >>> 8, stepTarget));
        } else if (code == OrderType.READ_SIT_ALERT.getOrderCode()) {
            replies.add(frame(0xB0, code, 5, sitSwitch, sitTimes[0], sitTimes[1], sitTimes[2], sitTimes[3]));
        }
    }

    /** The phone asks the CRC of what arrived: the CRC, then the share of the announced length. */
    private void answerCrcCheck(byte[] f, List<byte[]> replies) {
        int address = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
        int length = ((f[3] & 0xFF) << 24) | ((f[4] & 0xFF) << 16) | ((f[5] & 0xFF) << 8) | (f[6] & 0xFF);
        byte[] all = received.toByteArray();
        int end = Math.min(all.length, address + length);
        byte[] image = Arrays.copyOfRange(all, Math.min(address, end), end);
        byte[] crc = crc16(image);
        replies.add(frame(0xA6, crc[0], crc[1]));
        replies.add(frame(0xA7, length == 0 ? 100 : image.length * 100 / length));
        lastUpload = image;
        received.reset();
    }

    private static byte[] frame(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        return out;
    }

    /** CRC-16 with polynomial 0x1021 from 0xFFFF, high byte first. */
    static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
