/*
 * Turns the WordPress posts JSON into the list screen. For each post it builds an Article, queues
 * a media request to resolve the featured image, appends the article to controller.posts and
 * inserts a row into RSSRow. After the loop it installs a fresh ArticleAdapter with open and
 * delete listeners and stops the refresh spinner. The media responses arrive later on the main
 * thread, each patching IMG in its row by link and rebinding the list. Because the adapter is set
 * after the loop, it is already in place when they arrive.
 */
package alm.yoreportero.com.posts;

import alm.yoreportero.com.adapter.ArticleAdapter;
import alm.yoreportero.com.adapter.OnItemClickListener;
import alm.yoreportero.com.adapter.OnItemDeleteListener;
import alm.yoreportero.com.model.Article;
import alm.yoreportero.com.fragment.Details;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

// Executed when the posts are retrieved from the API
public final class PostsResponseListener implements Response.Listener {

    final PostListController controller;
    final RequestQueue queue;

    public PostsResponseListener(PostListController controller, RequestQueue queue) {

        this.controller = controller;
        this.queue = queue;
    }

    @Override
    public final void onResponse(Object postsJson) {

        controller.gson = new Gson();
        // Parsing into List.class yields nested maps with JSON numbers as Double, which is why
        // featured_media is cast to Double below.
        controller.rawPosts = controller.gson.fromJson((String) postsJson, List.class);

        // Each object represents a post
        for (int i = 0; i < controller.rawPosts.size(); i++) {

            final Article article = new Article();

            controller.postMap = (Map<String, Object>) controller.rawPosts.get(i);
            // Title, excerpt and content are objects whose "rendered" field holds the HTML.
            controller.titleMap = (Map<String, Object>) controller.postMap.get("title");

            // Assign title
            article.title = controller.titleMap.get("rendered").toString();

            // Assign link
            controller.linkText = (String) controller.postMap.get("link");
            article.link = controller.linkText;

            // Assign excerpt
            controller.excerptMap = (Map<String, Object>) controller.postMap.get("excerpt");
            article.description = controller.excerptMap.get("rendered").toString();

            // Assign date
            controller.dateText = (String) controller.postMap.get("date");
            article.date = controller.dateText;

            // Assign content
            controller.contentMap = (Map<String, Object>) controller.postMap.get("content");
            article.content = controller.contentMap.get("rendered").toString();

            // Example: featured_media 42 parses as 42.0, becomes "42", and is appended to the
            // media endpoint, giving ".../wp-json/wp/v2/media/42".
            controller.featuredMediaId = ((Double) controller.postMap.get("featured_media")).intValue();
            String strMediaId = Integer.toString(controller.featuredMediaId);

            // Assign media URL
            article.mediaUrl = controller.mediaUrl + strMediaId;


            // The request used to retrieve the image's URL
            StringRequest sr = new StringRequest(Request.Method.GET, controller.mediaUrl + strMediaId,
                    new Response.Listener() {
                        @Override
                        public final void onResponse(Object mediaJson) {

                            Map<String, Object> mediaMap = new Gson().fromJson((String) mediaJson, Map.class);

                            // Assign media file URL
                            article.imageUrl = (String) mediaMap.get("source_url");
                            // The post was stored before this arrived, so its row gets the image now
                            ContentValues image = new ContentValues();
                            image.put("IMG", article.imageUrl);
                            controller.dbHelper.getWritableDatabase().update("RSSRow", image, "ENLACE=?", new String[]{article.link});
                            // The rows are already bound, so they bind again to show the image
                            controller.recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                // A failed media request leaves imageUrl and the IMG column empty for that post.
                @Override
                public final void onErrorResponse(VolleyError error) {
                }
            });

            // add the request to the request queue
            queue.add(sr);
            // The article is added before the insert, so it is listed even when the insert is
            // rejected.
            controller.posts.add(article);

            // write to the database
            SQLiteDatabase writableDatabase = controller.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("TITULO", article.title);
            values.put("ENLACE", article.link);
            values.put("DESCRIPTION", article.description);
            values.put("PUBDATE", article.date);
            values.put("CONTENT", article.content);
            values.put("IMG", article.imageUrl);
            // ENLACE is UNIQUE, so a post already stored by an earlier fetch makes insert return
            // -1 without throwing; the old row remains while the article still joins the list. IMG
            // gets whatever imageUrl holds now, because the media response has not been delivered
            // yet.
            writableDatabase.insert("RSSRow", null, values);
            // Later uses call getWritableDatabase again, which reopens the database after this
            // close.
            writableDatabase.close();

        }

        // Use the downloaded information to build the list
        final ArticleAdapter adapter = new ArticleAdapter(controller.posts, controller.context);
        controller.recyclerView.setLayoutManager(new LinearLayoutManager(controller.context));
        controller.recyclerView.setAdapter(adapter);

        // Opens Details with the same extras that DetailsOpenListener sends.
        adapter.rowClickListener = new OnItemClickListener() {

            @Override
            public final void onItemClick(int position) {

                Intent intent = new Intent(controller.context, Details.class);
                intent.putExtra("title", controller.posts.get(position).title);
                intent.putExtra("content", controller.posts.get(position).content);
                intent.putExtra("image", controller.posts.get(position).mediaUrl);
                intent.putExtra("fecha", controller.posts.get(position).date);
                controller.context.startActivity(intent);
            }
        };

        // Follows the same flow as DeleteItemHandler: the buttons are rebound to delPosition on
        // every call because the dialog builder is shared.
        adapter.deleteClickListener = new OnItemDeleteListener() {

            @Override
            public final void onItemDelete(final int delPosition) {

                controller.dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, final int which) {

                        dialog.cancel();
                    }
                });

                controller.dialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(final DialogInterface dialog, int which) {

                        // The link is read before removeItem, while delPosition still indexes the
                        // chosen article.
                        controller.dbHelper.deleteByLink(controller.posts.get(delPosition).link);
                        adapter.removeItem(delPosition);

                        dialog.cancel();
                    }
                });

                android.support.v7.app.AlertDialog alertDialog = controller.dialogBuilder.create();
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                alertDialog.show();
            }
        };

        // The spinner stops once the list is rebuilt, even though media requests may still be
        // pending.
        controller.swipeRefresh.setRefreshing(false);
    }
}
