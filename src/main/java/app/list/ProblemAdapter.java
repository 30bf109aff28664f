/*
 * Binds ignored items to rows of the BindingAdapter list. createBinding inflates a row;
 * onBindViewHolder fills it and wires a click that passes the view, the item and its position to
 * the listener. The item's type tag picks how the icon and name are found: an app problem goes
 * through ProblemUtils by package name, and anything else is cast to SystemProblem and asked
 * directly.
 */
package app.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ui.binding.IgnoredListItemBinding;

import app.cleaner.FontUtils;
import app.resources.ProblemUtils;
import app.resources.SystemProblem;

import items.IgnoredItem;
import scan.AppProblem;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Rows of ignored items: an app's icon and label, or a system problem's icon and title.
 */
public final class ProblemAdapter extends BindingAdapter<IgnoredItem, IgnoredListItemBinding> {
    private final Context context;
    private final Function3<View, IgnoredItem, Integer, Unit> listener;

    public ProblemAdapter(Context context, Function3<View, IgnoredItem, Integer, Unit> onItemClickListener) {
        this.context = context;
        this.listener = onItemClickListener;
    }

    @Override
    public IgnoredListItemBinding createBinding(ViewGroup parent) {
        return IgnoredListItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
    }

    @Override
    public void onBindViewHolder(BindingAdapter.Companion.BindingViewHolder<IgnoredListItemBinding> holder, int position) {
        // The position is captured at bind time, as in AppListAdapter.
        final IgnoredItem item = getItems().get(position);
        IgnoredListItemBinding binding = holder.getBinding();
        binding.getRoot().setOnClickListener(view -> listener.invoke(view, item, position));
        // Loads the typeface from the asset file on every bind and applies it to every TextView in
        // the row.
        FontUtils.applyFont(binding.getRoot(), Typeface.createFromAsset(this.context.getAssets(), "as.ttf"));
        // The cast follows the type tag; an item tagged AppProblem that is not a scan.AppProblem
        // throws ClassCastException.
        if (item.getType() == IgnoredItem.ItemType.AppProblem) {
            String packageName = ((AppProblem) item).getPackageName();
            // For an uninstalled app the icon is null and the label falls back to the package
            // name.
            binding.appIcon.setImageDrawable(ProblemUtils.getAppIcon(packageName, this.context));
            binding.appName.setText(ProblemUtils.getAppLabel(this.context, packageName));
        } else {
            SystemProblem problem = (SystemProblem) item;
            binding.appIcon.setImageDrawable(problem.getIcon(this.context));
            binding.appName.setText(problem.getTitle(this.context));
        }
    }
}
