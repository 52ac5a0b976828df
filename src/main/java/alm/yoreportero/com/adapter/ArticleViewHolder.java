/*
 * Holds the views of one article row and turns taps into adapter-level events. A tap on the row
 * goes to the adapter's row listener, and a tap on the delete image goes to its delete listener,
 * each with the holder's current adapter position. The listeners are looked up on every tap, so
 * setting them on the adapter later still takes effect.
 */
package alm.yoreportero.com.adapter;

import alm.yoreportero.com.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {

    final ArticleAdapter adapter;
    TextView titleView;
    TextView descriptionView;
    TextView dateView;
    ImageView imageView;
    ImageView deleteButton;

    public ArticleViewHolder(final ArticleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.tituloID);
        descriptionView = (TextView) itemView.findViewById(R.id.descriptionID);
        dateView = (TextView) itemView.findViewById(R.id.fechaID);
        imageView = (ImageView) itemView.findViewById(R.id.imgrow);
        deleteButton = (ImageView) itemView.findViewById(R.id.deleterow);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at tap time, not stored at bind time, so it stays correct
                // after earlier rows are removed.
                if (adapter.rowClickListener != null)
                    adapter.rowClickListener.onItemClick(getAdapterPosition());
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter.deleteClickListener != null)
                    adapter.deleteClickListener.onItemDelete(getAdapterPosition());
            }
        });
    }



}
