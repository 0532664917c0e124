/*
 * Shows conversion results in a RecyclerView, one row per task. It uses the same row layout as the
 * task list, but with history colours and the retry button hidden. The adapter holds the caller's
 * list itself rather than a copy, so changes to that list appear on the next bind once the caller
 * notifies the adapter. Each bind sets the title to the output file's name and picks the visible
 * sections from the task status and from whether the output file still exists. Open and share
 * clicks report through ActionListener, which is looked up when the click happens.
 */
package app.convert.ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.FileDeleter;
import app.media2.DebouncedClickListener;
import app.resourceids.ViewIds;
import app.resourceids.StringIds;
import app.resourceids.DrawableIds;
import app.resourceids.ColorIds;
import app.resourceids.LayoutIds;
import androidx.core.content.ContextCompat;
import app.convert.model.ConvertTask;

import java.io.File;
import java.util.List;

public class TaskRecyclerAdapter extends RecyclerView.Adapter<TaskRecyclerAdapter.TaskViewHolder> {
    /**
     * Shared with the caller rather than copied, so edits the caller makes show up on the next
     * bind.
     */
    private List<ConvertTask> tasks;
    private ActionListener listener;

    public TaskRecyclerAdapter(List<ConvertTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * Callbacks for the two buttons this list keeps visible.
     */
    public interface ActionListener {
        void onOpen(ConvertTask task);
        void onShare(ConvertTask task);
    }

    @Override
    public int getItemCount() { return tasks.size(); }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.convertTaskItem, parent, false);
        return new TaskViewHolder(view);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title, statusText;
        FrameLayout cancelLayout, openLayout, progressLayout, successLayout;
        ImageView statusIcon;
        /**
         * The status text's colours as inflated, saved before any bind so that a recycled row can
         * have the error colour undone.
         */
        ColorStateList statusColors;

        TaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.taskTitle);
            successLayout = itemView.findViewById(ViewIds.detailLayout);
            cancelLayout = itemView.findViewById(ViewIds.cancelButton);
            openLayout = itemView.findViewById(ViewIds.openButton);
            statusIcon = itemView.findViewById(ViewIds.statusIcon);
            progressLayout = itemView.findViewById(ViewIds.messageLayout);
            statusText = itemView.findViewById(ViewIds.statusText);
            statusColors = statusText.getTextColors();

            // Retry is not offered in this list
            itemView.findViewById(ViewIds.retryButton).setVisibility(View.GONE);

            // Fixed colours are applied once per holder, not on each bind.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), ColorIds.historyItemBackground));
            ((ImageView)cancelLayout.findViewById(ViewIds.cancelIcon)).setColorFilter(ContextCompat.getColor(itemView.getContext(), ColorIds.historyIconTint));
            ((ImageView)openLayout.findViewById(ViewIds.openIcon)).setColorFilter(ContextCompat.getColor(itemView.getContext(), ColorIds.historyIconTint));
            ((ImageView)itemView.findViewById(ViewIds.retryIcon)).setColorFilter(ContextCompat.getColor(itemView.getContext(), ColorIds.historyIconTint));
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.historyTitleText));
        }

        /**
         * A null list or a position outside it leaves the row as it was.
         */
        private void bind(int position) {
            if (tasks == null || position < 0 || position >= tasks.size()) {
                return;
            }
            final ConvertTask task = tasks.get(position);
            final boolean isCompleted = task.status == ConvertTask.ConvertStatus.SUCCESS;
            // The title comes from the output path through FileDeleter.getFileName, not from
            // task.title.
            String fileName = FileDeleter.getFileName(task.outputPath);
            title.setText(fileName);
            // Reset first so a recycled row shows no message unless one of the branches below sets
            // one.
            progressLayout.setVisibility(View.GONE);
            statusText.setText(null);
            if (isCompleted) {
                // The file is checked on every bind, so a result whose output file no longer
                // exists shows the not-found message in place of the success section.
                if (!new File(task.outputPath).exists()) {
                    // A recycled row may still carry the no-space error colour.
                    statusText.setTextColor(statusColors);
                    progressLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                    statusText.setText(StringIds.fileNotFound);
                } else {
                    successLayout.setVisibility(View.VISIBLE);

                }
                statusIcon.setImageResource(DrawableIds.icSuccess);

            } else {
                // Any status other than SUCCESS and NO_LEFT_SPACE_ERROR gets only the failed icon,
                // and the message area stays hidden.
                if (task.status == ConvertTask.ConvertStatus.NO_LEFT_SPACE_ERROR) {
                    // The error colour is set here; the not-found message puts the default back.
                    statusText.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.historyErrorText));
                    statusText.setText(StringIds.noSpaceLeft);
                    progressLayout.setVisibility(View.VISIBLE);
                }
                statusIcon.setImageResource(DrawableIds.icFailed);

                successLayout.setVisibility(View.GONE);
            }

            // Listeners are replaced on each bind so a recycled row acts on its current task.
            openLayout.setOnClickListener(new ItemClickListener(task));
            cancelLayout.setOnClickListener(new ItemClickListener(task));
        }
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * A click on the cancel button's view triggers onShare and one on the open button triggers
     * onOpen; other ids, or no listener, do nothing.
     */
    private class ItemClickListener extends DebouncedClickListener {
        private ConvertTask task;
        private ItemClickListener(ConvertTask task) {
            this.task = task;
        }

        @Override
        public void onSafeClick(View v) {
            final int id = v.getId();
            if (id== ViewIds.cancelButton) {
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
