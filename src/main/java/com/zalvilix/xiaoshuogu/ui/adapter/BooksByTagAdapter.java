/*
 * Binds each book from a tag search to a list row showing its cover, title, author, major
 * category, short intro and a joined tag line. The cover loads from a fixed host, with a
 * placeholder until it arrives. Text is converted to traditional script unless the saved language
 * is simplified. Row clicks go to the listener given at construction, with the row view, position
 * and item.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.BooksByTag;
import com.zalvilix.xiaoshuogu.common.OnRvItemClickListener;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.List;

public class BooksByTagAdapter extends EasyRVAdapter<BooksByTag.TagBook> {

    private OnRvItemClickListener itemClickListener;

    public BooksByTagAdapter(Context context, List<BooksByTag.TagBook> list, OnRvItemClickListener itemClickListener) {
        super(context, list, R.layout.item_tag_book_list);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onBindData(final EasyRVHolder holder, final int position, final BooksByTag.TagBook item) {

        // Any stored value other than SIMPLIFIED_CHINESE, including the default, selects
        // traditional conversion for every text field below.
        boolean isTraditional = !SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE");

        // Non-empty tags are appended, each followed by " | "; the setText below strips the last
        // separator, so ["a", "", "b"] becomes "a | b | " and then "a | b".
        StringBuffer sbTags = new StringBuffer();
        for (String tag : item.tags) {
            if (!TextUtils.isEmpty(tag)) {
                sbTags.append(tag);
                sbTags.append(" | ");
            }
        }

        ImageView imageView = holder.getView(R.id.ivBookCover);

        String cover = "http://statics.zhuishushenqi.com" + item.cover;
        Glide.with(mContext)
                .load(cover)
                .placeholder(R.drawable.cover_default)
                .into(imageView);
        // A missing author or major category shows a fixed placeholder word. tvTags is blank when
        // there are no tags or all of them are empty, which also keeps lastIndexOf from returning
        // -1 for substring.
        holder.setText(R.id.tvBookListTitle, isTraditional ? ChineseConverter.convert(item.title, ConversionType.S2T, mContext) : item.title)
                .setText(R.id.tvAuthor, mContext.getString(R.string.author) + " : " + (item.author == null ? "未知" : isTraditional ? ChineseConverter.convert(item.author, ConversionType.S2T, mContext) : item.author))
                .setText(R.id.tvSubCate, mContext.getString(R.string.category) + " : " + (item.majorCate == null ? "未知" : isTraditional ? ChineseConverter.convert(item.majorCate, ConversionType.S2T, mContext) : item.majorCate))
                .setText(R.id.tvShortIntro, isTraditional ? ChineseConverter.convert(item.shortIntro, ConversionType.S2T, mContext) : item.shortIntro)
                .setText(R.id.tvTags, item.tags.size() == 0 || sbTags.length() == 0 ? "" : (isTraditional ? ChineseConverter.convert(sbTags.substring(0, sbTags.lastIndexOf(" | ")), ConversionType.S2T, mContext) : sbTags.substring(0, sbTags.lastIndexOf(" | "))));
        holder.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at this bind together with the item bound with it.
                itemClickListener.onItemClick(holder.getItemView(), position, item);
            }
        });
    }

}
