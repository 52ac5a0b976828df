/*
 * Callback that ArticleViewHolder calls with the adapter position of a tapped row.
 */
package alm.yoreportero.com.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
