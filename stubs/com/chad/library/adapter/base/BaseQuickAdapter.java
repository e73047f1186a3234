// Stands in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: one item layout per adapter,
// convert(holder, item) per row, item / child / long-click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;
    private OnItemLongClickListener longClick;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(@NonNull K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No header, footer, empty or load-more rows are counted as in the library: every position
        // is a data row.
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClick = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClick = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return itemClick;
    }

    /**
     * Package-private here, while the library's getter is public.
     */
    OnItemChildClickListener getOnItemChildClickListener() {
        return childClick;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        K holder = createHolder(view);
        holder.adapter = this;
        view.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            return longClick != null && pos != RecyclerView.NO_POSITION && longClick.onItemLongClick(this, v, pos);
        });
        return holder;
    }

    /** The row's tap goes to the item-click listener unless convert sets its own. */
    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClick != null && pos != RecyclerView.NO_POSITION) itemClick.onItemClick(this, v, pos);
        });
        convert(holder, mData.get(position));
    }

    /** Builds the holder class the subclass names (e.g. a nested ViewHolder(View)), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        // Unlike the library, which walks up the superclasses and can also build non-static inner
        // holders, this reads only the direct superclass's second type argument and calls its
        // public (View) constructor; a holder that can't be built this way ends in
        // IllegalStateException.
        Type t = getClass().getGenericSuperclass();
        Type k = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[1] : null;
        if (k instanceof Class && k != BaseViewHolder.class) {
            try {
                return (K) ((Class<?>) k).getConstructor(View.class).newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
