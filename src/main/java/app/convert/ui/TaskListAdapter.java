/*
 * Feeds a list widget with one row per conversion task, in list order. The adapter keeps its own
 * copy of the tasks. setTasks, addTasks and updateTask change that copy under a shared lock and
 * then call notifyDataSetChanged, so the widget asks again through getCount, getItem and getView.
 * getView reuses a row's RowHolder, which sets the icon, title and visible sections from the
 * task's status and gives each button a fresh click listener for that task. Clicks go through
 * RowClickListener to whatever RowActionListener is set at the moment of the click.
 */
package app.convert.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.logging.DebugLog;
import app.media2.DebouncedClickListener;
import app.resourceids.ViewIds;
import app.resourceids.StringIds;
import app.resourceids.DrawableIds;
import app.resourceids.ColorIds;
import app.resourceids.LayoutIds;
import androidx.core.content.ContextCompat;
import app.convert.model.ConvertTask;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    /**
     * Private copy of the caller's tasks. It is never null after construction, because setTasks
     * either clears it in place or swaps in a new list.
     */
    private List<ConvertTask> tasks;

    /**
     * Guards tasks for the mutating methods and for getItem and getItemId; notifyDataSetChanged is
     * also called while it is held.
     */
    private final Object lock = new Object();
    private RowActionListener listener;
    private LayoutInflater inflater;

    /**
     * Copies the given list, so later changes the caller makes to it do not reach the adapter; a
     * null list gives an empty adapter.
     */
    public TaskListAdapter(Context context, List<ConvertTask> tasks) {
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks == null ? new ArrayList<ConvertTask>() : new ArrayList<ConvertTask>(tasks);
    }

    /**
     * A null argument empties the current list in place; any other list replaces it with a fresh
     * copy. Either way the widget is told to redraw.
     */
    public void setTasks(List<ConvertTask> tasks) {
        synchronized (lock) {
            if (tasks == null) {
                this.tasks.clear();
            } else {
                this.tasks = new ArrayList<ConvertTask>(tasks);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for the row buttons; which button triggers which callback is decided in
     * RowClickListener.
     */
    public interface RowActionListener {
        void onOpen(ConvertTask task);
        void onShare(ConvertTask task);
        void onCancel(ConvertTask task);
    }

    public void setListener(RowActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first stored task with the same index and copies the changeable fields into it, so
     * the stored object keeps its place in the list. A null argument does nothing. When no task
     * matches, the list is left unchanged but a redraw is still requested.
     */
    public void updateTask(ConvertTask newTask) {
        synchronized (lock) {
            if (newTask != null) {
                for (ConvertTask t : tasks) {
                    if (t != null && t.index == newTask.index){
                        DebugLog.log("MultiConvertActivity", "updateProgress updated.id = " + newTask.index);
                        t.duration = newTask.duration;
                        t.progress = newTask.progress;
                        t.status = newTask.status;
                        t.title = newTask.title;
                        t.outputPath = newTask.outputPath;
                        t.errorMessage = newTask.errorMessage;
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public int getCount() {
        return tasks.size();
    }

    /**
     * An out-of-range position gives null instead of throwing, and bind ignores a null task.
     */
    @Override
    public ConvertTask getItem(int position) {
        synchronized (lock) {
            if (position >= 0 && position < tasks.size()) {
                return tasks.get(position);
            } else {
                return null;
            }
        }
    }

    /**
     * The id is the position itself, not anything taken from the task; -1 marks a position outside
     * the list.
     */
    @Override
    public long getItemId(int position) {
        synchronized (lock) {
            if (position >= 0 && position < tasks.size()) {
                return position;
            } else {
                return -1;
            }
        }
    }

    /**
     * Scans in list order and returns the first task whose status is RUNNING, or null when none
     * is.
     */
    public ConvertTask getRunningTask() {
        ConvertTask runningTask = null;
        for (ConvertTask t : tasks) {
            if (t.status == ConvertTask.ConvertStatus.RUNNING) {
                runningTask = t;
                break;
            }
        }
        return runningTask;
    }

    /**
     * Appends after the existing rows, so their positions do not change; a null list returns
     * without a redraw.
     */
    public void addTasks(List<ConvertTask> preparedTasks) {
        synchronized (lock) {
            if (preparedTasks == null) {
                return;
            }
            tasks.addAll(preparedTasks);
            notifyDataSetChanged();
        }
    }

    /**
     * A row is inflated only when the widget offers no view to recycle. The holder is stored as
     * the view's tag, so a recycled view skips the findViewById lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.convertTaskItem, parent, false);
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // If the position is stale, getItem returns null and bind leaves the recycled row showing
        // what it showed before.
        ConvertTask task = getItem(position);
        holder.bind(task);
        return convertView;
    }

    /**
     * Caches a row's child views and paints its fixed colours once, when the row is created, so
     * bind only sets what depends on the task.
     */
    private class RowHolder {
        private View root;
        private AppCompatTextView titleView;
        private AppCompatTextView statusText;
        private FrameLayout runningLayout;
        private LinearLayout successLayout;
        private FrameLayout actionLayout;
        private FrameLayout cancelLayout;
        private FrameLayout openLayout;
        private AppCompatImageView statusIcon;

        RowHolder(View v) {
            // A null view leaves every field null; bind checks root and does nothing for such a
            // holder.
            if (v == null) return;
            root = v;
            titleView = v.findViewById(ViewIds.taskTitle);
            statusText = v.findViewById(ViewIds.statusText);
            runningLayout = v.findViewById(ViewIds.detailLayout);
            successLayout = v.findViewById(ViewIds.successLayout);
            actionLayout = v.findViewById(ViewIds.retryButton);
            cancelLayout = v.findViewById(ViewIds.cancelButton);
            openLayout = v.findViewById(ViewIds.openButton);
            statusIcon = v.findViewById(ViewIds.statusIcon);
            root.setBackgroundColor(ContextCompat.getColor(v.getContext(), ColorIds.taskItemBackground));
            ((ImageView)cancelLayout.findViewById(ViewIds.cancelIcon)).setColorFilter(ContextCompat.getColor(v.getContext(), ColorIds.taskIconTint));
            ((ImageView)openLayout.findViewById(ViewIds.openIcon)).setColorFilter(ContextCompat.getColor(v.getContext(), ColorIds.taskIconTint));
            ((ImageView)actionLayout.findViewById(ViewIds.retryIcon)).setColorFilter(ContextCompat.getColor(v.getContext(), ColorIds.taskIconTint));
            titleView.setTextColor(ContextCompat.getColor(v.getContext(), ColorIds.taskTitleText));
        }

        void bind(final ConvertTask task) {
            if (task == null || root == null) return;

            // Listeners are replaced on every bind because a recycled row may have shown a
            // different task before.
            openLayout.setOnClickListener(new RowClickListener(task));
            cancelLayout.setOnClickListener(new RowClickListener(task));
            actionLayout.setOnClickListener(new RowClickListener(task));

            final Context ctx = root.getContext();
            titleView.setText(task.title);

            final ConvertTask.ConvertStatus status = task.status;

            // Cleared first so a recycled row drops the previous task's message; RUNNING and
            // PENDING set no text of their own.
            statusText.setText(null);

            switch (status) {
                case RUNNING:
                    // The action is disabled once the conversion has reached 100%
                    int progress = task.duration > 0 ? (int)((task.progress / (float)task.duration) * 100) : 0;
                    if (progress>= 100){
                        actionLayout.setEnabled(false);
                    }else {
                        actionLayout.setEnabled(true);
                    }
                    // INVISIBLE keeps the text's space in the layout, unlike GONE.
                    statusText.setVisibility(View.INVISIBLE);
                    runningLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);

                    statusIcon.setImageResource(DrawableIds.icRunning);
                    break;
                case PENDING:
                    statusText.setVisibility(View.INVISIBLE);
                    runningLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                    statusIcon.setImageResource(DrawableIds.icPending);

                    break;
                case SUCCESS:
                    statusText.setText(null);
                    statusText.setVisibility(View.INVISIBLE);
                    actionLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    runningLayout.setVisibility(View.VISIBLE);

                    statusIcon.setImageResource(DrawableIds.icSuccess);
                    break;
                // The only case that makes the status text visible, and the only one that sets its
                // colour, here to the error colour.
                case NO_LEFT_SPACE_ERROR:
                    statusText.setText(ctx.getString(StringIds.noSpaceLeft));
                    statusText.setTextColor(ContextCompat.getColor(ctx, ColorIds.taskErrorText));
                    runningLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);

                    statusIcon.setImageResource(DrawableIds.icFailed);
                    break;
                // The failure message is set but kept invisible, as in CANCEL, so the failed icon
                // is what the row shows.
                case FAIL:
                    statusText.setText(ctx.getString(StringIds.convertFailed));
                    runningLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    statusText.setVisibility(View.INVISIBLE);

                    statusIcon.setImageResource(DrawableIds.icFailed);
                    break;
                case CANCEL:
                    statusText.setText(ctx.getString(StringIds.convertCanceled));
                    runningLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    statusText.setVisibility(View.INVISIBLE);
                    statusIcon.setImageResource(DrawableIds.icFailed);
                    break;
            }
        }
    }
    /**
     * Holds the task of the row it was made for. The outer listener field is read at click time,
     * so a listener set after binding is still used.
     */
    private class RowClickListener extends DebouncedClickListener {
        private ConvertTask task;
        private RowClickListener(ConvertTask task) {
            this.task = task;
        }

        @Override
        public void onSafeClick(View v) {
            // Dispatch is by the clicked view's id, so one class serves all three row buttons.
            final int id = v.getId();
            // retryButton, cancelButton and openButton map to onCancel, onShare and onOpen; other
            // ids and a missing listener are ignored.
            if (id== ViewIds.retryButton) {
                if (listener != null) {
                    listener.onCancel(task);
                }
            } else if (id== ViewIds.cancelButton) {
                if (listener != null) {
                    listener.onShare(task);
                }
            } else if (id == ViewIds.openButton) {
                if (listener != null) {
                    listener.onOpen(task);
                }
            }
        }
    }
}
