/*
 * Confirms and carries out the deletion of a list row. Each call rebinds the buttons of the
 * controller's shared dialog builder to the tapped position. On "Si" it deletes the stored row by
 * its link and then removes the item from the adapter.
 */
package alm.yoreportero.com.posts;

import alm.yoreportero.com.adapter.ArticleAdapter;
import alm.yoreportero.com.adapter.OnItemDeleteListener;

import android.content.DialogInterface;
import android.view.Gravity;

public final class DeleteItemHandler implements OnItemDeleteListener {

    final PostListController controller;
    final ArticleAdapter adapter;

    public DeleteItemHandler(PostListController controller, ArticleAdapter adapter) {

        this.controller = controller;
        this.adapter = adapter;
    }

    @Override
    public final void onItemDelete(final int position) {

        // The builder is shared across calls, so both buttons are set again each time to capture
        // the current position.
        controller.dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, final int which) {

                dialog.cancel();
            }
        });

        controller.dialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(final DialogInterface dialog, int which) {

                // The link is read before removeItem, while position still indexes the chosen
                // article.
                controller.dbHelper.deleteByLink(controller.posts.get(position).link);
                adapter.removeItem(position);

                dialog.cancel();
            }
        });

        android.support.v7.app.AlertDialog alertDialog = controller.dialogBuilder.create();
        // Centers the confirmation dialog on screen before it is shown.
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.show();
    }
}
