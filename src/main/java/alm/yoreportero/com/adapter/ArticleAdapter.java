/*
 * Feeds a RecyclerView with Article rows using two lists: the visible list that the view reads,
 * and a full copy that filtering searches. Rows are inflated from the row layout and bound with
 * the title, the date, the HTML-rendered description and an image loaded by Picasso. The two
 * listener fields are public slots that each row holder reads at tap time, so a caller can assign
 * them after construction. removeItem and filter both change the visible list and then notify the
 * view.
 */
package alm.yoreportero.com.adapter;

import alm.yoreportero.com.R;
import alm.yoreportero.com.model.Article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class ArticleAdapter extends RecyclerView.Adapter {


    /**
     * Read by ArticleViewHolder on every row tap; while it is null, taps do nothing.
     */
    public OnItemClickListener rowClickListener;
    public OnItemDeleteListener deleteClickListener;
    ArrayList<Article> visibleArticles;
    Context context;
    ArrayList<Article> allArticles;

    /**
     * visibleArticles is the caller's own list, so filter and removeItem change it in place.
     * allArticles is a separate copy taken here; only removeItem changes it afterwards.
     */
    public ArticleAdapter(ArrayList<Article> articles, Context context) {
        visibleArticles = articles;
        this.context = context;
        allArticles = new ArrayList<>();
        allArticles.addAll(articles);

    }

    /**
     * Removes the article from both lists, so a later filter call does not bring it back.
     * position must be in range or remove throws.
     */
    public final Article removeItem(int position) {
        final Article model = visibleArticles.remove(position);
        allArticles.remove(model);
        notifyItemRemoved(position);
        return model;
    }

    /**
     * Matches on title only, ignoring case, and always searches allArticles, so shortening the
     * text widens the result again; for example "eco" keeps a title "Economía y finanzas". Empty
     * text restores every article not yet removed. text must not be null, because isEmpty is
     * called on it first.
     */
    public final void filter(String text) {
        if (text.isEmpty()) {
            visibleArticles.clear();
            visibleArticles.addAll(allArticles);
        } else {
            ArrayList<Article> result = new ArrayList<>();
            text = text.toLowerCase();
            for (Article article : allArticles) {
                if (article.title.toLowerCase().contains(text)) {
                    result.add(article);
                }
            }
            visibleArticles.clear();
            visibleArticles.addAll(result);
        }
        // A whole-set notify is used because any number of rows may have come or gone.
        notifyDataSetChanged();
    }


    @Override
    public final int getItemCount() {
        return visibleArticles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ArticleViewHolder.
        ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        Article currentArticle = visibleArticles.get(position);
        articleHolder.titleView.setText(currentArticle.title);
        articleHolder.dateView.setText(currentArticle.date);
        articleHolder.descriptionView.setText(Html.fromHtml(currentArticle.description));
        Picasso.with(context).load(currentArticle.imageUrl).into(articleHolder.imageView, null);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.row, parent, false);
        return new ArticleViewHolder(this, layoutView);
    }


}
