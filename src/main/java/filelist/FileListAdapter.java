/*
 * Feeds a list view one text row per file, showing the file's name. The adapter keeps the list it
 * is given rather than a copy of it, and setData swaps in a whole new list and then asks the view
 * to redraw.
 */
package filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;

/**
 * Lists files by name.
 */
public class FileListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<File> files;

    public FileListAdapter(Context context, List<File> files) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getItem never act on null.
        this.files = files == null ? new ArrayList<>() : files;
    }

    public void setData(List<File> files) {
        this.files = files == null ? new ArrayList<>() : files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow rows, not files, after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; the cast requires the layout's root to be a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(LayoutIds.listItemLayoutId, parent, false));
        row.setText(getItem(position).getName());
        return row;
    }
}
