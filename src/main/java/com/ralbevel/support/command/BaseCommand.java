/*
 * Common base for band commands. A subclass supplies its bytes through buildRequest. In
 * handleResponse it checks reply byte 1 against its order code, sets result to 1, calls
 * DeviceManager.pollTask, reports response to band and calls executeTask. timeoutTask follows the
 * same three steps through onOrderTimeout while result is still not 1.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;

public abstract class BaseCommand {
    public int result;
    public long timeoutMillis = 5000L;
    public OrderCallback band;
    public OrderType commandCode;
    public OrderTaskResponse response;
    public OperationType direction;
    // 未成功时按超时处理
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // A result of 1 marks a command as already answered, so a later run of this task does
            // nothing.
            if (result != 1) {
                // A subclass can override handleTimeout to return false, which skips pollTask, the
                // timeout callback and executeTask.
                if (handleTimeout()) {
                    DeviceManager.getInstance().pollTask();
                    band.onOrderTimeout(response);
                    DeviceManager.getInstance().executeTask(band);
                }
            }
        }
    };

    public BaseCommand(OperationType direction, OrderType commandCode, OrderCallback band, int orderFlag) {
        this.response = new OrderTaskResponse();
        this.direction = direction;
        this.commandCode = commandCode;
        this.band = band;
        this.response.orderType = commandCode;
        // flag is the orderFlag argument; every command shown passes 3.
        this.response.flag = orderFlag;

    }

    public abstract byte[] buildRequest();

    public void setResponse(OrderTaskResponse response) {
        this.response = response;
    }

    public OrderType getCommandCode() {
        return this.commandCode;
    }

    public boolean handleTimeout() {
        AppLogger.info(commandCode.getOrderName() + "超时");
        return true;
    }

    /**
     * Default ignores replies, so a command that doesn't override this never sets result itself
     * and stays open to timeoutTask.
     */
    public void handleResponse(byte[] value) {
    }
}
