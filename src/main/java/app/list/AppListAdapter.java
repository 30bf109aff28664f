/*
 * Shows warning entries in a RecyclerView by inflating one WarningItemBinding per row through the
 * BindingAdapter base and filling its icon, title and message from the WarningData at that
 * position. Each bind also loads a typeface from the app's assets, applies it to the whole warning
 * container, and routes row clicks to the listener given at construction.
 */
package app.list;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ui.binding.WarningItemBinding;

import app.cleaner.FontUtils;

import model.WarningData;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AppListAdapter extends BindingAdapter<WarningData, WarningItemBinding> {
    private final Context context;
    private final Function3<View, WarningData, Integer, Unit> listener;

    /**
     * The cast only narrows the wildcard bounds; invoke is always called with a View, a
     * WarningData and a boxed position.
     */
    @SuppressWarnings("unchecked")
    public AppListAdapter(Context context, Function3<? super View, ? super WarningData, ? super Integer, Unit> onItemClickListener) {
        this.context = context;
        this.listener = (Function3<View, WarningData, Integer, Unit>) onItemClickListener;
    }

    private static final void dispatchClick(AppListAdapter adapter, WarningData obj, int position, View view) {
        adapter.listener.invoke(view, obj, position);
    }

    @Override
    public WarningItemBinding createBinding(ViewGroup parent) {
        return WarningItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
    }

    @Override
    public void onBindViewHolder(BindingAdapter.Companion.BindingViewHolder<WarningItemBinding> holder, int position) {
        final WarningData obj = getItems().get(position);
        // The lambda captures the item and position as they were at bind time, so a click reports
        // the row's contents from its last bind.
        holder.getBinding().getRoot().setOnClickListener(view -> {
            dispatchClick(this, obj, position, view);
        });
        // The font file is loaded from assets again on every bind rather than once per adapter.
        final Typeface type = Typeface.createFromAsset(this.context.getAssets(), "as.ttf");
        FontUtils.applyFont(holder.getBinding().warningContainer, type);
        holder.getBinding().warningIcon.setImageDrawable(obj.icon);
        holder.getBinding().warningTitle.setText(obj.title);
        holder.getBinding().warningMessage.setText(obj.message);
        // underline the title
        holder.getBinding().warningTitle.setPaintFlags(holder.getBinding().warningTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
