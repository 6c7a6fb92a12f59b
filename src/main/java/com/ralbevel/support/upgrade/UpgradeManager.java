package com.ralbevel.support.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.CrcVerifyCommand;
import com.ralbevel.support.command.GetCrcVerifyResultCommand;
import com.ralbevel.support.entity.CrcVerifyResult;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * @Description 向手环发送文件（表盘背景）：按17字节分包，每包带CRC16，发完后用CRC校验整份文件
 */
public class UpgradeManager implements OrderCallback {
    public interface UpgradeListener {
        /**
         * @param errorCode 1 文件不存在，2 MAC地址为空，3 其他失败
         */
        void onError(int errorCode);

        void onProgress(int percent);

        void onSuccess();
    }

    static final int PACKET_SIZE = 17;
    static final long PACKET_INTERVAL_MILLIS = 20;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpgradeListener listener;
    private byte[] content;
    private int sent;
    private boolean cancelled;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    public void start(String filePath, String mac, UpgradeListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            listener.onError(1);
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            listener.onError(2);
            return;
        }
        try {
            content = readFile(filePath);
        } catch (IOException e) {
            AppLogger.error("读取文件失败：" + e.getMessage());
            listener.onError(3);
            return;
        }
        if (content.length == 0 || !DeviceManager.getInstance().isDeviceConnected(context, mac)) {
            listener.onError(3);
            return;
        }
        sent = 0;
        cancelled = false;
        handler.post(sendPacket);
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        handler.removeCallbacks(sendPacket);
    }

    private final Runnable sendPacket = new Runnable() {
        @Override
        public void run() {
            if (cancelled) return;
            byte[] packet = Arrays.copyOfRange(content, sent, sent + PACKET_SIZE);
            DeviceManager.getInstance().sendDirectOrder(new GetCrcVerifyResultCommand(UpgradeManager.this, crc16(packet), packet));
            sent = Math.min(content.length, sent + PACKET_SIZE);
            listener.onProgress(sent * 100 / content.length);
            if (sent < content.length) {
                handler.postDelayed(this, PACKET_INTERVAL_MILLIS);
            } else {
                DeviceManager.getInstance().sendOrder(new CrcVerifyCommand(UpgradeManager.this, 0, content.length));
            }
        }
    };

    @Override
    public void onOrderResult(OrderTaskResponse response) {
        if (cancelled || !(response instanceof CrcVerifyResult)) return;
        CrcVerifyResult result = (CrcVerifyResult) response;
        // 0xa6 带回手环算出的CRC，0xa7 带回接收进度，收到 0xa7 时校验结束
        if (result.status != 0xa7) return;
        cancelled = true;
        if (result.progress == 100 && Arrays.equals(crc16(content), result.crc)) {
            listener.onSuccess();
        } else {
            listener.onError(3);
        }
    }

    @Override
    public void onOrderTimeout(OrderTaskResponse response) {
        if (cancelled) return;
        cancelled = true;
        listener.onError(3);
    }

    @Override
    public void onOrderFinish() {
    }

    private static byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream input = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = input.read(data, offset, data.length - offset);
                if (read < 0) break;
                offset += read;
            }
        }
        return data;
    }

    /**
     * CRC-16/CCITT（多项式 0x1021，初值 0xFFFF），高字节在前
     */
    static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
