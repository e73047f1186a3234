package core.listener;

/**
 * The one item click of the sound lists: CDListAdapter calls it for a locked entry.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
