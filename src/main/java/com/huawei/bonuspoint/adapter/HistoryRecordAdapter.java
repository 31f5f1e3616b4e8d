/*
 * Feeds a RecyclerView with history records followed by exactly one footer row. The item count is
 * always records.size() + 1, so the position equal to records.size() is the footer, and the view
 * type chooses between the two holders. loadType, set through setLoadType, decides which footer
 * view is shown. The footer's error view forwards clicks to the listener given to the constructor,
 * so the owner can retry. Record rows show the date, task name, time and point change of their
 * record.
 */
package com.huawei.bonuspoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.QueryHistoryRecordResponse;

import com.huawei.bonuspoint.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 积分历史记录 Adapter: one row per record, with a date header where isTimeShow is set, and a last
 * footer row showing the load state (1 loading, 2 default, 3 finished, 4 error).
 */
public class HistoryRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_RECORD = 0;

    private static final int TYPE_FOOTER = 1;

    private static final int LOAD_TYPE_LOADING = 1;

    /**
     * State 2 has no constant of its own; it hides all three footer views.
     */
    private static final int LOAD_TYPE_FINISHED = 3;

    private static final int LOAD_TYPE_ERROR = 4;

    private final Context context;

    /**
     * The caller's list is kept without copying. After changing it the caller must notify the
     * adapter, or the positions and the footer index fall out of step.
     */
    private final List<QueryHistoryRecordResponse.PointBriefInfo> records;

    private final View.OnClickListener onClickListener;

    /**
     * The adapter starts in the loading state, so the footer shows its loading view until
     * setLoadType is first called.
     */
    private int loadType = LOAD_TYPE_LOADING;

    public HistoryRecordAdapter(Context context, List<QueryHistoryRecordResponse.PointBriefInfo> records,
        View.OnClickListener onClickListener) {
        this.context = context;
        this.records = records;
        this.onClickListener = onClickListener;
    }

    /**
     * Sets the footer state and refreshes the list.
     *
     * @param loadType 1 loading, 2 default, 3 finished, 4 error
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
        // The full refresh rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 records, positions 0 to 2 are records and 3 is the footer. With an empty
        // list, position 0 is the footer alone.
        return position == records.size() ? TYPE_FOOTER : TYPE_RECORD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.history_load_footer, parent, false);
            // Only the error view gets the listener, so a tap reaches it only while that view is
            // visible.
            view.findViewById(R.id.ry_load_error).setOnClickListener(onClickListener);
            return new FooterHolder(view);
        }
        return new RecordHolder(inflater.inflate(R.layout.history_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            footer.loadingView.setVisibility(loadType == LOAD_TYPE_LOADING ? View.VISIBLE : View.GONE);
            footer.finishedView.setVisibility(loadType == LOAD_TYPE_FINISHED ? View.VISIBLE : View.GONE);
            footer.errorView.setVisibility(loadType == LOAD_TYPE_ERROR ? View.VISIBLE : View.GONE);
            return;
        }
        RecordHolder row = (RecordHolder) holder;
        QueryHistoryRecordResponse.PointBriefInfo record = records.get(position);
        // Every row sets its date text, but only rows flagged isTimeShow show it, which gives one
        // date header per group as the data marks it.
        row.dateView.setVisibility(record.isTimeShow() ? View.VISIBLE : View.GONE);
        long time = record.getTimeStamp();
        // format treats the long as milliseconds since the epoch and uses the device's default
        // time zone and locale; the same value feeds the HH:mm time below.
        row.dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time));
        row.nameView.setText(record.getTaskName());
        row.timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time));
        row.pointView.setText(record.getChangePoint());
    }

    @Override
    public int getItemCount() {
        return records.size() + 1;
    }

    /**
     * 记录行
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView dateView;

        final TextView nameView;

        final TextView timeView;

        final TextView pointView;

        /**
         * The four text views are looked up once per holder, so binding does no view search.
         */
        RecordHolder(@NonNull View view) {
            super(view);
            dateView = view.findViewById(R.id.history_item_date);
            nameView = view.findViewById(R.id.history_item_name);
            timeView = view.findViewById(R.id.history_item_time);
            pointView = view.findViewById(R.id.history_item_point);
        }
    }

    /**
     * 加载状态尾行
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        final View loadingView;

        final View finishedView;

        final View errorView;

        /**
         * These are the same views whose visibility onBindViewHolder toggles by loadType;
         * ry_load_error is also the one that got the click listener.
         */
        FooterHolder(@NonNull View view) {
            super(view);
            loadingView = view.findViewById(R.id.ry_loading);
            finishedView = view.findViewById(R.id.ry_load_finished);
            errorView = view.findViewById(R.id.ry_load_error);
        }
    }
}
