/*
 * Binds a list to RecyclerView rows whose layout id doubles as the view type, so
 * onCreateViewHolder inflates the id directly and rows with the same layout share recycled
 * holders. Subclasses supply the layout and the binding, and VH caches its findViewById lookups. A
 * row click resolves the current adapter position, applies select mode 1 through setSelected, then
 * calls the optional listener.
 */
package com.common.widget.recyclerview.adpter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list with one layout per position. In select mode 1 a tap checks its item and
 * unchecks the others (items that are {@link Checkable} carry the mark).
 */
public abstract class AbsRecycleAdapter<T> extends RecyclerView.Adapter<AbsRecycleAdapter.VH> {

    public interface OnItemClickListener {
        void onBrandSelected(int position, View v);
    }

    /**
     * setData replaces this by reference; getItemCount treats null as empty.
     */
    private List<T> data = new ArrayList<>();
    /**
     * Only 1 has a meaning here (single choice); 0, the default, leaves check marks alone on
     * click.
     */
    private int selectMode;
    private OnItemClickListener onItemClickListener;

    public abstract int getLayoutId(int position);

    public abstract void bindData(VH holder, T bean, int position);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Items that are not Checkable are skipped. In mode 1, checking position 2 while 1 is checked
     * checks 2 and unchecks 1; unchecking touches only the given item.
     */
    public void setSelected(int position, boolean selected) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Checkable) {
                Checkable item = (Checkable) data.get(i);
                if (i == position) {
                    item.setChecked(selected);
                } else if (selectMode == 1 && selected) {
                    item.setChecked(false);
                }
            }
        }
        // Every row rebinds, so all check marks show the new state.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutId(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindData(holder, data.get(position), position);
        // A new listener on each bind replaces the previous one on the recycled view.
        holder.itemView.setOnClickListener(v -> {
            // Read at click time because the bound position can be stale after inserts or moves;
            // NO_POSITION means the row has no position in the data.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode == 1) {
                setSelected(pos, true);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onBrandSelected(pos, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                // A missing id is stored as null and looked up again on the next call.
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setTextColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
        }

        public void setBackgroundRes(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }

        public void setVisible(int id, boolean visible) {
            // False gives GONE, so the view takes no space.
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
