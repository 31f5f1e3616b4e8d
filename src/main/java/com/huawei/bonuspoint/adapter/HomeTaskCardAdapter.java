/*
 * Binds a list of TaskInfo to task cards showing the icon, description, goal, a points string, a
 * progress string and a done mark. The two strings are built from string resources. A click on a
 * card reports the card's current adapter position to the listener set with
 * setOnItemClickListener; without a listener, clicks are ignored.
 */
package com.huawei.bonuspoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TaskInfo;

import com.huawei.bonuspoint.R;

import java.util.List;

/**
 * 首页任务卡片 Adapter. A task state of 2 or 3 means done.
 */
public class HomeTaskCardAdapter extends RecyclerView.Adapter<HomeTaskCardAdapter.ViewHolder> {
    /**
     * States 2 and 3 both count as done; any other value hides the done mark.
     */
    private static final int STATE_DONE = 2;

    private static final int STATE_DONE_REPORTED = 3;

    /**
     * The list is kept as given; after changing it the caller must notify the adapter.
     */
    private final List<TaskInfo> tasks;

    private final Context context;

    /**
     * May stay null. The click handler reads it at click time, so a listener set after the cards
     * exist still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 任务卡片点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HomeTaskCardAdapter(List<TaskInfo> tasks, Context context) {
        this.tasks = tasks;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_task_card_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One click listener is attached per created view. It reads the holder's position when
        // clicked, not when created, so a recycled card reports the row it shows at that moment.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is being changed, and
                // the listener receives that value unchanged.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskInfo task = tasks.get(position);
        holder.iconView.setImageResource(task.getIconRes());
        holder.nameView.setText(task.getDescription());
        holder.goalView.setText(task.getGoal());
        holder.pointsView.setText(context.getString(R.string.home_task_points, task.getPoint()));
        // home_task_progress takes the progress first and the target second, for example 3 and 5
        // when three of five are done.
        holder.progressView.setText(context.getString(R.string.home_task_progress, task.getProgress(), task.getTarget()));
        boolean isDone = task.getTaskState() == STATE_DONE || task.getTaskState() == STATE_DONE_REPORTED;
        holder.doneView.setVisibility(isDone ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * 任务卡片
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        final TextView nameView;

        final TextView goalView;

        final TextView pointsView;

        final TextView progressView;

        final TextView doneView;

        ViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.task_icon);
            nameView = view.findViewById(R.id.task_name);
            goalView = view.findViewById(R.id.task_goal);
            pointsView = view.findViewById(R.id.task_points);
            progressView = view.findViewById(R.id.task_progress);
            doneView = view.findViewById(R.id.task_done);
        }
    }
}
