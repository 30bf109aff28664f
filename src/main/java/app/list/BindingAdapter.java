package app.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter using ViewBinding with a strongly typed list.
 */

/**
 * Reusable adapter that renders view binding based items stored in a list.
 *
 * @param <T>       underlying data item type
 * @param <VB>      matching ViewBinding type, every item must inflate it
 */
public abstract class BindingAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BindingAdapter.Companion.BindingViewHolder<VB>> {

    public static final Companion Companion = new Companion();

    private List<T> items = new ArrayList<T>();

    /**
     * Called once per new view holder, not per bind. The binding's root must not be attached to
     * parent, since RecyclerView attaches it itself.
     */
    public abstract VB createBinding(ViewGroup parent);

    @Override
    public Companion.BindingViewHolder<VB> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Companion.BindingViewHolder<>(createBinding(parent));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setItems(List<? extends T> items) {
        // the given list is copied, so neither it nor a list given earlier is changed here
        this.items = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it only show after a matching notify
     * call.
     */
    public final List<T> getItems() {
        return items;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The item view is the binding's root, so each recycled view stays paired with the binding
         * that inflated it.
         */
        public static final class BindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
            private final VB binding;

            public BindingViewHolder(VB binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public final VB getBinding() {
                return binding;
            }
        }
    }

}
