/*
 * A RecyclerView adapter that shows up to ten search-history strings. Each string is cut to eight
 * characters plus an ellipsis, and taps on the text or the delete icon are forwarded to
 * DeleteSearchHistoryListener with the row's current adapter position.
 */
package com.huawei.hwfairy.module.discover;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;

import java.util.List;

public class ArticleSearchHistoryAdapter extends RecyclerView.Adapter<ArticleSearchHistoryAdapter.MyViewHolder>{
    /**
     * Stored by reference, so changes made by the caller show up after it notifies the adapter.
     */
    private List<String> stringList;
    private Context context;
    private static final String TAG = "ArticleSearch";
    private static final int STRING_LENGTH = 8;
    private static final int NUMBERS = 10;

    private DeleteSearchHistoryListener searchHistoryListener;

    public ArticleSearchHistoryAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    public void setOnSearchDeleteHistoryListener(DeleteSearchHistoryListener futureDeleteHistoryListener) {
        this.searchHistoryListener = futureDeleteHistoryListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(context, R.layout.article_search_history_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        String item = stringList.get(position);
        String result;
        int length = item.length();
        // For example, "abcdefghij" (10 characters) is shown as "abcdefgh...". A string of exactly
        // 8 characters is shown unchanged.
        if(length > STRING_LENGTH){
            result = item.substring(0, STRING_LENGTH) + "...";
        }else{
            result = item;
        }
        holder.textView.setText(result);
        holder.imageView.setImageResource(R.drawable.delete_history);

        // The listener is checked when a row is bound, so rows bound before
        // setOnSearchDeleteHistoryListener is called get no click handlers until they are bound
        // again.
        if(searchHistoryListener != null){
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time rather than at
                    // bind time. RecyclerView returns NO_POSITION (-1) for a row that is being
                    // removed.
                    searchHistoryListener.deleteHistory(holder.getAdapterPosition());
                }
            });
        }

        if(searchHistoryListener != null){
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchHistoryListener.searchArticleFromHistoryItems(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = stringList.size();
        // Caps the row count, so with 15 entries only indexes 0 to 9 are ever bound.
        if(size > NUMBERS){
            size = NUMBERS;
        }
        return size;
    }

    /**
     * Both callbacks receive a position in the adapter's list, which the implementer uses to find
     * the history entry.
     */
    public interface DeleteSearchHistoryListener{
        void deleteHistory(int position);
        void searchArticleFromHistoryItems(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_history_text_view);
            imageView = (ImageView) itemView.findViewById(R.id.clear_history_image);
        }
    }
}
