/*
 * Abstract RecyclerView adapter base that builds one LayoutInflater from the constructor's context
 * and hands it to subclasses through getInflater, so row inflation reuses it.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class LayoutInflaterAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    private LayoutInflater inflater;

    public LayoutInflaterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
