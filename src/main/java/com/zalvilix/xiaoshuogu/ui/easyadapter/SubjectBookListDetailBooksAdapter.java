/*
 * Binds each book of a book-list detail into a row showing cover, title, author, lately-follower
 * count, word count in units of ten thousand, and the long intro. The language preference is read
 * once in the constructor, so an adapter already built keeps its mode after the setting changes.
 */
package com.zalvilix.xiaoshuogu.ui.easyadapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.BookListDetail;
import com.zalvilix.xiaoshuogu.manager.SettingManager;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;
import com.zalvilix.xiaoshuogu.view.recyclerview.adapter.BaseViewHolder;
import com.zalvilix.xiaoshuogu.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class SubjectBookListDetailBooksAdapter extends RecyclerArrayAdapter<BookListDetail.BookListBean.BooksBean> {

    /**
     * Starts true and is set false only in the constructor; it is read by every bound row.
     */
    private boolean isTraditional = true;

    public SubjectBookListDetailBooksAdapter(Context context) {
        super(context);
        // A missing key or any value other than "SIMPLIFIED_CHINESE" (ignoring case) leaves
        // traditional mode on.
        String language = SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE");
        if (language.equalsIgnoreCase("SIMPLIFIED_CHINESE"))
            isTraditional = false;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<BookListDetail.BookListBean.BooksBean>(parent, R.layout.item_subject_book_list_detail) {
            @Override
            public void setData(BookListDetail.BookListBean.BooksBean data) {
                // The cover path from the book is appended to a fixed host prefix, unless the
                // no-cover setting asks for the placeholder only.
                if (!SettingManager.getInstance().isNoneCover()) {
                    holder.setRoundImageUrl(R.id.ivBookCover, "http://statics.zhuishushenqi.com" +
                            data.getBook().getCover(), R.drawable.cover_default);
                } else {
                    holder.setImageResource(R.id.ivBookCover, R.drawable.cover_default);
                }
                // Only S2T conversion is applied, in traditional mode; in simplified mode title,
                // author and intro are shown exactly as received, with no T2S step.
                holder.setText(R.id.tvBookListTitle, isTraditional ? ChineseConverter.convert(data.getBook().getTitle(), ConversionType.S2T, mContext) : data.getBook().getTitle())
                        .setText(R.id.tvBookAuthor, isTraditional ? ChineseConverter.convert(data.getBook().getAuthor(), ConversionType.S2T, mContext) : data.getBook().getAuthor())
                        .setText(R.id.tvBookLatelyFollower, String.format(mContext.getResources().getString(R.string.subject_book_list_detail_book_lately_follower), data.getBook().getLatelyFollower()))
                        .setText(R.id.tvBookWordCount, String.format(mContext.getResources().getString(R.string.subject_book_list_detail_book_word_count), data.getBook().getWordCount() / 10000))
                        .setText(R.id.tvBookDetail, isTraditional ? ChineseConverter.convert(data.getBook().getLongIntro(), ConversionType.S2T, mContext) : data.getBook().getLongIntro());
            }
        };
    }
}
