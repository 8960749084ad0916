/*
 * Shows a growing list of plain text lines, each in a TextView built in code with the header text
 * color and a text size of 14. Items are only appended, and each append is reported as a single
 * insertion.
 */
package app.kiosk3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;

import java.util.ArrayList;
import java.util.List;

public class TextHeaderAdapter extends RecyclerView.Adapter {
    private final List<CharSequence> items = new ArrayList<>();

    public TextHeaderAdapter() {
    }

    public void addItem(CharSequence value) {
        // The size is read before adding, so it is the new row's position; for example, with 2
        // items the new one lands at position 2.
        int position = items.size();
        items.add(value);
        notifyItemInserted(position);
    }

    public void bindItem(TextHeaderViewHolder holder, int position) {
        final CharSequence value = items.get(position);
        holder.getTextView().setText(value);
    }

    @Override
    public TextHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, ColorRes.header_text));
        // setTextSize with one argument uses scaled pixels, so 14 follows the user's font scale.
        textView.setTextSize(14);
        return new TextHeaderViewHolder(textView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TextHeaderViewHolder) holder, position);
    }

    static class TextHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TextHeaderViewHolder(View itemView) {
            super(itemView);
            // The cast requires the item view to be a TextView, which onCreateViewHolder always
            // passes.
            textView = (TextView) itemView;
        }

        TextView getTextView() {
            return textView;
        }
    }
}
