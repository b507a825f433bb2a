/*
 * Callback for a tapped row, given by its position in the list.
 */
package unnamed;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
