/*
 * Opens Details for the tapped row by copying the article's title, content, media endpoint URL and
 * date into the intent extras, under the keys Details reads.
 */
package alm.yoreportero.com.posts;

import alm.yoreportero.com.adapter.OnItemClickListener;
import alm.yoreportero.com.fragment.Details;

import android.content.Intent;

public final class DetailsOpenListener implements OnItemClickListener {

    final PostListController controller;

    public DetailsOpenListener(PostListController controller) {

        this.controller = controller;
    }

    @Override
    public final void onItemClick(int position) {

        Intent intent = new Intent(controller.context, Details.class);
        intent.putExtra("title", controller.posts.get(position).title);
        intent.putExtra("content", controller.posts.get(position).content);
        // The "image" extra is the media endpoint URL; Details fetches it to find the actual image
        // file.
        intent.putExtra("image", controller.posts.get(position).mediaUrl);
        intent.putExtra("fecha", controller.posts.get(position).date);
        controller.context.startActivity(intent);
    }
}
