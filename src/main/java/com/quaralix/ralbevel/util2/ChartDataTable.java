/*
 * Serves a list of object rows through the Android Cursor interface, entirely in memory. addRows
 * copies each row into a fixed-width Row sized by the column names, then notifies registered
 * DataSetObservers once. The shared position field selects the row that every getter reads.
 * Numeric getters all go through getDouble, which parses the value's string form, while getType
 * infers the field type from the class of the stored object. close empties the rows and resets
 * position to -1, the value isClosed checks.
 */
package com.quaralix.ralbevel.util2;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory {@link Cursor} over a list of rows with fixed column names.
 */
public class ChartDataTable implements Cursor {
    private String[] columnNames;
    /**
     * Wrapped so that each add, get and clear is synchronized on its own; position and the
     * observer list are not guarded.
     */
    private List<Row> rows = Collections.synchronizedList(new ArrayList<Row>());
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    private Bundle extras = new Bundle();
    private Uri notificationUri;
    /**
     * -1 means there is no current row: before the first addRows and after close.
     */
    private int position = -1;

    private static class Row {
        private Object[] values;
    }

    /**
     * The array is kept by reference and fixes the width of every row added later.
     */
    public ChartDataTable(String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * Observers are told once per call, after the whole batch and not per row; an empty list still
     * notifies them.
     */
    public void addRows(List<Object[]> rows) {
        for (Object[] row : rows) {
            addRow(row);
        }
        notifyObservers();
    }


    private void addRow(Object[] row) {
        Row myRow = new Row();
        myRow.values = new Object[this.columnNames.length];
        // Each row is fitted to the column count. With three columns, a five-value row keeps its
        // first three values, and a two-value row leaves the third value null.
        int rl = (row.length > myRow.values.length) ? myRow.values.length : row.length;
        System.arraycopy(row, 0, myRow.values, 0, rl);
        boolean isFirst = (rows.size() == 0);
        rows.add(myRow);
        // Moving onto the first row lets getters work right after the first add without calling
        // moveToFirst; later adds leave position where it was.
        if (isFirst)
            position = 0; // move position onto first record
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean move(int offset) {
        int pos = position + offset;
        // An out-of-range target returns false. A target past the end leaves position just after
        // the last row, so isAfterLast becomes true; a target before the start leaves it untouched.
        if (pos >= rows.size()) {
            position = rows.size();
            return false;
        }
        if (pos < 0)
            return false;
        position = pos;
        return true;
    }

    @Override
    public boolean moveToPosition(int pos) {
        if (pos < 0 || pos >= rows.size())
            return false;
        position = pos;
        return true;
    }

    @Override
    public boolean moveToFirst() {
        if (rows.size() == 0)
            return false;
        position = 0;
        return true;
    }

    @Override
    public boolean moveToLast() {
        if (rows.size() == 0)
            return false;
        position = rows.size() - 1;
        return true;
    }

    @Override
    public boolean moveToNext() {
        return move(1);
    }

    @Override
    public boolean moveToPrevious() {
        return move(-1);
    }

    @Override
    public boolean isFirst() {
        return position == 0;
    }

    @Override
    public boolean isLast() {
        return position == rows.size() - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        return position < 0;
    }

    @Override
    public boolean isAfterLast() {
        return position >= rows.size();
    }

    @Override
    public int getColumnIndex(String name) {
        // Matches without regard to case and returns the first hit, so with columns
        // {"Step","step"}, asking for "STEP" gives 0; with no match the result is -1.
        int i = 0;
        for (String n : columnNames) {
            if (n.equalsIgnoreCase(name))
                return i;
            i += 1;
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String arg0) {
        int i = getColumnIndex(arg0);
        if (i == -1)
            throw new IllegalArgumentException();
        return i;
    }

    @Override
    public String getColumnName(int index) {
        return columnNames[index];
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Like the other getters, this reads rows.get(position), so position must be on a valid row;
     * at -1 the list lookup throws.
     */
    @Override
    public byte[] getBlob(int index) {
        if (isNull(index))
            return null;
        return (byte[]) (rows.get(position).values[index]);
    }

    @Override
    public String getString(int index) {
        if (isNull(index))
            return null;
        // Any non-null value becomes text through String.valueOf; for example, an Integer 42
        // becomes "42".
        return String.valueOf(rows.get(position).values[index]);
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        char[] data;
        Object value = rows.get(position).values[columnIndex];
        if (value == null) {
            buffer.sizeCopied = 0;
            return;
        }
        if (value instanceof byte[])
            data = new String((byte[]) value).toCharArray();
        else
            data = String.valueOf(value).toCharArray();
        // The caller's array is reused when it fits; otherwise it is replaced by the new char
        // array. With a 4-char buffer and the value "hello", buffer.data becomes a new 5-char
        // array and sizeCopied is 5.
        if (buffer.data.length >= data.length) {
            System.arraycopy(data, 0, buffer.data, 0, data.length);
            buffer.sizeCopied = data.length;
        } else {
            buffer.data = data;
            buffer.sizeCopied = data.length;
        }
    }

    @Override
    public short getShort(int index) {
        return (short) getDouble(index);
    }

    @Override
    public int getInt(int index) {
        return (int) getDouble(index);
    }

    @Override
    public long getLong(int index) {
        return (long) getDouble(index);
    }

    @Override
    public float getFloat(int index) {
        return (float) getDouble(index);
    }

    /**
     * All numeric getters go through text: an Integer 7 gives "7" and then 7.0, and getInt of a
     * stored 7.9 truncates to 7. A null value becomes "null" and makes parseDouble throw
     * NumberFormatException, so check isNull first.
     */
    @Override
    public double getDouble(int index) {
        return Double.parseDouble(String.valueOf(rows.get(position).values[index]));
    }

    @Override
    public int getType(int index) {
        // The type comes from the Java class: whole-number boxes are INTEGER, Float and Double are
        // FLOAT, byte[] is BLOB, and anything else, such as a Boolean, is STRING.
        Object value = rows.get(position).values[index];
        if (value == null) {
            return Cursor.FIELD_TYPE_NULL;
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            return Cursor.FIELD_TYPE_INTEGER;
        } else if (value instanceof Float || value instanceof Double) {
            return Cursor.FIELD_TYPE_FLOAT;
        } else if (value instanceof byte[]) {
            return Cursor.FIELD_TYPE_BLOB;
        } else {
            return Cursor.FIELD_TYPE_STRING;
        }
    }



    @Override
    public boolean isNull(int index) {
        return (rows.get(position).values[index] == null);
    }

    @Override
    public void deactivate() {
    }

    @Override
    public boolean requery() {
        return true;
    }

    @Override
    public void close() {
        // After close, a later addRows puts position back on row 0, just as for a new table.
        rows.clear();
        position = -1;
    }

    @Override
    public boolean isClosed() {
        // Depends on position alone, so a table that has never had rows also reports closed.
        return position == -1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only these observers are ever notified, and only from addRows; content observers are
        // ignored.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        notificationUri = uri;
    }

    @Override
    public Uri getNotificationUri() {
        return notificationUri;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public void setExtras(Bundle extras) {
        // Merges into the existing bundle, so keys set earlier survive unless they are
        // overwritten.
        this.extras.putAll(extras);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public Bundle respond(Bundle extras) {
        // Returns the request bundle unchanged.
        return extras;
    }

    private void notifyObservers() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
