/*
 * Callback that ArticleViewHolder calls with the position whose delete image was tapped.
 */
package alm.yoreportero.com.adapter;

public interface OnItemDeleteListener {
    void onItemDelete(int position);
}
